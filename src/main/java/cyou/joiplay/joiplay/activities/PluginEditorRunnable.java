package cyou.joiplay.joiplay.activities;

public final class PluginEditorRunnable implements Runnable {
  public final int kind;
  public final PluginEditorActivity activity;

  public PluginEditorRunnable(PluginEditorActivity activity, int kind) {
    this.kind = kind;
    this.activity = activity;
  }

  @Override
  public final void run() {
    // Only kind 0 shows the saved dialog. Every other value, negatives included, shows the
    // not-found error.
    if (this.kind != 0) {
      SaveResultHandler.Companion.showNotFoundError(this.activity);
    } else {
      SaveResultHandler.Companion.showSavedDialog(this.activity);
    }
  }
}
