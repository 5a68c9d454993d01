/*
 * Holds one compatibility record with a name, version, type, rating, issues text, a patch string
 * and an integer id, and a getter and setter for each. The constructor and the setters for name,
 * version, type, rating and issues each pass their string through
 * Intrinsics.checkNotNullParameter, which throws on null. Those five fields therefore hold
 * non-null values as long as they are set only through this class.
 */
package cyou.joiplay.joiplay.models;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class Compatibility implements Serializable {
    /**
     * Plain int with no range check, so setId and the constructor accept zero, negative or
     * duplicate ids alike.
     */
    private int id;
    private String issues;
    private String name;
    private String patch;
    private String rating;
    private String type;
    private String version;

    /**
     * Every string argument except patch goes through Intrinsics.checkNotNullParameter. Patch is the one string stored
     * without that call, and setPatch below matches.
     */
    public Compatibility(String name, String version, String type, String rating, String issues, String patch, int id) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(version, "version");
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(rating, "rating");
        Intrinsics.checkNotNullParameter(issues, "issues");
        this.name = name;
        this.version = version;
        this.type = type;
        this.rating = rating;
        this.issues = issues;
        this.patch = patch;
        this.id = id;
    }

    public final int getId() {
        return this.id;
    }

    public final String getIssues() {
        return this.issues;
    }

    public final String getName() {
        return this.name;
    }

    public final String getPatch() {
        return this.patch;
    }

    public final String getRating() {
        return this.rating;
    }

    public final String getType() {
        return this.type;
    }

    public final String getVersion() {
        return this.version;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setIssues(String issues) {
        // "<set-?>" is the parameter label that Intrinsics puts in the exception message when null
        // is passed; the other checked setters use the same label.
        Intrinsics.checkNotNullParameter(issues, "<set-?>");
        this.issues = issues;
    }

    public final void setName(String name) {
        Intrinsics.checkNotNullParameter(name, "<set-?>");
        this.name = name;
    }

    /**
     * Unlike the other string setters, there is no Intrinsics.checkNotNullParameter call here, which keeps patch consistent
     * with the constructor.
     */
    public final void setPatch(String patch) {
        this.patch = patch;
    }

    public final void setRating(String rating) {
        Intrinsics.checkNotNullParameter(rating, "<set-?>");
        this.rating = rating;
    }

    public final void setType(String type) {
        Intrinsics.checkNotNullParameter(type, "<set-?>");
        this.type = type;
    }

    public final void setVersion(String version) {
        Intrinsics.checkNotNullParameter(version, "<set-?>");
        this.version = version;
    }
}
