package cyou.joiplay.joiplay.options

import cyou.joiplay.commons.models.PrimitiveData

/**
 * A null value, or one not matching type, throws on the cast.
 */
fun Option.toPrimitiveData(): PrimitiveData {
    return when(this.type) {
        Options.OptionType.Boolean -> (this.value as Boolean).toPrimitiveData()
        Options.OptionType.Integer -> (this.value as Int).toPrimitiveData()
        Options.OptionType.String -> (this.value as String).toPrimitiveData()
    }
}

fun Boolean.toPrimitiveData() = PrimitiveData(null, null, this)

fun Int.toPrimitiveData() = PrimitiveData(this, null, null)

fun String.toPrimitiveData() = PrimitiveData(null, this, null)

/** The plain value a saved setting holds, in the form the option rows show and edit. */
fun PrimitiveData.value(): Any? = booleanValue ?: intValue ?: stringValue
