/*
 * Adds each key pressed while the mapping dialog is open to its key map, so that key shows up as a
 * new row.
 */
package ixviro.keymapping;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class UnmappedKeyListener implements DialogInterface.OnKeyListener {
    public final KeyMappingDialog dialog;
    public final KeyMappingAdapter adapter;

    public UnmappedKeyListener(KeyMappingDialog mappingDialog, KeyMappingAdapter mappingAdapter) {
        this.dialog = mappingDialog;
        this.adapter = mappingAdapter;
    }

    @Override    // android.content.DialogInterface$OnKeyListener
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // A pressed key without a mapping is added, bound to key code 7
        if (!this.dialog.config.keyMap.containsKey(Integer.valueOf(keyCode))) {
            // Both the down and the up event of a press arrive here; the second finds the key
            // already present, so only one row is added.
            KeyMappingAdapter mappingAdapter = this.adapter;
            mappingAdapter.config.keyMap.put(keyCode, 7);
            // Makes the list reread getCount and show the new entry.
            mappingAdapter.notifyDataSetChanged();
        }
        // Returning false leaves the event unconsumed, so the dialog still handles it in its usual
        // way.
        return false;
    }
}
