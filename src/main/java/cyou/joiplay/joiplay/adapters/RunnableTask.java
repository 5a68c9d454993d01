/*
 * Deferred task whose action depends on kind. Kinds 0, 1 and 2 treat target as a
 * FileManagerAdapter and refresh its whole list with notifyDataSetChanged, and any other kind
 * treats target as an RtpManager and shows its dialog.
 */
package cyou.joiplay.joiplay.adapters;

import kotlin.jvm.internal.Intrinsics;

import cyou.joiplay.joiplay.utilities.RtpManager;

// Runnable shared by several deferred adapter tasks, chosen by kind.
public final class RunnableTask implements Runnable {
    public final int kind;
    /**
     * Typed Object and never checked against kind, so a mismatch fails with ClassCastException
     * only when run executes.
     */
    public final Object target;

    public RunnableTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ((FileManagerAdapter) target).notifyDataSetChanged();
                return;
            case 1:
                ((FileManagerAdapter) target).notifyDataSetChanged();
                return;
            case 2: {
                FileManagerAdapter adapter = (FileManagerAdapter) target;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                adapter.notifyDataSetChanged();
                return;
            }
            default:
                ((RtpManager) target).showRtpDialog();
                return;
        }
    }
}
