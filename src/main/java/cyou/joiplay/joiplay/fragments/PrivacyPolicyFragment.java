/*
 * AppIntro slide that shows the privacy policy and holds the user on it while accepted is false.
 * onCreateView inflates the shared fragment_tos layout, sets the policy title and acceptance
 * label, and attaches a CheckedListener in mode 2 to an unchecked box. It then launches a
 * PrivacyPolicyLoadTask on the IO dispatcher with this fragment and its text view, with
 * TosErrorLogger as the completion handler. isPolicyRespected just reports accepted, which
 * AppIntro checks before letting the user advance.
 */
package cyou.joiplay.joiplay.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.ui.listeners.CheckedListener;

import com.github.appintro.SlidePolicy;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textview.MaterialTextView;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import cyou.joiplay.joiplay.R;

public final class PrivacyPolicyFragment extends Fragment implements SlidePolicy {

    public static final int INDEX = 0;
    /**
     * Starts false; while it stays false, AppIntro keeps the user on this slide.
     */
    public boolean accepted;

    public PrivacyPolicyFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_tos, container, false);
        MaterialTextView webView = view.findViewById(R.id.tosWebview);
        MaterialCheckBox checkBox = view.findViewById(R.id.tosCheckBox);
        TextView checkBoxText = view.findViewById(R.id.tosCheckBoxText);
        TextView titleText = view.findViewById(R.id.tosTitleText);
        checkBoxText.setText(requireContext().getText(R.string.privacypolicy_accept));
        titleText.setText(requireContext().getText(R.string.privacypolicy));
        // The box is unchecked before its listener is attached, so this reset on each view
        // creation does not reach the listener.
        checkBox.setChecked(false);
        checkBox.setOnCheckedChangeListener(new CheckedListener(this, 2));
        // Loads the policy text in the background
        BuildersKt.launch(kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PrivacyPolicyLoadTask(this, webView)).invokeOnCompletion(TosErrorLogger.INSTANCE);

        return view;
    }

    @Override
    public boolean isPolicyRespected() {
        return accepted;
    }

    @Override
    public void onUserIllegallyRequestedNextPage() {

    }
}
