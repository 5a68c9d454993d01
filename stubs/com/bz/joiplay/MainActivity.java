// Stand-in for the host activity of the com.bz.joiplay package, which is not in this tree:
// CopyAssetsTask tells it through copyFinished that its copy has ended.
package com.bz.joiplay;

import android.app.Activity;
import android.util.Log;

public class MainActivity extends Activity {
    public static void copyFinished(MainActivity mainActivity, Activity activity) {
        Log.i("MainActivity", "Asset copy finished");
    }
}
