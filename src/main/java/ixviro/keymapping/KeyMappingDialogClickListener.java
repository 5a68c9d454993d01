// Click listener of the gamepad dialogs, picked by kind. Kind 5: the key-mapping dialog's Close.
// Kind 6: the gamepad settings dialog's controller-mapping button opens the key-mapping dialog.
package ixviro.keymapping;

import android.view.View;


/**
 * onClick casts target according to kind; kinds other than 5 and 6 do nothing.
 */
public final class KeyMappingDialogClickListener implements View.OnClickListener {
    private final Object target;
    private final int kind;

    public KeyMappingDialogClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 5) {
            ((KeyMappingDialog) target).dialog.dismiss();
        } else if (kind == 6) {
            SettingsDialog settings = (SettingsDialog) target;
            // The new dialog shares the settings dialog's context, game and the same config
            // object; each click builds a fresh one and stores it in settings.mapping.
            KeyMappingDialog mapping = new KeyMappingDialog(settings.context, settings.game, settings.config);
            settings.mapping = mapping;
            mapping.dialog.show();
        }
    }
}
