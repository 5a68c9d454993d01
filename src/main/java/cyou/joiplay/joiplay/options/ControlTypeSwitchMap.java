/*
 * Maps each Options.ControlType ordinal to a fixed case number, with 1 for FileSelection, 2 for
 * SingleChoiceDialog and 3 for Switch. Any other constant keeps 0, so switch statements over
 * control types can branch on these stable numbers.
 */
package cyou.joiplay.joiplay.options;

// Ordinal lookup table for switches over Options$ControlType
public abstract class ControlTypeSwitchMap {
    public static final int[] $SwitchMap$cyou$joiplay$joiplay$options$Options$ControlType;

    static {
        int[] switchMap = new int[Options.ControlType.values().length];
        // Each assignment has its own try, so a NoSuchFieldError for one constant skips only that
        // entry and the others are still filled.
        try {
            switchMap[Options.ControlType.FileSelection.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            switchMap[Options.ControlType.SingleChoiceDialog.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            switchMap[Options.ControlType.Switch.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$cyou$joiplay$joiplay$options$Options$ControlType = switchMap;
    }
}
