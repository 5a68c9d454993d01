package app.ui.listeners

import android.os.Bundle
import android.widget.CompoundButton
import com.google.android.material.chip.Chip
import cyou.joiplay.joiplay.activities.MainActivity
import cyou.joiplay.joiplay.fragments.PrivacyPolicyFragment
import cyou.joiplay.joiplay.fragments.SettingsFragment
import cyou.joiplay.joiplay.fragments.TOSFragment
import cyou.joiplay.joiplay.JoiPlay
import cyou.joiplay.joiplay.R

// Shared checked-change listener; kind selects what happens to the target.
class CheckedListener(val target: Any, val kind: Int) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // target must have the type that kind expects; a mismatch throws ClassCastException only
        // when the button is toggled. Any kind other than 0 to 3 treats target as TOSFragment.
        when (kind) {
            0 -> {
                (target as ((Boolean) -> Unit)).invoke(isChecked)
            }
            1 -> {
                (target as Chip).internalCheckedListener?.onCheckedChanged(buttonView, isChecked)
            }
            // The box state is mirrored directly, so unchecking clears acceptance.
            2 -> {
                (target as PrivacyPolicyFragment).accepted = isChecked
            }
            3 -> {
                val fragment = target as SettingsFragment
                // Only checking navigates; unchecking does nothing here. The settings binder also
                // checks the switch when a PIN is stored already: that asks for no new PIN.
                if (isChecked && JoiPlay.settings.app["lockscreen"]?.booleanValue != true) {
                    (fragment.requireActivity() as MainActivity).setupToolbar()
                    (fragment.requireActivity() as MainActivity)
                        .navController
                        .navigate(
                            R.id.action_settingsFragment_to_lockScreenFragment,
                            Bundle().apply { putBoolean("enableSetup", true) })
                }
            }
            else -> {
                (target as TOSFragment).accepted = isChecked
            }
        }
    }
}

/** The chip's own listener, which the Chip class keeps private. */
private val Chip.internalCheckedListener: CompoundButton.OnCheckedChangeListener?
    get() = Chip::class.java.getDeclaredField("onCheckedChangeListenerInternal")
        .apply { isAccessible = true }.get(this) as CompoundButton.OnCheckedChangeListener?
