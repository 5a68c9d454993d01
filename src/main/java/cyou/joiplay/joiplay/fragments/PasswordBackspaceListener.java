/*
 * Long-press handler for the lock screen that empties the password field one character at a time.
 * It loops on the fragment's passwordField, dropping the last character on each pass and stopping
 * once the text is empty. It then reports the press as handled. The field is read from the
 * fragment again on every pass, and a null field throws Kotlin's
 * UninitializedPropertyAccessException.
 */
package cyou.joiplay.joiplay.fragments;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.textview.MaterialTextView;
import kotlin.jvm.internal.Intrinsics;

public final class PasswordBackspaceListener implements View.OnLongClickListener {
    public final LockScreenFragment fragment;

    public PasswordBackspaceListener(LockScreenFragment fragment) {
        this.fragment = fragment;
    }

    // A long press removes the last character until the password is empty
    @Override
    public boolean onLongClick(View v) {
        while(true) {
            AppCompatTextView currentField = fragment.passwordField;
            if (currentField == null) {
                Intrinsics.throwUninitializedPropertyAccessException("passwordField");
                throw null;
            }

            // Returning true tells Android the long press was consumed, so no ordinary click
            // follows it.
            if (currentField.getText().length() <= 0) {
                return true;
            }

            MaterialTextView passwordField = fragment.passwordField;
            if (passwordField == null) {
                Intrinsics.throwUninitializedPropertyAccessException("passwordField");
                throw null;
            }

            CharSequence text = passwordField.getText();
            AppCompatTextView lengthField = fragment.passwordField;
            if (lengthField == null) {
                Intrinsics.throwUninitializedPropertyAccessException("passwordField");
                throw null;
            }

            // Each pass shortens the text by one character: "1234" becomes "123", then "12", and
            // so on until a length of 0 ends the loop.
            passwordField.setText(text.subSequence(0, lengthField.getText().length() - 1));
        }
    }
}
