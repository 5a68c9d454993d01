// Stand-in for an R8-merged class of the gamepad dialogs' click lambdas (placed in this package by
// R8; not material-dialogs code). Kind 5: the key-mapping dialog's Close. Kind 6: the gamepad
// settings dialog's controller-mapping button opens the key-mapping dialog.
package com.afollestad.materialdialogs.bottomsheets;

import android.view.View;

import ixviro.keymapping.KeyMappingDialog;
import ixviro.keymapping.SettingsDialog;

public final class a_2 implements View.OnClickListener {
    private final Object target;
    private final int kind;

    public a_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 5) {
            ((KeyMappingDialog) target).dialog.dismiss();
        } else if (kind == 6) {
            SettingsDialog settings = (SettingsDialog) target;
            KeyMappingDialog mapping = new KeyMappingDialog(settings.context, settings.game, settings.config);
            settings.mapping = mapping;
            mapping.dialog.show();
        }
    }
}
