/*
 * Builds the dialog that lists and edits a gamepad config's key map. The constructor inflates the
 * layout, attaches a KeyMappingAdapter to the list, wires the close button, and installs a key
 * listener that shares that same adapter, so a key pressed while the dialog is open shows up as a
 * new row. The config is held by reference, so edits change the caller's object.
 */
package ixviro.keymapping;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.ListView;

import cyou.joiplay.commons.models.Game;
import cyou.joiplay.joipad.R;

import gamepad.GamepadConfig;

public final class KeyMappingDialog implements app.listeners.ControllerMapping {
    /**
     * Read by KeyMappingAdapter, which dismisses it when saving fails.
     */
    public Dialog dialog;
    public final GamepadConfig config;
    public ListView listView;
    public Button closeButton;

    public KeyMappingDialog(Context context, Game game, GamepadConfig config) {
        this.config = config;
        this.dialog = new Dialog(context, R.style.IxviRo_AlertDialog);
        this.dialog.requestWindowFeature(1);
        this.dialog.setCancelable(true);
        this.dialog.setContentView(R.layout.keymapping_layout);
        this.listView = (ListView) this.dialog.findViewById(R.id.mapListView);
        this.closeButton = (Button) this.dialog.findViewById(R.id.mapCloseButton);
        KeyMappingAdapter adapter = new KeyMappingAdapter(this, context, game, config);
        this.listView.setAdapter(adapter);
        this.closeButton.setOnClickListener(new KeyMappingDialogClickListener(this, 5));
        this.dialog.setOnKeyListener(new UnmappedKeyListener(this, adapter));
    }
}
