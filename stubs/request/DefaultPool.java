// Stand-in for coil 1.x DefaultRequestOptions: DEFAULT wraps coil's default options.
package request;

import coil.request.DefaultRequestOptions;

public final class DefaultPool {
    public static final DefaultPool DEFAULT = new DefaultPool(DefaultRequestOptions.INSTANCE);

    public final DefaultRequestOptions real;

    public DefaultPool(DefaultRequestOptions real) {
        this.real = real;
    }
}
