/*
 * Describes one configurable option: its name, current value, value type, the control kind that
 * edits it, an optional parent name, two int fields titleRes and textRes, and an optional list of
 * choices. value is the only mutable field, and listeners such as OptionCheckListener replace it
 * as the user edits. equals, hashCode and toString all use every one of the eight fields.
 */
package cyou.joiplay.joiplay.options;

import kotlin.jvm.internal.Intrinsics;


import java.util.List;

public final class Option {
    public static final OptionCompanion Companion = new OptionCompanion();
    public final Options.ControlType controlType;
    public final List<String> options;
    public final String parent;
    public final int textRes;
    public final int titleRes;
    public final Options.OptionType type;
    public final String name;
    public Object value;

    public Option(String name, Object value, Options.OptionType type, Options.ControlType controlType, String parent, int titleRes, int textRes) {
        // Leaves options null, for controls that come with no choice list.
        this(name, value, type, controlType, parent, titleRes, textRes, null);
    }

    public Option(String name, Object value, Options.OptionType type, Options.ControlType controlType, String parent, int titleRes, int textRes, List options) {
        // name, parent and options get no null check, so any of them may be null; value, type and
        // controlType may not.
        Intrinsics.checkNotNullParameter(value, "value");
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(controlType, "controlType");
        this.name = name;
        this.value = value;
        this.type = type;
        this.controlType = controlType;
        this.parent = parent;
        this.titleRes = titleRes;
        this.textRes = textRes;
        this.options = options;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Option)) {
            return false;
        }
        Option option = (Option) obj;
        // Intrinsics.areEqual counts two nulls as equal and otherwise calls equals, so a null
        // parent or options does not throw here. The enum fields are compared by identity.
        return Intrinsics.areEqual(this.name, option.name) && Intrinsics.areEqual(this.value, option.value) && this.type == option.type && this.controlType == option.controlType && Intrinsics.areEqual(this.parent, option.parent) && this.titleRes == option.titleRes && this.textRes == option.textRes && Intrinsics.areEqual(this.options, option.options);
    }

    @Override
    public final int hashCode() {
        // value feeds into the hash, so setting a new value changes hashCode. An Option used as a
        // HashMap key or HashSet member must not have its value changed while stored there.
        return (((((java.util.Objects.hashCode(this.parent) + (this.controlType.hashCode() + ((this.type.hashCode() + ((this.value.hashCode() + (this.name.hashCode() * 31)) * 31)) * 31)) * 31) * 31 + this.titleRes) * 31) + this.textRes) * 31) + (this.options == null ? 0 : this.options.hashCode());
    }

    @Override
    public final String toString() {
        return "Option(name=" + this.name + ", value=" + this.value + ", type=" + this.type + ", controlType=" + this.controlType + ", parent=" + this.parent + ", titleRes=" + this.titleRes + ", textRes=" + this.textRes + ", options=" + this.options + ')';
    }
}
