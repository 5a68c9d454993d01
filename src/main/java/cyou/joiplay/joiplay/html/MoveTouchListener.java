/*
 * Swallows drag gestures on the view it is attached to, while taps and other touch actions still
 * reach that view.
 */
package cyou.joiplay.joiplay.html;

import android.view.MotionEvent;
import android.view.View;

public final class MoveTouchListener implements android.view.View.OnTouchListener {

    /** 0 when created for HTMLActivity, otherwise for TyranoActivity; both consume move events. */
    public final int kind;

    public MoveTouchListener(int kind) {
        this.kind = kind;
    }

    /**
     * Called when a touch event is dispatched to a view. This allows listeners to
     * get a chance to respond before the target view.
     *
     * @param v     The view the touch event has been dispatched to.
     * @param event The MotionEvent object containing full information about
     *              the event.
     * @return True if the listener has consumed the event, false otherwise.
     */
    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        // Returns true only for ACTION_MOVE. Down, up and cancel events return false, so the view
        // still handles them. The kind field plays no part in this decision.
        return event.getAction() == MotionEvent.ACTION_MOVE;

    }

}
