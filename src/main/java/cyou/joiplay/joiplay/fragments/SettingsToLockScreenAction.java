/*
 * Navigation Component directions from the settings fragment to the lock screen fragment, carrying
 * an enableSetup flag chosen by the caller. On each call, getArguments writes that flag under
 * "enableSetup" into a new Bundle. equals, hashCode and toString depend only on the flag, so two
 * instances are equal exactly when their flags match.
 */
package cyou.joiplay.joiplay.fragments;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import cyou.joiplay.joiplay.R;

public final class SettingsToLockScreenAction implements NavDirections {
    public final boolean enableSetup;

    public SettingsToLockScreenAction(boolean enableSetup) {
        this.enableSetup = enableSetup;
    }

    @Override
    public int getActionId() {
        return R.id.action_settingsFragment_to_lockScreenFragment;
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
            if (other instanceof SettingsToLockScreenAction) {
                SettingsToLockScreenAction otherAction = (SettingsToLockScreenAction)other;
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
        // Gives 1 for true and 0 for false, consistent with equals comparing only the flag.
        int hash = this.enableSetup ? 1 : 0;
        if (hash != 0) {
            hash = 1;
        }

        return hash;
    }

    @Override
    public String toString() {
        return "ActionSettingsFragmentToLockScreenFragment(enableSetup=" + this.enableSetup + ')';
    }
}
