// Stand-in for an unidentified shrunk library hook that JoiPlay calls from attachBaseContext. No
// served library matches its name; nothing in the app depends on what it did, so it does nothing.
package q4;

import android.content.Context;

public final class a_2 {
    private a_2() {
    }

    public static void c(Context context, boolean flag) {
    }
}
