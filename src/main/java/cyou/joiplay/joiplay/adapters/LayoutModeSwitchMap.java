/*
 * Builds an array once, at class load, indexed by LayoutMode ordinal, holding 1 for GridSmall, 2
 * for GridLarge and 3 for List. A switch can index it with mode.ordinal() so its case numbers stay
 * fixed even if the enum's order changes.
 */
package cyou.joiplay.joiplay.adapters;

import cyou.joiplay.joiplay.fragments.LauncherFragment;

// Switch table mapping LauncherFragment.LayoutMode ordinals to case numbers.
public abstract class LayoutModeSwitchMap {
    public static final int[] $SwitchMap$cyou$joiplay$joiplay$fragments$LauncherFragment$LayoutMode;

    static {
        int[] modes = new int[LauncherFragment.LayoutMode.values().length];
        try {
            modes[LauncherFragment.LayoutMode.GridSmall.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            modes[LauncherFragment.LayoutMode.GridLarge.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            modes[LauncherFragment.LayoutMode.List.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$cyou$joiplay$joiplay$fragments$LauncherFragment$LayoutMode = modes;
    }
}
