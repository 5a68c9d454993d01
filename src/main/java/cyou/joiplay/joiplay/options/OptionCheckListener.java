/*
 * Writes a switch's checked state back into an Options holder. When the CompoundButton toggles,
 * onCheckedChanged looks up the option with the same name in holder.optionMap and sets that
 * option's value to the new Boolean.
 */
package cyou.joiplay.joiplay.options;

import android.widget.CompoundButton;

import kotlin.jvm.internal.Intrinsics;

public final class OptionCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final Options holder;
    public final Option option;

    public OptionCheckListener(Options options, Option option) {
        this.holder = options;
        this.option = option;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        Options holder = this.holder;
        Intrinsics.checkNotNullParameter(holder, "this$0");
        Option option = this.option;
        Intrinsics.checkNotNullParameter(option, "$option");
        // Store the new switch state on the tracked option with the same name
        Option tracked = holder.optionMap.get(option.name);
        if (tracked != null) {
            Boolean checked = isChecked;
            Intrinsics.checkNotNullParameter(checked, "<set-?>");
            tracked.value = checked;
        }
    }
}
