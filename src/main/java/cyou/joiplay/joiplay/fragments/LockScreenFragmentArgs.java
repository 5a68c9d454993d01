/*
 * Carries one navigation argument, the enableSetup flag, for the lock screen fragment. fromBundle
 * rebuilds it from a Bundle, and equals and hashCode compare instances by that flag alone.
 */
package cyou.joiplay.joiplay.fragments;

import android.os.Bundle;

import androidx.navigation.NavArgs;

public final class LockScreenFragmentArgs implements NavArgs {
    public static final LockScreenFragmentCompanion Companion = new LockScreenFragmentCompanion();

    public final boolean enableSetup;

    public LockScreenFragmentArgs(boolean enableSetup) {
        this.enableSetup = enableSetup;
    }

    public static final LockScreenFragmentArgs fromBundle(Bundle bundle) {
        bundle.setClassLoader(LockScreenFragmentArgs.class.getClassLoader());
        // A Bundle without the key gives enableSetup false, so a caller that passes no arguments
        // gets the same result as passing false.
        boolean enableSetup = bundle.containsKey("enableSetup") ? bundle.getBoolean("enableSetup") : false;
        return new LockScreenFragmentArgs(enableSetup);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LockScreenFragmentArgs)) {
            return false;
        }
        LockScreenFragmentArgs that = (LockScreenFragmentArgs) other;
        return this.enableSetup == that.enableSetup;
    }

    @Override
    public int hashCode() {
        boolean value = this.enableSetup;
        // Gives 1 or 0 so that args that are equal under equals, which compares only the flag,
        // also share a hash.
        return value ? 1 : 0;
    }

    @Override
    public String toString() {
        return "LockScreenFragmentArgs(enableSetup=" + this.enableSetup + ")";
    }
}
