package cyou.joiplay.joiplay.html;

import android.os.Environment;

import com.google.android.play.core.assetpacks.g1_2;

import cyou.joiplay.joiplay.activities.LogExceptionHandler;

import java.io.File;

import kotlinx.coroutines.CoroutineScopeKt;

import kotlinx.coroutines.f0_2;

public final class PatchUpdater {

    public static void updatePatches() {

        File patchesFile = new File(
                Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator +
                        "JoiPlay/patches.json"
        );

        g1_2.n(
                CoroutineScopeKt.CoroutineScope(f0_2.b),
                new LogExceptionHandler(8),
                null,
                (scope, continuation) -> DownloadPatchesKt.updatePatches(patchesFile, (kotlin.coroutines.Continuation) continuation),
                2
        );
    }

}
