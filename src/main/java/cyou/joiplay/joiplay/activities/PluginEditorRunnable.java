package cyou.joiplay.joiplay.activities;

public final class PluginEditorRunnable implements Runnable {
  public final int i;
  public final PluginEditorActivity activity;

  public PluginEditorRunnable(PluginEditorActivity activity, int i) {
    this.i = i;
    this.activity = activity;
  }

  @Override
  public final void run() {
    // Only i == 0 runs lambda$1. Every other value, negatives included, runs lambda$0.
    if (this.i != 0) {
      SaveResultHandler.Companion.showNotFoundError(this.activity);
    } else {
      SaveResultHandler.Companion.showSavedDialog(this.activity);
    }
  }
}
