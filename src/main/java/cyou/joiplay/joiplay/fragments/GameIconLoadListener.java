/*
 * Records in a LauncherFragment the outcome of a Coil request that loads a game icon. On success
 * in mode 0 it puts the name "icon.webp" in the fragment's icon label; mode 1 leaves everything as
 * it is. On error it clears the picked icon and its label in mode 0, or the suggested entry's icon
 * in mode 1, so a failed icon is never kept. Start and cancel events are ignored.
 */
package cyou.joiplay.joiplay.fragments;

import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

// Mode 0 tracks the icon picked in the add game dialog, mode 1 the icon of a suggested game
public final class GameIconLoadListener implements coil.request.ImageRequest.Listener {
    public final int mode;
    public final LauncherFragment fragment;

    // The int only selects this constructor
    public GameIconLoadListener(LauncherFragment fragment, int marker) {
        this.mode = 0;
        this.fragment = fragment;
    }

    public GameIconLoadListener(LauncherFragment fragment) {
        this.mode = 1;
        this.fragment = fragment;
    }

    @Override
    public void onCancel(coil.request.ImageRequest request) {

    }

    @Override
    public void onStart(coil.request.ImageRequest request) {

    }

    @Override
    public void onSuccess(coil.request.ImageRequest request, coil.request.ImageResult.Metadata result) {
        switch(this.mode) {
            case 0 -> {
                // gameIconText must be assigned before a mode 0 request finishes; if it is still
                // null, Kotlin's UninitializedPropertyAccessException is thrown naming that
                // property.
                TextView iconText = this.fragment.gameIconText;

                if (iconText != null) {
                    iconText.setText("icon.webp");
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("gameIconText");
                    throw null;
                }
            }
            // On success in mode 1 the entry's icon keeps the value already set on it.
            default -> {
            }
        }
    }

    @Override
    public void onError(coil.request.ImageRequest request, Throwable throwable) {
        switch(this.mode) {
            case 0 -> {
                // gameIcon and the label are both cleared, so the stored icon and the shown name
                // stay in step after a failed load.
                this.fragment.gameIcon = "";
                TextView iconText = this.fragment.gameIconText;

                if (iconText != null) {
                    iconText.setText("");
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("gameIconText");
                    throw null;
                }
            }
            default -> {
                // After a failed load of a suggested icon, the entry is left with an empty icon,
                // the same state as a title that matched no suggestion.
                this.fragment.gameEntry.icon = "";
            }
        }
    }
}
