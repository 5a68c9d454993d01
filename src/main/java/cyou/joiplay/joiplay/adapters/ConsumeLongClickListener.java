/*
 * Long-press listener that does nothing except report the press handled, so the view's own
 * long-press fallback, such as a context menu, never runs.
 */
package cyou.joiplay.joiplay.adapters;

import android.view.View;

// Consumes long-press events.
public final class ConsumeLongClickListener implements View.OnLongClickListener {
    @Override
    public final boolean onLongClick(View view) {
        return true;
    }
}
