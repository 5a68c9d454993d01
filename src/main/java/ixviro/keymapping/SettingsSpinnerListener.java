/*
 * Writes a picked opacity or size value straight into its SettingsDialog's config. The item text
 * is parsed as an integer, so choosing "75" stores 75; nothing is written to disk here.
 */
package ixviro.keymapping;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

public final class SettingsSpinnerListener implements AdapterView.OnItemSelectedListener {
    /**
     * 0 selects opacity; every other value selects scale.
     */
    public final int index;
    public final SettingsDialog settingsDialog;

    public SettingsSpinnerListener(SettingsDialog settingsDialog, int index) {
        this.index = index;
        this.settingsDialog = settingsDialog;
    }

    @Override    // android.widget.AdapterView$OnItemSelectedListener
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        int index = this.index;
        SettingsDialog dialog = this.settingsDialog;
        if (index != 0) {
            try {
                dialog.config.scale = Integer.parseInt((String) parent.getItemAtPosition(position));
            } catch (Exception e) {
                // A parse failure only logs the trace, and the config keeps its previous value.
                StringBuilder sb = new StringBuilder();
                sb.append(Log.getStackTraceString(e));
                Log.d("SettingsDialog", sb.toString());
            }
        } else {
            try {
                dialog.config.opacity = Integer.parseInt((String) parent.getItemAtPosition(position));
            } catch (Exception e) {
                StringBuilder sb = new StringBuilder();
                sb.append(Log.getStackTraceString(e));
                Log.d("SettingsDialog", sb.toString());
            }
        }

    }

    @Override    // android.widget.AdapterView$OnItemSelectedListener
    public void onNothingSelected(AdapterView adapterView) {
    }
}
