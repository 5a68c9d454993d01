/*
 * Builds an action that labels the type button: "all" when no type is selected, the type itself
 * when exactly one is selected, and a count such as "3 selected" otherwise.
 */
package cyou.joiplay.joiplay.fragments

import com.google.android.material.button.MaterialButton
import cyou.joiplay.joiplay.R

internal fun setTypeBtnText(fragment: LauncherFragment, typeBtn: MaterialButton): () -> Unit = {
    typeBtn.text = when (fragment.selectedTypes.size) {
        0 -> fragment.requireContext().resources.getString(R.string.all)
        1 -> fragment.selectedTypes[0]
        else -> fragment.requireContext().resources.getString(R.string.x_selected, fragment.selectedTypes.size)
    }
}
