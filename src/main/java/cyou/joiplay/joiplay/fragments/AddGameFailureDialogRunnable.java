/*
 * A Runnable that calls an AddGameTypeCheckTask dialog helper with the given dialog and
 * LauncherFragment, so the call can be posted to the UI thread. Mode 1 alone selects the
 * copy-failed dialog; mode 0 shows the unsupported-game-type one.
 */
package cyou.joiplay.joiplay.fragments;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Runs one of three launcher dialog helpers, chosen by mode.
 */
public final  class AddGameFailureDialogRunnable implements Runnable {
    public final int mode;
    public final MaterialDialog dialog;
    public final LauncherFragment fragment;

    public AddGameFailureDialogRunnable(MaterialDialog dialog, LauncherFragment fragment, int mode) {
        this.mode = mode;
        this.dialog = dialog;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        switch(this.mode) {
            case 0 -> AddGameTypeCheckTask.showGameTypeNotSupported(this.dialog, this.fragment);
            case 1 -> AddGameTypeCheckTask.showCopyFailedDialog(this.dialog, this.fragment);
            // Any mode other than 0 or 1 shows the scoped dialog for an unsupported game type.
            default -> AddGameTypeCheckTask.showGameTypeNotSupported(this.dialog, this.fragment);
        }
    }
}
