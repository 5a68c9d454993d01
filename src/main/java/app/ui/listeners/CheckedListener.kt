package app.ui.listeners

import android.os.Bundle
import android.widget.CompoundButton
import com.afollestad.materialdialogs.checkbox.DialogCheckboxExtKt
import com.google.android.material.chip.Chip
import cyou.joiplay.joiplay.activities.MainActivity
import cyou.joiplay.joiplay.fragments.PrivacyPolicyFragment
import cyou.joiplay.joiplay.fragments.SettingsFragment
import cyou.joiplay.joiplay.fragments.TosFragment
import cyou.joiplay.xsbh.R

// Shared checked-change listener; kind selects what happens to the target.
class CheckedListener(val target: Any, val kind: Int) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // target must have the type that kind expects; a mismatch throws ClassCastException only
        // when the button is toggled. Any kind other than 0 to 3 treats target as TosFragment.
        when (kind) {
            0 -> {
                DialogCheckboxExtKt.a(target as ((Boolean) -> Unit), buttonView, isChecked)
            }
            1 -> {
                (target as Chip).C?.onCheckedChanged(buttonView, isChecked)
            }
            // The box state is mirrored directly, so unchecking clears acceptance.
            2 -> {
                (target as PrivacyPolicyFragment).accepted = isChecked
            }
            3 -> {
                val fragment = target as SettingsFragment
                // Only checking navigates; unchecking does nothing here.
                if (isChecked) {
                    (fragment.requireActivity() as MainActivity).setupToolbar()
                    (fragment.requireActivity() as MainActivity)
                        .navController
                        .navigate(
                            R.attr.action_settingsFragment_to_lockScreenFragment,
                            Bundle().apply { putBoolean("enableSetup", true) })
                }
            }
            else -> {
                (target as TosFragment).accepted = isChecked
            }
        }
    }
}
