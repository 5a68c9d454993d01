package cyou.joiplay.joiplay.fragments

import android.content.Intent
import cyou.joiplay.joiplay.activities.MainActivity

/**
 * Runs when the primary-colour save ends, whatever its outcome: relaunches MainActivity so the new
 * theme applies.
 */
internal class SettingsFragmentCompletionHandler(private val fragment: SettingsFragment) : (Throwable?) -> Unit {
    override fun invoke(error: Throwable?) {
        val i = Intent(fragment.requireContext(), MainActivity::class.java)
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION)
        fragment.requireActivity().finish()
        fragment.startActivity(i)
    }
}
