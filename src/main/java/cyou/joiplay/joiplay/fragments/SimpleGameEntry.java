/*
 * Mutable record of one game's id, title, version, executable, folder, icon and type, each
 * starting as an empty string. equals compares all seven fields through Kotlin's null-safe
 * Intrinsics.areEqual. hashCode combines the same fields with the usual multiply-by-31 scheme, so
 * equal entries hash alike.
 */
package cyou.joiplay.joiplay.fragments;

import kotlin.jvm.internal.Intrinsics;

public final class SimpleGameEntry {
    /**
     * The fields are public and mutable; changing one after the entry is placed in a hashed
     * collection changes its hashCode.
     */
    public String id = "";
    public String title = "";
    public String version = "";
    public String executable = "";
    public String folder = "";
    public String icon = "";
    public String type = "";

    @Override
    public String toString() {
        return "SimpleGameEntry(id=" + id + ", title=" + title + ", version=" + version + ", executable=" + executable + ", folder=" + folder + ", icon=" + icon + ", type=" + type + ')';
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SimpleGameEntry)) {
            return false;
        }

        SimpleGameEntry otherEntry = (SimpleGameEntry) other;
        return Intrinsics.areEqual(id, otherEntry.id) &&
                Intrinsics.areEqual(title, otherEntry.title) &&
                Intrinsics.areEqual(version, otherEntry.version) &&
                Intrinsics.areEqual(executable, otherEntry.executable) &&
                Intrinsics.areEqual(folder, otherEntry.folder) &&
                Intrinsics.areEqual(icon, otherEntry.icon) &&
                Intrinsics.areEqual(type, otherEntry.type);
    }

    @Override
    public int hashCode() {
        // Every field is dereferenced, so a null field makes this call throw. With all defaults,
        // each term is "".hashCode(), which is 0, so the result is 0.
        int result = id.hashCode();
        result = 31 * result + title.hashCode();
        result = 31 * result + version.hashCode();
        result = 31 * result + executable.hashCode();
        result = 31 * result + folder.hashCode();
        result = 31 * result + icon.hashCode();
        result = 31 * result + type.hashCode();
        return result;
    }
}
