/*
 * Collects small, mostly stateless helpers for the settings screen. They build strings and key
 * codes, read nested JSON and gamepad settings, bind option buttons, and guard values by throwing
 * ClassCastException when they are not null. Most of them stand alone, but the helpers at the end
 * delegate: clampedGet calls getClampedItem and bind calls bindClickListener. The StringBuilder
 * helpers change the builder they are given before returning its text, so the caller's builder
 * keeps the appended content.
 */
package app.core

import cyou.joiplay.joiplay.options.toPrimitiveData
import cyou.joiplay.joiplay.fragments.getInt
import android.os.Parcelable
import android.view.KeyEvent
import android.widget.Button

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.internal.measurement.p4_2
import com.google.android.gms.internal.measurement.r3_2
import com.google.android.gms.internal.measurement.zzbl
import kotlin.jvm.internal.Intrinsics

import cyou.joiplay.commons.models.PrimitiveData
import cyou.joiplay.commons.models.Settings
import cyou.joiplay.joiplay.fragments.OptionClickListener
import cyou.joiplay.joiplay.fragments.SettingsFragment

import com.afollestad.materialdialogs.MaterialDialog

import callbacks.MessageSettingsApplier

import java.util.ArrayList
import java.util.Arrays
import java.util.HashSet
import java.util.ServiceConfigurationError

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref

import kotlinx.coroutines.android.a_2
import kotlinx.coroutines.android.b_2
import kotlinx.coroutines.internal.r_2

import org.json.JSONException
import org.json.JSONObject

