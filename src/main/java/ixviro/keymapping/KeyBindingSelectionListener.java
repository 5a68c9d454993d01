/*
 * Turns a spinner choice in one key-mapping row into a stored binding and writes it to disk at
 * once. Each instance is tied to one key map entry: the chosen text becomes an Android key code,
 * is stored as that entry's value in the adapter's config, and the adapter then saves the whole
 * mapping.
 */
package ixviro.keymapping;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import cyou.joiplay.joipad.view.KeyCodeSpinner;

import java.util.Map;

public final class KeyBindingSelectionListener implements AdapterView.OnItemSelectedListener {
    public final KeyMappingAdapter adapter;
    public final KeyCodeSpinner spinner;
    public final Map.Entry entry;

    public KeyBindingSelectionListener(KeyMappingAdapter keyMappingAdapter, KeyCodeSpinner keyCodeSpinner, Map.Entry entry) {
        this.adapter = keyMappingAdapter;
        this.spinner = keyCodeSpinner;
        this.entry = entry;
    }

    @Override    // android.widget.AdapterView$OnItemSelectedListener
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        String key = (String) parent.getItemAtPosition(position);
        // The spinner shows names without the prefix, e.g. "A"; adding "KEYCODE_" gives
        // "KEYCODE_A", the form keyCodeFromString reads, mirroring the stripping in
        // KeyMappingAdapter.getView.
        int keyCode = KeyEvent.keyCodeFromString("KEYCODE_" + key);
        KeyMappingAdapter mappingAdapter = this.adapter;
        // The pressed key stays the map key and put replaces only its bound code, so no duplicate
        // row appears.
        mappingAdapter.config.keyMap.put((Integer) this.entry.getKey(), keyCode);
        mappingAdapter.saveMapping();
    }

    @Override    // android.widget.AdapterView$OnItemSelectedListener
    public void onNothingSelected(AdapterView adapterView) {
    }
}
