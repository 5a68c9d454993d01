/*
 * Shows each entry of a gamepad config's key map as a list row and writes the config to disk. Rows
 * come from the map's entry set in iteration order; each row shows the source key's name, a
 * spinner set to its bound code and a button, with listeners that receive this adapter and the
 * row's entry. Those listeners change config.keyMap directly and then call saveMapping or
 * notifyDataSetChanged. The config object is the same one KeyMappingDialog holds, so its key map
 * alone decides the rows.
 */
package ixviro.keymapping;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cyou.joiplay.commons.models.Game;
import cyou.joiplay.joipad.R;
import cyou.joiplay.joipad.view.KeyCodeSpinner;
import cyou.joiplay.joiplay.adapters.RowClickListener;

import java.io.File;
import java.util.Map;


import dialogs.ErrorDialogBuilder;
import gamepad.GamepadConfig;

public final class KeyMappingAdapter extends BaseAdapter {
    /**
     * Owning dialog; saveMapping dismisses its Dialog when writing fails.
     */
    public final KeyMappingDialog dialog;
    public final Context context;
    public final Game game;
    public final GamepadConfig config;
    public final LayoutInflater inflater;

    public KeyMappingAdapter(KeyMappingDialog mappingDialog, Context context, Game game, GamepadConfig config) {
        this.dialog = mappingDialog;
        this.context = context;
        this.game = game;
        this.config = config;
        // Fetched once here and reused for every row that has no recycled view.
        Object systemService = context.getSystemService("layout_inflater");
        this.inflater = (LayoutInflater) systemService;
    }

    // Writes gamepad.json into the game folder, or under JoiPlay/games/<id> when the game is outside external storage
    public final void saveMapping() {
        Game game = this.game;

        try {
            File gamepadFile;
            ensureParent: {
                // A plain string-prefix test: a folder such as <external>/Games/Foo saves to
                // <external>/Games/Foo/gamepad.json, while any other folder with id 42 saves to
                // <external>/JoiPlay/games/42/gamepad.json.
                if (game.getFolder().startsWith(Environment.getExternalStorageDirectory().getAbsolutePath())) {
                    StringBuilder path = new StringBuilder();
                    path.append(game.getFolder());
                    path.append("/gamepad.json");
                    gamepadFile = new File(path.toString());
                } else {
                    StringBuilder path = new StringBuilder();
                    path.append(Environment.getExternalStorageDirectory().getAbsolutePath());
                    path.append("/JoiPlay/games/");
                    path.append(game.getId());
                    path.append("/gamepad.json");
                    gamepadFile = new File(path.toString());
                }

                // Leaving the labeled block skips mkdirs when the directory exists; otherwise the
                // missing directories are created before save writes the file.
                if (gamepadFile.getParentFile().exists()) {
                    break ensureParent;
                }

                gamepadFile.getParentFile().mkdirs();
            }

            this.config.save(gamepadFile);
        } catch (Exception e) {
            // Any failure while building the path, creating folders or saving ends here: the stack
            // trace is logged, the mapping dialog is closed and an error dialog is shown instead.
            StringBuilder sb = new StringBuilder();
            sb.append(Log.getStackTraceString(e));
            Log.d("KeyMappingDialog", sb.toString());
            this.dialog.dialog.dismiss();
            ErrorDialogBuilder errorDialog = new ErrorDialogBuilder();
            errorDialog.title = R.string.error;
            errorDialog.message = R.string.could_not_save_settings;
            Context context = this.context;
            errorDialog.show(context);
        }

    }

    @Override    // android.widget.Adapter
    public int getCount() {
        // One row per mapped key; the count grows when UnmappedKeyListener adds a key.
        return this.config.keyMap.size();
    }

    @Override    // android.widget.Adapter
    public Object getItem(int position) {
        // Copies the entry set to an array on each call and indexes it, so positions follow the
        // map's iteration order and stay stable only while the map is unchanged.
        return this.config.keyMap.entrySet().toArray()[position];
    }

    @Override    // android.widget.Adapter
    public long getItemId(int position) {
        // By the Map.Entry contract this hash combines the key and value hashes, so a row's id
        // changes when its bound code changes.
        return (long) this.config.keyMap.entrySet().toArray()[position].hashCode();
    }

    @Override    // android.widget.Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = convertView;
        // A view is inflated only when the list offers no recycled one; a recycled row is rebound
        // below, and its new listeners replace the ones tied to its previous entry.
        if (convertView == null) {
            LayoutInflater layoutInflater = this.inflater;
            int layout = R.layout.mapping_item_layout;
            itemView = layoutInflater.inflate(layout, parent, false);
        }

        View found = itemView.findViewById(R.id.mappingKeyTextView);
        TextView keyTextView = (TextView) found;
        found = itemView.findViewById(R.id.mappingKeyBindSpinner);
        KeyCodeSpinner bindSpinner = (KeyCodeSpinner) found;
        found = itemView.findViewById(R.id.mappingKeyRemoveButton);
        Button removeButton = (Button) found;
        Map.Entry item = (Map.Entry) this.getItem(position);
        // keyCodeToString gives names like KEYCODE_A; the prefix is stripped for display and
        // KeyBindingSelectionListener adds it back when reading a choice.
        String keyName = KeyEvent.keyCodeToString((Integer) item.getKey());

        keyTextView.setText(keyName.replace("KEYCODE_", ""));
        bindSpinner.setKey((Integer) item.getValue());
        removeButton.setOnClickListener(new RowClickListener(this, 2, item));
        bindSpinner.setOnItemSelectedListener(new KeyBindingSelectionListener(this, bindSpinner, item));
        return itemView;
    }
}
