/*
 * Used as a job's completion callback. It holds only the SettingsFragment whose context and
 * activity build and start the MainActivity intent.
 */
package cyou.joiplay.joiplay.fragments

import android.content.Intent
import cyou.joiplay.joiplay.activities.MainActivity

// Finishes the current activity and relaunches MainActivity.
internal class RestartActivityOnCompletion(private val fragment: SettingsFragment) :
    (Throwable?) -> Unit {
    /**
     * The throwable is not inspected; the restart follows success and failure alike.
     */
    override fun invoke(error: Throwable?) {
        // requireContext and requireActivity throw if the fragment is detached.
        val intent = Intent(fragment.requireContext(), MainActivity::class.java)
        // CLEAR_TOP drops the activities above an existing MainActivity, and NO_ANIMATION hides
        // the switch.
        intent.addFlags(
            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION,
        )
        fragment.requireActivity().finish()
        fragment.startActivity(intent)
    }
}
