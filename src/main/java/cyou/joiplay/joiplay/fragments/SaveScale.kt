/*
 * Stores the chosen gamepad button scale in the shared settings, then saves them.
 */
package cyou.joiplay.joiplay.fragments

import cyou.joiplay.joiplay.options.toPrimitiveData
import app.core.SettingsHelpers
import cyou.joiplay.commons.models.Settings
import cyou.joiplay.joiplay.models.SettingsFactory
import kotlin.jvm.internal.Ref
import cyou.joiplay.commons.models.PrimitiveData

/**
 * The entry at index, taken through getClampedItem, is parsed as an int under btnScale; a
 * non-numeric entry makes parseInt throw before anything is changed.
 */
internal fun saveScale(settings: Ref.ObjectRef<Settings>, scaleValues: List<String?>, index: Int) {
    ((settings.element.gamepad)).put("btnScale", (Integer.parseInt(SettingsHelpers.getClampedItem(scaleValues, -1, index))).toPrimitiveData())
    SettingsFactory.save((settings.element), null)
}
