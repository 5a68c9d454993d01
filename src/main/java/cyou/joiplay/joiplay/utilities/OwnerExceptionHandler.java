/*
 * A coroutine exception handler whose constructor overloads record the owner and a kind number;
 * handleException switches on that number to react for that owner. Most reactions hop to the main
 * thread, through the activity's runOnUiThread or a main-looper Handler, and hand the owner to
 * FailureUiAction or InstallFailureAction, which perform the visible step. The dialog's kind
 * instead dismisses the dialog and logs the trace. Being a CoroutineExceptionHandler context
 * element, it is added to a coroutine's context to receive the exceptions that coroutine leaves
 * uncaught.
 */
package cyou.joiplay.joiplay.utilities;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.RelativeLayout;

import coil.RealImageLoader;

import com.afollestad.materialdialogs.MaterialDialog;

import cyou.joiplay.joiplay.activities.PluginEditorActivity;
import cyou.joiplay.joiplay.installer.InstallFailureAction;
import cyou.joiplay.joiplay.installer.InstallerActivity;
import cyou.joiplay.joiplay.services.ClearCacheService;
import cyou.joiplay.joiplay.services.UpdateService;

import kotlinx.coroutines.CoroutineExceptionHandler;

/**
 * Exception handler whose reaction depends on the owner it was created for.
 */
public final class OwnerExceptionHandler extends kotlin.coroutines.AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    /**
     * Set only by the constructors: 0 image loader, 1 plugin editor, 2 dialog, 3 installer, 4
     * clear-cache service, 5 update service, 6 layout.
     */
    public final int kind;
    public final Object owner;

    public OwnerExceptionHandler(ClearCacheService service) {
        // Every overload registers under CoroutineExceptionHandler.Key, the key coroutines look up
        // to find their exception handler.
        super(CoroutineExceptionHandler.Key);
        this.kind = 4;
        this.owner = service;
    }

    public OwnerExceptionHandler(RealImageLoader imageLoader) {
        super(CoroutineExceptionHandler.Key);
        kind = 0;
        owner = imageLoader;
    }

    public OwnerExceptionHandler(InstallerActivity activity) {
        super(CoroutineExceptionHandler.Key);
        this.kind = 3;
        this.owner = activity;
    }

    public OwnerExceptionHandler(MaterialDialog dialog) {
        super(CoroutineExceptionHandler.Key);
        this.kind = 2;
        this.owner = dialog;
    }

    public OwnerExceptionHandler(PluginEditorActivity activity) {
        super(CoroutineExceptionHandler.Key);
        this.kind = 1;
        this.owner = activity;
    }

    public OwnerExceptionHandler(RelativeLayout layout) {
        super(CoroutineExceptionHandler.Key);
        this.kind = 6;
        this.owner = layout;
    }

    public OwnerExceptionHandler(UpdateService service) {
        super(CoroutineExceptionHandler.Key);
        this.kind = 5;
        this.owner = service;
    }

    @Override
    public final void handleException(kotlin.coroutines.CoroutineContext context, Throwable exception) {
        switch (this.kind) {
            case 0:
                ((RealImageLoader) this.owner).getClass();
                return;
            case 1:
                PluginEditorActivity activity = (PluginEditorActivity) this.owner;
                activity.runOnUiThread(new FailureUiAction(activity, 21));
                return;
            case 2:
                MaterialDialog dialog = (MaterialDialog) this.owner;
                dialog.dismiss();
                StringBuilder builder = new StringBuilder();
                builder.append("Could not extract file. ");
                builder.append(Log.getStackTraceString(exception));
                AppUtils.logMessage(builder.toString());
                return;
            case 3:
                exception.printStackTrace();
                InstallerActivity activity1 = (InstallerActivity) this.owner;
                activity1.runOnUiThread(new InstallFailureAction(activity1, 10, exception));
                return;
            case 4:
                // A main-looper Handler is used here because a Service has no runOnUiThread.
                new Handler(Looper.getMainLooper()).post(new FailureUiAction((ClearCacheService) this.owner, 23));
                return;
            case 5:
                new Handler(Looper.getMainLooper()).post(new FailureUiAction((UpdateService) this.owner, 24));
                return;
            // Kind 6, the layout's, lands here; any exception while casting or posting is
            // swallowed.
            default:
                try {
                    new Handler(Looper.getMainLooper()).post(new FailureUiAction((RelativeLayout) this.owner, 25));
                } catch (Exception ignored) {
                }
                return;
        }
    }
}
