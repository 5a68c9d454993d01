/*
 * Expands or collapses a LinearLayout when clicked and turns an ImageButton to show which state it
 * is in. Each click reads the layout's current visibility and flips it between VISIBLE and GONE.
 * It also animates the button's rotation over one second, to 180 degrees when opening and back to
 * 0 when closing. Every mode value, including values outside 0 to 4, runs identical code, so the
 * mode given to the constructor does not change what a click does.
 */
package cyou.joiplay.joiplay.fragments;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

public final class CollapseToggleListener implements View.OnClickListener {
    /**
     * Chooses a branch of the switch in onClick, but all branches do the same thing.
     */
    public final int mode;
    public final LinearLayout layout;
    public final ImageButton button;

    public CollapseToggleListener(LinearLayout layout, ImageButton button, int mode) {
        this.mode = mode;
        this.layout = layout;
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        switch(mode) {
            case 0 -> {
                // Anything that is not VISIBLE, including INVISIBLE, counts as collapsed, so the
                // next click opens it.
                boolean isVisible = layout.getVisibility() == View.VISIBLE;

                if (isVisible) {
                    // The rotation target is absolute, not relative, so repeated clicks alternate
                    // between 0 and 180 degrees instead of adding up. The visibility change below
                    // takes effect at once and does not wait for the 1000 ms animation.
                    button.animate().rotation(0.0F).setDuration(1000L).start();
                    // GONE rather than INVISIBLE, so the collapsed layout also gives up its space
                    // in the parent.
                    layout.setVisibility(View.GONE);
                } else {
                    button.animate().rotation(180.0F).setDuration(1000L).start();
                    layout.setVisibility(View.VISIBLE);
                }
                return;
            }
            case 1 -> {
                boolean isVisible = layout.getVisibility() == View.VISIBLE;

                if (isVisible) {
                    button.animate().rotation(0.0F).setDuration(1000L).start();
                    layout.setVisibility(View.GONE);
                } else {
                    button.animate().rotation(180.0F).setDuration(1000L).start();
                    layout.setVisibility(View.VISIBLE);
                }
                return;
            }
            case 2 -> {
                boolean isVisible = layout.getVisibility() == View.VISIBLE;

                if (isVisible) {
                    button.animate().rotation(0.0F).setDuration(1000L).start();
                    layout.setVisibility(View.GONE);
                } else {
                    button.animate().rotation(180.0F).setDuration(1000L).start();
                    layout.setVisibility(View.VISIBLE);
                }
                return;
            }
            case 3 -> {
                boolean isVisible = layout.getVisibility() == View.VISIBLE;

                if (isVisible) {
                    button.animate().rotation(0.0F).setDuration(1000L).start();
                    layout.setVisibility(View.GONE);
                } else {
                    button.animate().rotation(180.0F).setDuration(1000L).start();
                    layout.setVisibility(View.VISIBLE);
                }
                return;
            }
            case 4 -> {
                boolean isVisible = layout.getVisibility() == View.VISIBLE;

                if (isVisible) {
                    button.animate().rotation(0.0F).setDuration(1000L).start();
                    layout.setVisibility(View.GONE);
                } else {
                    button.animate().rotation(180.0F).setDuration(1000L).start();
                    layout.setVisibility(View.VISIBLE);
                }
                return;
            }
            // Modes other than 0 to 4 land here and behave exactly like the numbered cases.
            default -> {
                boolean isVisible = layout.getVisibility() == View.VISIBLE;

                if (isVisible) {
                    button.animate().rotation(0.0F).setDuration(1000L).start();
                    layout.setVisibility(View.GONE);
                } else {
                    button.animate().rotation(180.0F).setDuration(1000L).start();
                    layout.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
