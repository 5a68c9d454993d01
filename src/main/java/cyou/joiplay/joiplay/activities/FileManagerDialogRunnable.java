/*
 * When run, builds a CopyUriHandler for the file manager activity and has it refresh and then
 * dismiss the given dialog.
 */
package cyou.joiplay.joiplay.activities;

import com.afollestad.materialdialogs.MaterialDialog;

public final class FileManagerDialogRunnable implements Runnable {
  public final FileManagerActivity activity;
  public final MaterialDialog dialog;

  public FileManagerDialogRunnable(FileManagerActivity activity, MaterialDialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public final void run() {
    new CopyUriHandler(activity).refreshAndDismiss(dialog);
  }
}
