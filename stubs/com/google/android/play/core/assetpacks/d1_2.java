// Stand-in for an R8-merged class of small app lambdas (Runnables) that R8 placed in a Play core
// package, picked by kind: 10 tells the installer screen that the package could not be read.
package com.google.android.play.core.assetpacks;

import android.util.Log;
import cyou.joiplay.joiplay.installer.InstallerActivity;

public final class d1_2 implements Runnable {
    public final Object target;
    public final int kind;
    public final Object argument;

    public d1_2(Object target, int kind, Object argument) {
        this.target = target;
        this.kind = kind;
        this.argument = argument;
    }

    @Override
    public void run() {
        switch (kind) {
            case 10:
                Log.d("InstallerActivity", Log.getStackTraceString((Throwable) argument));
                InstallerActivity.showNotInstalled((InstallerActivity) target);
                return;
            default:
                throw new IllegalArgumentException("Unknown kind " + kind);
        }
    }
}
