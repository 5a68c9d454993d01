/*
 * Maps each Options.OptionType ordinal to a case number, with 1 for Integer, 2 for Boolean and 3
 * for String. Any other constant stays 0.
 */
package cyou.joiplay.joiplay.options;

// Ordinal lookup table for switches over Options$OptionType
public abstract class OptionTypeSwitchMap {
    public static final int[] $SwitchMap$cyou$joiplay$joiplay$options$Options$OptionType;

    static {
        // The array is sized by values().length, so every ordinal has a slot, including constants
        // not listed below.
        int[] switchMap = new int[Options.OptionType.values().length];
        try {
            switchMap[Options.OptionType.Integer.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            switchMap[Options.OptionType.Boolean.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            switchMap[Options.OptionType.String.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$cyou$joiplay$joiplay$options$Options$OptionType = switchMap;
    }
}
