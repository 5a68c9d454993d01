/*
 * Click handler for the installer screen. Action 0 installs and any other action cancels. Install
 * builds the target folder as the external storage root plus /JoiPlay/games/ plus the manifest id,
 * and rejects it unless it lies strictly inside the games folder. It then hides both buttons and
 * runs installGame in a coroutine on the IO dispatcher. When that coroutine ends, the error and
 * the folder go to onInstallError. Cancel closes the installer and opens MainActivity.
 */
package cyou.joiplay.joiplay.installer;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import cyou.joiplay.joiplay.activities.MainActivity;

import java.io.File;
import java.io.IOException;

import kotlinx.coroutines.CoroutineScopeKt;

import kotlinx.coroutines.Dispatchers;

public final class InstallerClickListener implements View.OnClickListener {
    public final int action;
    public final InstallerActivity activity;

    public InstallerClickListener(InstallerActivity installerActivity, int action) {
        this.action = action;
        this.activity = installerActivity;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        InstallerActivity installerActivity = this.activity;
        switch (action) {
            case 0: {
                // Install: hide the buttons and extract the game in the background
                String gamesPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/JoiPlay/games/";
                Manifest manifest = installerActivity.manifest;
                // For example, an id of mygame gives <external>/JoiPlay/games/mygame. A null
                // manifest appends the text "null", which still passes the containment check.
                String gamePath = new StringBuilder()
                        .append(gamesPath)
                        .append(manifest != null ? manifest.id : null)
                        .toString();
                File gameDir = new File(gamePath);
                // Ids such as ../x or an empty id resolve outside the games folder or to the
                // folder itself. They are dropped silently, and the buttons stay visible.
                if (!isInsideDirectory(new File(gamesPath), gameDir)) {
                    return;
                }
                View installButton = installerActivity.installButton;
                if (installButton == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("installButton");
                    throw null;
                }
                // Both buttons are hidden before the install starts, so a second install or a
                // cancel cannot start while extraction runs.
                installButton.setVisibility(View.INVISIBLE);
                View cancelButton = installerActivity.cancelButton;
                if (cancelButton == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("cancelButton");
                    throw null;
                }
                cancelButton.setVisibility(View.INVISIBLE);
                // The scope is created fresh here and is not tied to the activity. installGame
                // runs on an IO thread and receives the coroutine's continuation.
                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> installerActivity.installGame(gameDir, gamePath, cont))
                        .invokeOnCompletion(error -> { installerActivity.onInstallError(error, gameDir); return kotlin.Unit.INSTANCE; });
                return;
            }
            default: {
                // Cancel: return to the main screen
                installerActivity.finish();
                installerActivity.startActivity(new Intent(installerActivity, MainActivity.class));
                return;
            }
        }
    }

    /**
     * Canonical paths resolve .. and symlinks, so /a/games/../x becomes /a/x and fails. The
     * appended separator stops /a/games2 from matching /a/games. The length test rejects the base
     * folder itself. An IOException counts as outside.
     */
    private static boolean isInsideDirectory(File baseDir, File target) {
        try {
            String basePath = baseDir.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return targetPath.startsWith(prefix) && targetPath.length() > prefix.length();
        } catch (IOException e) {
            return false;
        }
    }
}
