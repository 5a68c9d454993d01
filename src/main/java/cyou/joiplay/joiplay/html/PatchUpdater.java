/*
 * Starts a background refresh of the patch list. The work is handed to
 * DownloadPatchesKt.updatePatches with the patches.json file in the JoiPlay folder on shared
 * storage.
 */
package cyou.joiplay.joiplay.html;

import android.os.Environment;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import cyou.joiplay.joiplay.activities.LogExceptionHandler;

import java.io.File;

import kotlinx.coroutines.CoroutineScopeKt;

import kotlinx.coroutines.Dispatchers;

public final class PatchUpdater {

    public static void updatePatches() {

        File patchesFile = new File(
                Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator +
                        "JoiPlay/patches.json"
        );

        // Runs on the IO dispatcher in a new scope, with LogExceptionHandler handling failures.
        // The Job that launch returns is dropped, so callers cannot wait for the work to finish.
        BuildersKt.launch(
                CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()),
                new LogExceptionHandler(8),
                CoroutineStart.DEFAULT,
                (scope, continuation) -> DownloadPatchesKt.updatePatches(patchesFile, (kotlin.coroutines.Continuation) continuation)
        );
    }

}
