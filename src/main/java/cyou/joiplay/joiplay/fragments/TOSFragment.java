/*
 * AppIntro slide for the terms of service, built on the same fragment_tos layout as the privacy
 * policy slide. onCreateView sets the terms title and acceptance label and attaches a
 * CheckedListener in mode 4 to an unchecked box. It then launches a TosLoadTask on the IO
 * dispatcher with this fragment and its text view, with TosErrorLogger as the completion handler.
 * isPolicyRespected returns accepted, so AppIntro keeps the user here until that field becomes
 * true.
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

public final class TOSFragment extends Fragment implements SlidePolicy {
    public static final int INDEX = 0;
    /**
     * Starts false, so the slide blocks advancing until something sets it.
     */
    public boolean accepted;

    public TOSFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_tos, container, false);
        MaterialTextView webView = view.findViewById(R.id.tosWebview);
        MaterialCheckBox checkBox = view.findViewById(R.id.tosCheckBox);
        TextView checkBoxText = view.findViewById(R.id.tosCheckBoxText);
        TextView titleText = view.findViewById(R.id.tosTitleText);
        checkBoxText.setText(requireContext().getText(R.string.tos_accept));
        titleText.setText(requireContext().getText(R.string.tos));
        // The box is unchecked before its listener is attached, so this reset does not reach the
        // listener.
        checkBox.setChecked(false);
        checkBox.setOnCheckedChangeListener(new CheckedListener(this, 4));
        // Loads the terms text in the background
        BuildersKt.launch(kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new TosLoadTask(this, webView)).invokeOnCompletion(TosErrorLogger.INSTANCE);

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
