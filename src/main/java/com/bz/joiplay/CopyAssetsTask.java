package com.bz.joiplay;

import android.app.Activity;

import java.io.IOException;

import app.launch.AppLauncher;
import app.launch.DebugLog;
import app.launch.StringDecoder;

/**
 * Copies two bundled asset archives into place and then tells the main activity that the copy has
 * finished. run unzips the first asset under the app's private data directory, then the second
 * under its external files directory. Each target path is the directory plus a decoded suffix, and
 * decoded log messages are written before and after the work.
 */
public class CopyAssetsTask implements Runnable {
    public final MainActivity mainActivity;
    public final Activity activity;

    public CopyAssetsTask(MainActivity mainActivity, Activity activity) {
        this.mainActivity = mainActivity;
        this.activity = activity;
    }

    @Override
    public void run() {
        DebugLog.error(StringDecoder.decode(-3805823936163996290L));
        try {
            String targetDir = this.activity.getApplicationInfo().dataDir + StringDecoder.decode(-3805823961933800066L);
            AppLauncher.unzipAsset(this.activity, StringDecoder.decode(-3805823970523734658L), targetDir);
        } catch (IOException e) {
            // Wrapping the IOException ends run here, so the second unzip and copyFinished are
            // skipped when the first copy fails.
            throw new RuntimeException(e);
        }
        try {
            String externalTargetDir = activity.getExternalFilesDir(null).getAbsolutePath()
                    + StringDecoder.decode(-3805824017768374914L);
            AppLauncher.unzipAsset(this.activity, StringDecoder.decode(-3805824026358309506L), externalTargetDir);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        DebugLog.error(StringDecoder.decode(-3805824073602949762L));

        MainActivity.copyFinished(this.mainActivity, this.activity);
    }
}
