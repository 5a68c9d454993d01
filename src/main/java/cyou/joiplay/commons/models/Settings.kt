/*
 * Holds settings as separate maps from string keys to PrimitiveData, one per section, plus a
 * nullable theme config, and can be both kotlinx-serialized and passed as a Java Serializable.
 */
package cyou.joiplay.commons.models

import cyou.joiplay.commons.theme.ThemeManager.ThemeConfig
import kotlinx.serialization.Serializable
import java.io.Serializable as JavaSerializable

/**
 * Data-class copy() is shallow, so a copy shares these mutable maps with the original.
 */
@Serializable
data class Settings(
    val app: MutableMap<String, PrimitiveData> = mutableMapOf(),
    var themeConfig: ThemeConfig? = ThemeConfig(),
    val gamepad: MutableMap<String, PrimitiveData> = mutableMapOf(),
    val renpy: MutableMap<String, PrimitiveData> = mutableMapOf(),
    val html: MutableMap<String, PrimitiveData> = mutableMapOf(),
    val rpg: MutableMap<String, PrimitiveData> = mutableMapOf(),
    val essentials: MutableMap<String, PrimitiveData> = mutableMapOf(),
    val ruffle: MutableMap<String, PrimitiveData> = mutableMapOf(),
    val others: MutableMap<String, PrimitiveData> = mutableMapOf()
) : JavaSerializable
