/*
 * Groups single-step helpers: response checks, resource string arrays, small arithmetic, string
 * and builder assembly, PDF dictionary writes, analytics logging and a few view and canvas calls.
 * They share no state and each acts only on its arguments. Several return the builder, buffer or
 * instance they produced, so the caller can chain the next step.
 */
package app.compat2

import android.content.res.Resources
import android.graphics.Canvas
import android.text.Editable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import com.google.android.material.textfield.TextInputEditText
import com.itextpdf.text.pdf.ByteBuffer
import com.itextpdf.text.pdf.PdfArray
import com.itextpdf.text.pdf.PdfDictionary
import com.itextpdf.text.pdf.PdfName
import com.itextpdf.text.pdf.PdfNumber
import com.v2.analytics.AnalyticsHelper
import com.v2.sharedPref.SharedPref
import com.v2.utilities.CmnUtils

import java.io.File
import java.io.IOException
import java.io.OutputStream
import java.util.Arrays
import java.util.HashMap
import java.util.Locale

import org.apache.commons.compress.harmony.pack200.PackingUtils

import retrofit2.Call
import retrofit2.Response

/**
 * The callers reach these helpers through the object. The overloads that take one more text are
 * the forms the callers use: that text is the message for a null result and is not used.
 */
object AppHelpers {

fun readRemoteConfig(pref: SharedPref, utils: CmnUtils, c: Class<*>, message: String): Any = readRemoteConfig(pref, utils, c)

fun isResponseSuccessful(call: Call<*>, callName: String, response: Response<*>, responseName: String): Boolean = isResponseSuccessful(call, response)

fun getStringArrayList(resources: Resources, message: String, id: Int): List<String> = getStringArrayList(resources, id)

fun getStringArrayMutable(resources: Resources, message: String, id: Int): MutableList<String> = getStringArrayMutable(resources, id)

fun toLowerAndReplace(text: String, locale: Locale, message: String, oldValue: String, newValue: String): String = toLowerAndReplace(text, locale, oldValue, newValue)

fun putFloatArray(values: FloatArray, dictionary: PdfDictionary, name: PdfName) {
    dictionary.put(name, PdfArray(values))
}

fun isResponseSuccessful(call: Call<*>, response: Response<*>): Boolean {
    return response.isSuccessful
}

/**
 * For value 2, factor 3, offset 4 and divisor 5 the result is (6 + 4) / 5 = 2.0; a zero divisor
 * gives infinity or NaN rather than throwing, as Double division does.
 */
fun affineDivide(value: Double, factor: Double, offset: Double, divisor: Double): Double {
    return ((value * factor) + offset) / divisor
}

fun getStringArrayList(resources: Resources, id: Int): List<String> {
    return resources.getStringArray(id).toList()
}

/**
 * With start 10 and factors 1, 2 and 3 the result is 10 - 6 = 4.0.
 */
fun subtractProduct(first: Double, second: Double, third: Double, start: Double): Double {
    return start - (first * second * third)
}

/**
 * Returns getAction rather than getActionMasked, so pointer-index bits stay in the value.
 */
fun requestDisallowInterceptAndGetAction(view: View, disallow: Boolean, event: MotionEvent): Int {
    view.getParent().requestDisallowInterceptTouchEvent(disallow)
    return event.getAction()
}

/**
 * The !! throws a NullPointerException when the field has no Editable.
 */
fun getTextLength(text: TextInputEditText): Int {
    return text.getText()!!.length
}

fun inflaterFrom(group: ViewGroup): LayoutInflater {
    return LayoutInflater.from(group.getContext())
}

/**
 * The name bytes and the suffix are appended to the caller's buffer, and that same buffer is
 * returned for further appends.
 */
fun appendName(name: PdfName, buffer: ByteBuffer, suffix: String): ByteBuffer {
    return buffer.append(name.getBytes()).append(suffix)
}

fun logEventAndGetInstance(prefix: String, suffix: String, helper: AnalyticsHelper, map: Map<*, *>?, companion: AnalyticsHelper.Companion): AnalyticsHelper {
    helper.logEvent(prefix + suffix, map)
    return companion.getInstance()
}

/**
 * The cast to non-null Any fails when stringToObject gives null, so callers get an exception
 * rather than a null value.
 */
fun readRemoteConfig(pref: SharedPref, utils: CmnUtils, c: Class<*>): Any {
    return utils.stringToObject(pref.remoteConfigValues(), c) as Any
}

fun fileToString(file: File, prefix: String): String {
    return prefix + file
}

/**
 * Drops head characters from the start and tail characters from the end: "abcdef" with head 2 and
 * tail 1 gives "cde". A head past length minus tail throws.
 */
fun trimEnds(text: String, tail: Int, head: Int): String {
    return text.substring(head, text.length - tail)
}

fun joinWithNumber(prefix: String, number: Int, middle: String, suffix: String): String {
    return prefix + number + middle + suffix
}

fun concatObject(prefix: String, o: Any?): String {
    return prefix + o
}

/**
 * Lowercasing runs first, so oldValue matches only when written in lowercase: "A-B" with "-"
 * replaced by "_" gives "a_b".
 */
fun toLowerAndReplace(text: String, locale: Locale, oldValue: String, newValue: String): String {
    return text.lowercase(locale).replace(oldValue, newValue)
}

/**
 * The builder keeps the appended tail, and the whole builder text is returned, not just the
 * substring.
 */
fun appendSubstring(builder: StringBuilder, start: Int, text: String): String {
    builder.append(text.substring(start))
    return builder.toString()
}

/**
 * Only the first count arguments reach the format; a count above args.size pads with nulls, which
 * print as "null".
 */
fun formatLocalized(args: Array<Any?>, count: Int, locale: Locale, format: String): String {
    return java.lang.String.format(locale, format, *Arrays.copyOf(args, count))
}

/**
 * The bytes are written before the builder is created, so an IOException leaves no builder.
 */
@Throws(IOException::class)
fun writeBytesAndStart(stream: OutputStream, bs: ByteArray, start: String): StringBuilder {
    stream.write(bs)
    return StringBuilder(start)
}

/**
 * A null Editable is appended as the text "null".
 */
fun concatEditables(prefix: String, editable: Editable?, middle: String, editable1: Editable?, suffix: String): StringBuilder {
    return StringBuilder(prefix)
        .append(editable)
        .append(middle)
        .append(editable1)
        .append(suffix)
}

fun getStringArrayMutable(resources: Resources, id: Int): MutableList<String> {
    return resources.getStringArray(id).toMutableList()
}

/**
 * A null message becomes the string "null", because toString on a null receiver gives that.
 */
fun errorPair(e: Throwable, key: String): Pair<String, String> {
    return key to e.message.toString()
}

/**
 * Equal keys keep only secondValue, since the second put overwrites the first.
 */
fun putCharPair(firstValue: Char, map: HashMap<String, Char>, firstKey: String, secondValue: Char, secondKey: String) {
    map.put(firstKey, firstValue)
    map.put(secondKey, secondValue)
}

fun restoreCanvasCount(canvas: Canvas, count: Int) {
    canvas.restoreToCount(count)
}

fun putNumber(value: Int, dictionary: PdfDictionary, name: PdfName) {
    dictionary.put(name, PdfNumber(value))
}

fun logEvent(prefix: String, suffix: String, helper: AnalyticsHelper, map: Map<*, *>?) {
    helper.logEvent(prefix + suffix, map)
}

fun logBuilder(builder: StringBuilder, value: Int, suffix: String) {
    builder.append(value)
    builder.append(suffix)
    PackingUtils.log(builder.toString())
}

fun appendAll(builder: StringBuilder, value: Int, first: String, second: String, third: String) {
    builder.append(value)
    builder.append(first)
    builder.append(second)
    builder.append(third)
}

/**
 * fromEnd 1 removes the last element; 0, or a value above the size, throws
 * IndexOutOfBoundsException.
 */
fun removeFromEnd(list: MutableList<*>, fromEnd: Int) {
    list.removeAt(list.size - fromEnd)
}
}
