/*
 * Builds the gamepad settings dialog and fills it from a GamepadConfig. Each action has two
 * KeyCodeSpinners, loaded from slots 0 and 1 of its key array; the opacity and size spinners list
 * fixed text values and start on the entry that matches the config. Opacity and size choices go
 * into the config at once through SettingsSpinnerListener. The key spinners are only handed, in
 * pairs, to SaveSettingsListener on the save button, and the controller-mapping button gets a
 * KeyMappingDialogClickListener holding this dialog.
 */
package ixviro.keymapping;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import app.listeners.ControllerMapping;
import cyou.joiplay.commons.models.Game;
import cyou.joiplay.joipad.R;
import cyou.joiplay.joipad.view.KeyCodeSpinner;

import gamepad.GamepadConfig;

public final class SettingsDialog {
    /**
     * Used by the constructor for the array adapters and kept for listeners that receive this
     * object.
     */
    public final Context context;
    public Dialog dialog;
    /**
     * Shared by reference: SettingsSpinnerListener writes opacity and scale into this object as
     * soon as a value is picked.
     */
    public final GamepadConfig config;
    public final Game game;
    public ControllerMapping mapping;

    public SettingsDialog(Context context, Game game, GamepadConfig config) {
        this.context = context;
        this.config = config;
        this.game = game;
        // The window feature is requested before setContentView, because Android accepts feature
        // requests only before content is added.
        dialog = new Dialog(context, R.style.IxviRo_AlertDialog);
        dialog.requestWindowFeature(1);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.settings_layout);
        // Each lookup is cast to the class the layout is expected to hold; a different view type
        // fails here with ClassCastException.
        View view = dialog.findViewById(R.id.opacitySpinner);
        Spinner opacitySpinner = (Spinner) view;
        view = dialog.findViewById(R.id.sizeSpinner);
        Spinner sizeSpinner = (Spinner) view;
        view = dialog.findViewById(R.id.leftSpinner);
        KeyCodeSpinner leftSpinner = (KeyCodeSpinner) view;
        view = dialog.findViewById(R.id.rightSpinner);
        KeyCodeSpinner rightSpinner = (KeyCodeSpinner) view;
        view = dialog.findViewById(R.id.cleftSpinner);
        KeyCodeSpinner cleftSpinner = (KeyCodeSpinner) view;
        view = dialog.findViewById(R.id.crightSpinner);
        KeyCodeSpinner crightSpinner = (KeyCodeSpinner) view;
        view = dialog.findViewById(R.id.firstSpinner);
        KeyCodeSpinner firstSpinner = (KeyCodeSpinner) view;
        view = dialog.findViewById(R.id.secondSpinner);
        KeyCodeSpinner secondSpinner = (KeyCodeSpinner) view;
        view = dialog.findViewById(R.id.thirdSpinner);
        KeyCodeSpinner thirdSpinner = (KeyCodeSpinner) view;
        view = dialog.findViewById(R.id.fourthSpinner);
        KeyCodeSpinner fourthSpinner = (KeyCodeSpinner) view;
        view = dialog.findViewById(R.id.fifthSpinner);
        KeyCodeSpinner fifthSpinner = (KeyCodeSpinner) view;
        view = dialog.findViewById(R.id.sixthSpinner);
        KeyCodeSpinner sixthSpinner = (KeyCodeSpinner) view;
        // Spinners ending in 1 hold a second binding for the same actions and are filled from
        // index 1 below.
        view = dialog.findViewById(R.id.leftSpinner1);
        KeyCodeSpinner leftSpinner1 = (KeyCodeSpinner) view;
        view = dialog.findViewById(R.id.rightSpinner1);
        KeyCodeSpinner rightSpinner1 = (KeyCodeSpinner) view;
        view = dialog.findViewById(R.id.cleftSpinner1);
        KeyCodeSpinner cleftSpinner1 = (KeyCodeSpinner) view;
        view = dialog.findViewById(R.id.crightSpinner1);
        KeyCodeSpinner crightSpinner1 = (KeyCodeSpinner) view;
        view = dialog.findViewById(R.id.firstSpinner1);
        KeyCodeSpinner firstSpinner1 = (KeyCodeSpinner) view;
        view = dialog.findViewById(R.id.secondSpinner1);
        KeyCodeSpinner secondSpinner1 = (KeyCodeSpinner) view;
        view = dialog.findViewById(R.id.thirdSpinner1);
        KeyCodeSpinner thirdSpinner1 = (KeyCodeSpinner) view;
        view = dialog.findViewById(R.id.fourthSpinner1);
        KeyCodeSpinner fourthSpinner1 = (KeyCodeSpinner) view;
        view = dialog.findViewById(R.id.fifthSpinner1);
        KeyCodeSpinner fifthSpinner1 = (KeyCodeSpinner) view;
        view = dialog.findViewById(R.id.sixthSpinner1);
        KeyCodeSpinner sixthSpinner1 = (KeyCodeSpinner) view;
        view = dialog.findViewById(R.id.controllerMappingButton);
        Button mappingButton = (Button) view;
        view = dialog.findViewById(R.id.saveButton);
        Button saveButton = (Button) view;
        // Slot 0 of each key array feeds the first spinner of its pair; each array needs at least
        // two elements, since slot 1 is read next and a shorter array throws
        // ArrayIndexOutOfBoundsException while the dialog is built.
        leftSpinner.setKey(this.config.leftKeys[0]);
        rightSpinner.setKey(this.config.rightKeys[0]);
        cleftSpinner.setKey(this.config.cLeftKeys[0]);
        crightSpinner.setKey(this.config.cRightKeys[0]);
        firstSpinner.setKey(this.config.firstKeys[0]);
        secondSpinner.setKey(this.config.secondKeys[0]);
        thirdSpinner.setKey(this.config.thirdKeys[0]);
        fourthSpinner.setKey(this.config.fourthKeys[0]);
        fifthSpinner.setKey(this.config.fifthKeys[0]);
        sixthSpinner.setKey(this.config.sixthKeys[0]);
        leftSpinner1.setKey(this.config.leftKeys[1]);
        rightSpinner1.setKey(this.config.rightKeys[1]);
        cleftSpinner1.setKey(this.config.cLeftKeys[1]);
        crightSpinner1.setKey(this.config.cRightKeys[1]);
        firstSpinner1.setKey(this.config.firstKeys[1]);
        secondSpinner1.setKey(this.config.secondKeys[1]);
        thirdSpinner1.setKey(this.config.thirdKeys[1]);
        fourthSpinner1.setKey(this.config.fourthKeys[1]);
        fifthSpinner1.setKey(this.config.fifthKeys[1]);
        sixthSpinner1.setKey(this.config.sixthKeys[1]);
        // Both lists come from string-array resources, so their entries are text and are matched
        // against the config values as strings.
        ArrayAdapter<CharSequence> opacityAdapter = ArrayAdapter.createFromResource(context, R.array.opacity_array, R.layout.spinner_item);
        ArrayAdapter<CharSequence> scaleAdapter = ArrayAdapter.createFromResource(context, R.array.scale_array, R.layout.spinner_item);
        opacityAdapter.setDropDownViewResource(R.layout.spinner_item);
        scaleAdapter.setDropDownViewResource(R.layout.spinner_item);
        opacitySpinner.setAdapter(opacityAdapter);
        sizeSpinner.setAdapter(scaleAdapter);
        // The stored value is matched by its text, e.g. an opacity of 80 looks for the entry "80",
        // and the position found selects that entry.
        String selected = this.config.opacity.toString();
        int fallbackPosition;
        // Both positions start at 0, so the first entry is selected whenever the lookup throws.
        int opacityPosition = fallbackPosition = 0;

