package cyou.joiplay.joiplay.adapters;

import androidx.recyclerview.widget.n0_2;

import kotlin.jvm.internal.Intrinsics;

// Runnable shared by several deferred adapter tasks, chosen by kind.
public final class RunnableTask implements Runnable {
    public final int kind;
    public final Object target;

    /**
     * target must match kind: FileManagerAdapter for kinds 0 to 2, RtpManager for every other
     * kind. run casts without checks, so a mismatch throws ClassCastException.
     */
    public RunnableTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object target = this.target;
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
                // Full refresh with no item-level change information.
                adapter.notifyDataSetChanged();
                return;
            }
            default:
                // RtpManager.showRtpDialog, called by name until utilities/RtpManager builds
                try {
                    target.getClass().getMethod("showRtpDialog").invoke(target);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
                return;
        }
    }
}
