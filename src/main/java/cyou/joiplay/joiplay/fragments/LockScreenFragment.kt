/*
 * Builds the PIN keypad screen, which either sets up a PIN or asks for one depending on the
 * enableSetup navigation argument. Each keypad button gets a LockScreenKeyListener bound to this
 * fragment and an integer key code. Backspace also gets a long-press PasswordBackspaceListener.
 * The password view is kept in a public field set during view creation.
 */
package cyou.joiplay.joiplay.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import com.google.android.material.textview.MaterialTextView
import cyou.joiplay.joiplay.R
import cyou.joiplay.joiplay.activities.MainActivity
import cyou.joiplay.joiplay.utilities.GameLauncher

class LockScreenFragment: Fragment() {
    val TAG = "LockScreen"
    val GONE_VISIBILITY = View.GONE

    val navArgs: Lazy<LockScreenFragmentArgs> = navArgs()

    /**
     * Assigned in onCreateView; being lateinit, reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var passwordField: MaterialTextView

    /** A PIN has eight digits: the keypad takes no more, and Done needs all of them. */
    val passwordLength = 8

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Runs before the layout is inflated, on every creation of this fragment's view.
        GameLauncher.enterLockScreen(requireActivity())

        val view = inflater.inflate(R.layout.fragment_lockscreen, container, false)

        val passwordHint: MaterialTextView = view.findViewById(R.id.lockscreen_password_hint)
        passwordField = view.findViewById(R.id.lockscreen_password_view)

        val button0: ImageButton = view.findViewById(R.id.lockscreen_input_button_0)
        val button1: ImageButton = view.findViewById(R.id.lockscreen_input_button_1)
        val button2: ImageButton = view.findViewById(R.id.lockscreen_input_button_2)
        val button3: ImageButton = view.findViewById(R.id.lockscreen_input_button_3)
        val button4: ImageButton = view.findViewById(R.id.lockscreen_input_button_4)
        val button5: ImageButton = view.findViewById(R.id.lockscreen_input_button_5)
        val button6: ImageButton = view.findViewById(R.id.lockscreen_input_button_6)
        val button7: ImageButton = view.findViewById(R.id.lockscreen_input_button_7)
        val button8: ImageButton = view.findViewById(R.id.lockscreen_input_button_8)
        val button9: ImageButton = view.findViewById(R.id.lockscreen_input_button_9)
        val buttonDone: ImageButton = view.findViewById(R.id.lockscreen_input_button_done)
        val buttonBackspace: ImageButton = view.findViewById(R.id.lockscreen_input_button_back)

        // Set hint text based on mode
        if (navArgs.value.enableSetup) {
            passwordHint.setText(R.string.password_hint_setup)
        } else {
            passwordHint.setText(R.string.password_hint_ask)
        }

        // Set click listeners using LockScreenKeyListener
        button0.setOnClickListener(LockScreenKeyListener(this, 0))
        // Key codes are not the digit values: 0 sends 0, Done sends 1 and Backspace sends 2.
        // Digits 1 to 9 send 3 to 11, so digit n (n ≥ 1) maps to n + 2; for example, 7 sends 9.
        button1.setOnClickListener(LockScreenKeyListener(this, 3))
        button2.setOnClickListener(LockScreenKeyListener(this, 4))
        button3.setOnClickListener(LockScreenKeyListener(this, 5))
        button4.setOnClickListener(LockScreenKeyListener(this, 6))
        button5.setOnClickListener(LockScreenKeyListener(this, 7))
        button6.setOnClickListener(LockScreenKeyListener(this, 8))
        button7.setOnClickListener(LockScreenKeyListener(this, 9))
        button8.setOnClickListener(LockScreenKeyListener(this, 10))
        button9.setOnClickListener(LockScreenKeyListener(this, 11))
        buttonDone.setOnClickListener(LockScreenKeyListener(this, 1))
        buttonBackspace.setOnClickListener(LockScreenKeyListener(this, 2))
        // A long press on backspace goes to a separate listener, while a short press sends key
        // code 2.
        buttonBackspace.setOnLongClickListener(PasswordBackspaceListener(this))

        // The cast throws ClassCastException if any other activity hosts this fragment.
        val mainActivity = requireActivity() as MainActivity

        // Any exception from reaching or hiding the banner layout is swallowed, so the keypad view
        // is still returned.
        try {
            val navView = mainActivity.mainBannerAdLay
            navView.visibility = GONE_VISIBILITY
        } catch (e: Exception) {
        }

        return view
    }
}
