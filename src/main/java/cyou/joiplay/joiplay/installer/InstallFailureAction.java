// Main-thread action picked by kind: 10 tells the installer screen that the package could not be
// read.
package cyou.joiplay.joiplay.installer;

import android.util.Log;

public final class InstallFailureAction implements Runnable {
    public final Object target;
    public final int kind;
    public final Object argument;

    public InstallFailureAction(Object target, int kind, Object argument) {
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