/** The settings screen's helper functions; Java and Kotlin both call them as SettingsHelpers.x. */
object SettingsHelpers {
/**
 * Returns an iterator over a one-element, fixed-size list holding a new a_2, so remove() is
 * unsupported. If constructing it throws anything, that is rethrown as ServiceConfigurationError
 * carrying the original message and cause.
 */
fun androidDispatcherServices(): MutableIterator<r_2> {
    try {
        return Arrays.asList<r_2>(a_2()).iterator()
    }
    catch (throwable: Throwable) {
        throw ServiceConfigurationError(throwable.message, throwable)
    }
}


/**
 * Throws on every call, null included; obj is never read.
 */
fun throwClassCast(obj: Any?) {
    throw ClassCastException()
}


/**
 * Maps value linearly, so value 5, min 2, scale 10 and offset 1 give (5 - 2) * 10 + 1 = 31.
 */
fun scaleAndOffset(value: Float, min: Float, scale: Float, offset: Float): Float =
        (value - min) * scale + offset


/**
 * The stored key code for action, or default, is turned into its KeyEvent name, and expectedName
 * is stripped when it is a prefix. With "KEYCODE_" that turns KEYCODE_A into "A". The result is
 * that name's position in gamepadKeys, or -1 if it is absent. A null gamepadKeys throws
 * NullPointerException, and defaultName is only the label used by the null check.
 */
fun findGamepadKeyIndex(appSettings: Settings, action: String, default: Int, defaultName: String, expectedName: String, gamepadKeys: List<String>?): Int {
    val keyName = KeyEvent.keyCodeToString(getInt(appSettings.gamepad, action, default))
    Intrinsics.checkNotNullExpressionValue(keyName, defaultName)
    return gamepadKeys!!.indexOf(keyName.removePrefix(expectedName))
}


/**
 * Text "a" (hash 97) with index 3 and multiplier 31 gives (97 + 3) * 31 = 3100; larger results
 * wrap around on Int overflow.
 */
@JvmStatic
fun hashCombine(text: String, index: Int, multiplier: Int): Int =
        (text.hashCode() + index) * multiplier


/**
 * A defaultsMask of 5 passes null for messageRes and applySettings but keeps text. The return
 * value is always result, unaffected by the dialog.
 */
fun showMessageWithDefaults(messageRes: Int, receiver: MaterialDialog, text: CharSequence?, applySettings: MessageSettingsApplier?, defaultsMask: Int, marker: Any?, result: Int): Int? {
    // Each set bit of defaultsMask leaves the matching argument of message() at its default
    receiver.message(
            if ((defaultsMask and 1) != 0) null else messageRes,
            if ((defaultsMask and 2) != 0) null else text,
            if ((defaultsMask and 4) != 0) null else applySettings)
    return result
}


@Throws(JSONException::class)
fun getNestedInt(jsonObj: JSONObject, nestedObjName: String, keyInNestedObj: String): Int? {
    // Throws JSONException if nestedObjName is missing or not an object.
    val nestedObj = jsonObj.getJSONObject(nestedObjName)
    // Throws JSONException if the key is missing or not convertible to an int, so this never
    // returns null despite the Int? type.
    return nestedObj.getInt(keyInNestedObj)
}


/**
 * context is read only after r3_2.D has received it; a key outside its bounds throws
 * IndexOutOfBoundsException.
 */
fun zzbl.recordAndGet(i: Int, context: ArrayList<Any>, key: Int): Any? {
    r3_2.D(name, i, context)
    return context.get(key)
}


/**
 * The index is min(index, size + offsetFromEnd). With size 5, offsetFromEnd -1 and index 10 it
 * reads index 4, the last item.
 * If offsetFromEnd is not negative and index >= size, get() throws.
 */
fun <T> getClampedItem(receiver: List<T>, offsetFromEnd: Int, index: Int): T =
        receiver.get(Math.min(index, receiver.size + offsetFromEnd))


fun appendExceptionLabel(view: RecyclerView, receiver: StringBuilder): String {
    // Each part is printed with its toString, so a missing adapter or layout manager shows as
    // "null".
    receiver.append(" " + view + ", adapter:" + view.adapter + ", layout:" + view.layoutManager + ", context:" + view.context)
    // Returns everything in the builder, including text present before this call.
    return receiver.toString()
}


fun concatWithInt(prefix: String, number: Int): String =
        StringBuilder(prefix).append(number).toString()


fun concatIntAndString(prefix: String, number: Int, suffix: String): String =
        StringBuilder(prefix).append(number).append(suffix).toString()


fun concatFragment(prefix: String, fragment: Fragment, suffix: String): String =
        StringBuilder(prefix).append(fragment).append(suffix).toString()


/**
 * Nullable operands print as "null", so concat(null, "x") is "nullx".
 */
fun concat(a: String?, b: String?): String =
        a + b


fun appendIntAndString(receiver: StringBuilder, number: Int, suffix: String): String {
    receiver.append(number)
    receiver.append(suffix)
    return receiver.toString()
}


@JvmStatic
fun appendStringAndChar(receiver: StringBuilder, message: String, ch: Char): String {
    receiver.append(message)
    receiver.append(ch)
    return receiver.toString()
}


fun appendThreeStrings(receiver: StringBuilder, prefix: String, middle: String, suffix: String): String {
    receiver.append(prefix)
    receiver.append(middle)
    receiver.append(suffix)
    return receiver.toString()
}


/**
 * Returns the builder itself rather than its text, so callers can keep appending.
 */
fun newBuilderWithIntAndString(prefix: String, number: Int, suffix: String): StringBuilder =
        StringBuilder(prefix).append(number).append(suffix)


fun newBuilderWithStrings(first: String, second: String, third: String): StringBuilder =
        StringBuilder(first).append(second).append(third)


/**
 * Same pattern as androidDispatcherServices, wrapping a new b_2.
 */
fun coroutineDispatcherServices(): MutableIterator<kotlinx.coroutines.CoroutineExceptionHandler> {
    try {
        return Arrays.asList<kotlinx.coroutines.CoroutineExceptionHandler>(b_2()).iterator()
    }
    catch (throwable: Throwable) {
        throw ServiceConfigurationError(throwable.message, throwable)
    }
}


fun noop() {
}


/**
 * Null passes; any non-null value throws.
 */
fun requireNullParcelable(data: Parcelable?) {
    if (data != null) throw ClassCastException()
}


fun requireNullPayload(payload: p4_2?) {
    if (payload != null) throw ClassCastException()
}


fun bindClickListener(fragment: SettingsFragment, values: List<String>, settings: Ref.ObjectRef<Settings>, option: Int, button: Button) {
    // Passes the ObjectRef holder itself, not its current element, so the listener and the caller
    // share one holder.
    button.setOnClickListener(OptionClickListener(fragment, values, settings, option))
}


fun requireNullObject(obj: Any?) {
    if (obj != null) throw ClassCastException()
}


/**
 * sb keeps the appended suffix, and a null keySuffix appends "null". An unrecognized name maps to
 * KEYCODE_UNKNOWN, and put replaces any value already stored under key.
 */
fun putKeyCode(sb: StringBuilder, keySuffix: String?, map: MutableMap<String, PrimitiveData>, key: String) {
    sb.append(keySuffix)
    map.put(key, (KeyEvent.keyCodeFromString(sb.toString())).toPrimitiveData())
}


/**
 * Equal strings collapse, so the set grows by anywhere from zero to four entries.
 */
fun addFourToSet(set: HashSet<String>, first: String, second: String, third: String, fourth: String) {
    set.add(first)
    set.add(second)
    set.add(third)
    set.add(fourth)
}


fun requireNullContext(item: CoroutineContext.Element?) {
    if (item != null) throw ClassCastException()
}

    /** Int key code for a key label, e.g. ("KEYCODE_", "A") gives KEYCODE_A as a setting value. */
    fun getKeyCode(prefix: String, label: String): PrimitiveData = (KeyEvent.keyCodeFromString(prefix + label)).toPrimitiveData()

    /** Same as getClampedItem, under the name the key-code savers use. */
    fun <T> clampedGet(receiver: List<T>, offsetFromEnd: Int, index: Int): T = getClampedItem(receiver, offsetFromEnd, index)

    /** The settings screen binds its list-choice buttons through this. */
    fun bind(fragment: SettingsFragment, values: List<String>, settings: Ref.ObjectRef<Settings>, option: Int, button: Button) =
        bindClickListener(fragment, values, settings, option, button)

    /** hashCombine for any value; null counts as 0. */
    @JvmStatic
    fun combineHash(value: Any?, index: Int, multiplier: Int): Int = ((value?.hashCode() ?: 0) + index) * multiplier
}
