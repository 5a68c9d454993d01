/*
 * Describes one plugin entry with a name, an on/off status, a description and its parameters held
 * as an org.json JSONObject. Name, description and parameters are null-checked in the constructor
 * and in their setters, so they stay non-null whenever they are set through this class. Status is
 * a primitive boolean and can be changed freely with setStatus.
 */
package cyou.joiplay.joiplay.models;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

import org.json.JSONObject;

public final class MVPlugin implements Serializable {
    private String description;
    private String name;
    /**
     * getParameters returns this same JSONObject, not a copy, so a caller that edits the returned
     * object changes this plugin's parameters too.
     */
    private JSONObject parameters;
    private boolean status;

    /**
     * Every reference argument goes through Intrinsics.checkNotNullParameter. Only status, a primitive, skips it.
     */
    public MVPlugin(String name, boolean status, String description, JSONObject parameters) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(description, "description");
        Intrinsics.checkNotNullParameter(parameters, "parameters");
        this.name = name;
        this.status = status;
        this.description = description;
        this.parameters = parameters;
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getName() {
        return this.name;
    }

    public final JSONObject getParameters() {
        return this.parameters;
    }

    public final boolean getStatus() {
        return this.status;
    }

    public final void setDescription(String description) {
        Intrinsics.checkNotNullParameter(description, "<set-?>");
        this.description = description;
    }

    public final void setName(String name) {
        Intrinsics.checkNotNullParameter(name, "<set-?>");
        this.name = name;
    }

    /**
     * Replaces the whole parameters object; to change a single entry instead, edit the object that
     * getParameters returns.
     */
    public final void setParameters(JSONObject parameters) {
        Intrinsics.checkNotNullParameter(parameters, "<set-?>");
        this.parameters = parameters;
    }

    public final void setStatus(boolean status) {
        this.status = status;
    }
}
