/*
 * Table from each LauncherFragment.LayoutMode ordinal to a fixed case number: GridSmall gives 1,
 * GridLarge 2 and List 3. The array is sized from values(), so every ordinal has a slot, and any
 * slot not filled stays 0.
 */
package cyou.joiplay.joiplay.fragments;

public abstract class LayoutModeSwitchMap {
    public static final int[] $SwitchMap$cyou$joiplay$joiplay$fragments$LauncherFragment$LayoutMode;

    static {
        int[] mapping = new int[LauncherFragment.LayoutMode.values().length];
        // Each assignment has its own try, so a constant missing at run time leaves only its own
        // slot at 0 while the others are still filled.
        try {
            mapping[LauncherFragment.LayoutMode.GridSmall.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[LauncherFragment.LayoutMode.GridLarge.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[LauncherFragment.LayoutMode.List.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$cyou$joiplay$joiplay$fragments$LauncherFragment$LayoutMode = mapping;
    }
}
