/*
 * Navigation Component directions from the launcher fragment to the lock screen fragment.
 * getActionId names the navigation action, and getArguments packs the enableSetup flag into a new
 * Bundle; for this class the flag is always false. equals, hashCode and toString depend only on
 * that flag, so any two instances compare equal.
 */
package cyou.joiplay.joiplay.fragments;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import cyou.joiplay.joiplay.R;

public final class LauncherToLockScreenAction implements NavDirections {
    public final boolean enableSetup;

    public LauncherToLockScreenAction() {
        this.enableSetup = false;
    }

    @Override
    public int getActionId() {
        return R.id.action_launcherFragment_to_lockScreenFragment;
    }

    @Override
    public Bundle getArguments() {
        Bundle arguments = new Bundle();
        // The key "enableSetup" has to match the argument name the lock screen destination reads.
        arguments.putBoolean("enableSetup", this.enableSetup);
        return arguments;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            boolean result;
            if (other instanceof LauncherToLockScreenAction) {
                LauncherToLockScreenAction otherAction = (LauncherToLockScreenAction)other;
                if (this.enableSetup == otherAction.enableSetup) {
                    result = true;
                    return result;
                }
            }

            result = false;
            return result;
        }
    }

    @Override
    public int hashCode() {
        // Gives 0 for false and 1 for true; the check below leaves 1 unchanged, so equal flags
        // always give equal hashes.
        int hash = this.enableSetup ? 1 : 0;
        if (hash != 0) {
            hash = 1;
        }

        return hash;
    }

    @Override
    public String toString() {
        return "ActionLauncherFragmentToLockScreenFragment(enableSetup=" + this.enableSetup + ')';
    }
}
