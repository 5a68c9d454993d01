package cyou.joiplay.joiplay.fragments

import cyou.joiplay.commons.models.PrimitiveData

// Readers of the PrimitiveData values in the Settings maps, as the settings screen
// and its listeners call them.

/** A boolean value, or a string value read as "true"/"false". */
fun PrimitiveData.toBoolean(): Boolean = booleanValue ?: stringValue.toBoolean()

fun Map<String, PrimitiveData>.getStringOrDefault(key: String, default: String): String =
    this[key]?.stringValue ?: default

fun Map<String, PrimitiveData>.getIntOrDefault(key: String, default: Int): Int =
    this[key]?.intValue ?: default

fun getInt(map: Map<String, PrimitiveData>, key: String, default: Int): Int = map.getIntOrDefault(key, default)

fun getString(map: Map<String, PrimitiveData>, key: String, default: String): String =
    map.getStringOrDefault(key, default)

fun getBoolean(map: Map<String, PrimitiveData>, key: String, default: Boolean): Boolean = map[key]?.booleanValue ?: default
