// Stand-in for the log helper used by com.bz.joiplay.CopyAssetsTask: writes to the Android log.
package app.launch;

import android.util.Log;

public final class DebugLog {
    private DebugLog() {
    }

    public static void error(String message) {
        Log.e("DebugLog", message);
    }
}