        try {
            opacityPosition = opacityAdapter.getPosition(selected);
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder();
            sb.append(Log.getStackTraceString(e));
            Log.d("SettingsDialog", sb.toString());
        }

        opacitySpinner.setSelection(opacityPosition);
        selected = this.config.scale.toString();

        int scalePosition;
        try {
            scalePosition = scaleAdapter.getPosition(selected);
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder();
            sb.append(Log.getStackTraceString(e));
            Log.d("SettingsDialog", sb.toString());
            scalePosition = fallbackPosition;
        }

        sizeSpinner.setSelection(scalePosition);
        // Index 0 makes the listener write opacity; any other index makes it write scale.
        opacitySpinner.setOnItemSelectedListener(new SettingsSpinnerListener(this, 0));
        sizeSpinner.setOnItemSelectedListener(new SettingsSpinnerListener(this, 1));
        mappingButton.setOnClickListener(new KeyMappingDialogClickListener(this, 6));
        // Spinners go in pairs, slot 0 then slot 1, in the order fourth, fifth, sixth, first,
        // second, third, left, right, c-left, c-right; SaveSettingsListener takes them
        // positionally, so this order must match its parameters.
        saveButton.setOnClickListener(
                new SaveSettingsListener(
                        this, fourthSpinner, fourthSpinner1, fifthSpinner, fifthSpinner1, sixthSpinner, sixthSpinner1, firstSpinner, firstSpinner1, secondSpinner, secondSpinner1, thirdSpinner, thirdSpinner1, leftSpinner, leftSpinner1, rightSpinner, rightSpinner1, cleftSpinner, cleftSpinner1, crightSpinner, crightSpinner1));
    }
}
