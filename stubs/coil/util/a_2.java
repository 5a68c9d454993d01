// Stand-in for coil 1.x's lazy call factory: the okhttp client is built on the first call.
package coil.util;

import okhttp3.Call;
import okhttp3.Request;

public final class a_2 implements Call.Factory {
    public final kotlin.Lazy lazy;

    public a_2(kotlin.Lazy lazy) {
        this.lazy = lazy;
    }

    @Override
    public Call newCall(Request request) {
        return ((Call.Factory) lazy.getValue()).newCall(request);
    }
}
