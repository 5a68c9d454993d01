package cyou.joiplay.joiplay.adapters;

import androidx.recyclerview.widget.n0_2;

import com.google.android.play.core.assetpacks.h0_2;

import cyou.joiplay.joiplay.utilities.RtpManager;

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
                FileManagerAdapter$onAttachedToRecyclerView$1.notifyAdapter((FileManagerAdapter) target);
                return;
            case 1:
                FileManagerAdapter$onBindViewHolder$1$1.notifyAdapter((FileManagerAdapter) target);
                return;
            case 2: {
                n0_2 adapter = (FileManagerAdapter) target;
                h0_2.j(adapter, "this$0");
                // Full refresh with no item-level change information.
                adapter.notifyDataSetChanged();
                return;
            }
            default:
                GameListAdapter$onBindViewHolder$2$1.finishLaunchCheck((RtpManager) target);
                return;
        }
    }
}
