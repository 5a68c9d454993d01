package coil;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.RelativeLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.play.core.assetpacks.d1_2;

import cyou.joiplay.joiplay.activities.PluginEditorActivity;
import cyou.joiplay.joiplay.installer.InstallerActivity;
import cyou.joiplay.joiplay.services.ClearCacheService;
import cyou.joiplay.joiplay.services.UpdateService;
import cyou.joiplay.joiplay.utilities.AppUtils;

import defaults.Defaults;

import kotlinx.coroutines.CoroutineExceptionHandler;

/**
 * Exception handler whose reaction depends on the owner it was created for.
 */
public final class h_2 extends kotlin.coroutines.AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public final int v;
    public final Object w;

    public h_2(ClearCacheService service) {
        super(Defaults.KEY);
        this.v = 4;
        this.w = service;
    }

    public h_2(i_2 imageLoader) {
        super(Defaults.KEY);
        v = 0;
        w = imageLoader;
    }

    public h_2(InstallerActivity activity) {
        super(Defaults.KEY);
        this.v = 3;
        this.w = activity;
    }

    public h_2(MaterialDialog dialog) {
        super(Defaults.KEY);
        this.v = 2;
        this.w = dialog;
    }

    public h_2(PluginEditorActivity activity) {
        super(Defaults.KEY);
        this.v = 1;
        this.w = activity;
    }

    public h_2(RelativeLayout layout) {
        super(Defaults.KEY);
        this.v = 6;
        this.w = layout;
    }

    public h_2(UpdateService service) {
        super(Defaults.KEY);
        this.v = 5;
        this.w = service;
    }

    @Override
    public final void handleException(kotlin.coroutines.CoroutineContext context, Throwable exception) {
        switch (this.v) {
            case 0:
                ((i_2) this.w).getClass();
                return;
            case 1:
                PluginEditorActivity activity = (PluginEditorActivity) this.w;
                activity.runOnUiThread(new androidx.activity.h_2(activity, 21));
                return;
            case 2:
                MaterialDialog dialog = (MaterialDialog) this.w;
                dialog.dismiss();
                StringBuilder builder = new StringBuilder();
                builder.append("Could not extract file. ");
                builder.append(Log.getStackTraceString(exception));
                AppUtils.logMessage(builder.toString());
                return;
            case 3:
                exception.printStackTrace();
                InstallerActivity activity1 = (InstallerActivity) this.w;
                activity1.runOnUiThread(new d1_2(activity1, 10, exception));
                return;
            case 4:
                new Handler(Looper.getMainLooper()).post(new androidx.activity.h_2((ClearCacheService) this.w, 23));
                return;
            case 5:
                new Handler(Looper.getMainLooper()).post(new androidx.activity.h_2((UpdateService) this.w, 24));
                return;
            default:
                try {
                    new Handler(Looper.getMainLooper()).post(new androidx.activity.h_2((RelativeLayout) this.w, 25));
                } catch (Exception ignored) {
                }
                return;
        }
    }
}
