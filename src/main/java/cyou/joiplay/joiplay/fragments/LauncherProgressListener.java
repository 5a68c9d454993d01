/*
 * Forwards each JoiDec progress percentage to the launcher screen. Every call builds a new
 * ExtractionProgress from the percentage and the indicator, text view and two lists captured by
 * the constructor. It then hands that object to the fragment's runOnUi, so this class never
 * touches the views itself.
 */
package cyou.joiplay.joiplay.fragments;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textview.MaterialTextView;

import cyou.joiplay.joiplay.joidec.JoiDec;

import java.util.ArrayList;
import java.util.List;

public final class LauncherProgressListener implements JoiDec.ProgressListener {
    public final LauncherFragment fragment;
    public final LinearProgressIndicator indicator;
    public final List list;
    public final MaterialTextView view;
    public final List entries;


    public LauncherProgressListener( LauncherFragment fragment,  LinearProgressIndicator indicator, List list,  MaterialTextView view, List entries) {
        this.fragment = fragment;
        this.indicator = indicator;
        this.list = list;
        this.view = view;
        this.entries = entries;
    }

    @Override
    public void onProgress(int percentage) {
        ExtractionProgress progressUpdate = new ExtractionProgress(this.indicator, percentage, this.list, this.view, this.entries);
        this.fragment.runOnUi(progressUpdate);
    }
}
