/*
 * Deferred task that shows an error for a view. Kind 0 shows the game-files error, kinds 1 and 3
 * the archive extract error, and kind 2 and any other value the archive-not-found error.
 */
package cyou.joiplay.joiplay.adapters;

import android.view.View;

// Runnable that runs one of several deferred view actions, chosen by kind.
public final class ViewActionRunnable implements Runnable {
    public final int kind;
    /**
     * The view handed to whichever error helper kind selects.
     */
    public final View view;

    public ViewActionRunnable(View view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                GameLaunchKt.showGameFilesError(view);
                return;
            case 1:
                ArchiveMenuCallback.showArchiveExtractError(view);
                return;
            case 2:
                ArchiveMenuCallback.showArchiveNotFoundError(view);
                return;
            case 3:
                ArchiveMenuCallback.showArchiveExtractError(view);
                return;
            default:
                ArchiveMenuCallback.showArchiveNotFoundError(view);
                return;
        }
    }
}
