/*
 * Top-level helpers that each do one step: small Int or Double arithmetic, string concatenation,
 * StringBuilder appends, or a log or print call. They share no state. Int arithmetic has no
 * overflow checks, so results wrap. Helpers that take a builder change the caller's builder, and
 * those returning a String return its whole text.
 */
package app.text

import androidx.datastore.preferences.protobuf.CodedOutputStream
import androidx.fragment.app.Fragment

import java.io.PrintStream
import java.util.Arrays

import org.apache.commons.compress.harmony.pack200.PackingUtils
import org.apache.commons.math3.linear.Array2DRowRealMatrix
import org.apache.commons.math3.linear.ArrayRealVector

/**
 * The size and suffix stay on the builder after PackingUtils.log receives its text.
 */
fun logListSize(list: List<*>, builder: StringBuilder, suffix: String) {
    builder.append(list.size)
    builder.append(suffix)
    PackingUtils.log(builder.toString())
}

/**
 * Compares by content: first "ab" and second "c" match expected "abc".
 */
fun isConcatEqual(first: String, second: String, expected: String): Boolean {
    return expected == (first + second)
}

/**
 * The integer division runs after the multiply and truncates toward zero. Value 7, factor 3,
 * divisor 4 and offset 1 give 21 / 4 + 1 = 6, and a zero divisor throws ArithmeticException.
 */
fun scaleAndOffset(value: Int, factor: Int, divisor: Int, offset: Int): Int {
    return (value * factor) / divisor + offset
}

/**
 * Adds the varint byte length of size to the three extras. Size 300 needs 2 bytes, so extras 1, 2
 * and 3 give 8.
 */
fun sumEncodedSize(size: Int, extra1: Int, extra2: Int, extra3: Int): Int {
    return CodedOutputStream.computeUInt32SizeNoTag(size) + extra1 + extra2 + extra3
}

/**
 * An entry of 2.5 with factor 2 and offset 1 gives 6.0.
 */
fun matrixEntryAffine(matrix: Array2DRowRealMatrix, row: Int, column: Int, factor: Double, offset: Double): Double {
    return (matrix.getEntry(row, column) * factor) + offset
}

/**
 * The entry is read once and squared: 3.0 with addend 1.0 gives 10.0.
 */
fun squaredEntryPlus(vector: ArrayRealVector, index: Int, addend: Double): Double {
    val entry = vector.getEntry(index)
    return (entry * entry) + addend
}

fun vectorEntryAffine(vector: ArrayRealVector, index: Int, factor: Double, offset: Double): Double {
    return (vector.getEntry(index) * factor) + offset
}

/**
 * Int arithmetic wraps on overflow rather than throwing.
 */
fun multiplyAddInts(first: Int, second: Int, third: Int, fourth: Int): Int {
    return (first * second) + third + fourth
}

/**
 * The addend is applied before multiplying, and overflow wraps. String.hashCode is fixed for a
 * given text, so equal texts give equal results.
 */
fun hashCodeTimes(text: String, addend: Int, multiplier: Int): Int {
    return (text.hashCode() + addend) * multiplier
}

/**
 * Size 4, factor 3 and addend 2 give 14.
 */
fun sizeTimesPlus(list: List<*>, factor: Int, addend: Int): Int {
    return list.size * factor + addend
}

fun appendIntToString(value: Int, text: String): String {
    return StringBuilder(text).append(value).toString()
}

/**
 * first and last go in as numbers around middle: 1, "-" and 2 add "1-2" to the builder.
 */
fun appendThreeParts(middle: String, first: Int, last: Int, builder: StringBuilder): String {
    builder.append(first)
    builder.append(middle)
    builder.append(last)
    return builder.toString()
}

fun concatMixed(head: String, number: Int, middle: String, tail: Int): String {
    return StringBuilder(head).append(number).append(middle).append(tail).toString()
}

fun concatLong(head: String, value: Long, tail: String): String {
    return StringBuilder(head).append(value).append(tail).toString()
}

/**
 * The fragment is added through its toString.
 */
fun concatFragment(head: String, fragment: Fragment, tail: String): String {
    return StringBuilder(head).append(fragment).append(tail).toString()
}

fun concatThree(first: String, second: String, third: String): String {
    return StringBuilder(first).append(second).append(third).toString()
}

fun concatFour(first: String, second: String, third: String, fourth: String): String {
    return StringBuilder(first).append(second).append(third).append(fourth).toString()
}

fun concatBuilder(head: String, builder: StringBuilder): String {
    return StringBuilder(head).append(builder).toString()
}

/**
 * Uses the default locale, so number formats can differ by device. Only the first count arguments
 * are passed, padded with nulls when count exceeds the array.
 */
fun formatArgs(format: String, args: Array<Any?>, count: Int): String {
    return String.format(format, *Arrays.copyOf(args, count))
}

fun appendIntChar(builder: StringBuilder, value: Int, c: Char): String {
    builder.append(value)
    builder.append(c)
    return builder.toString()
}

fun appendIntString(builder: StringBuilder, value: Int, text: String): String {
    builder.append(value)
    builder.append(text)
    return builder.toString()
}

fun appendLongString(builder: StringBuilder, value: Long, text: String): String {
    builder.append(value)
    builder.append(text)
    return builder.toString()
}

fun appendTwo(builder: StringBuilder, first: String, second: String): String {
    builder.append(first)
    builder.append(second)
    return builder.toString()
}

fun appendThree(builder: StringBuilder, first: String, second: String, third: String): String {
    builder.append(first)
    builder.append(second)
    builder.append(third)
    return builder.toString()
}

fun appendFour(builder: StringBuilder, first: String, second: String, third: String, fourth: String): String {
    builder.append(first)
    builder.append(second)
    builder.append(third)
    builder.append(fourth)
    return builder.toString()
}

/**
 * The number goes between first and second: 5, "a" and "b" give "a5b".
 */
fun newBuilderIntPair(value: Int, first: String, second: String): StringBuilder {
    return StringBuilder(first).append(value).append(second)
}

fun newBuilderPair(first: String, second: String): StringBuilder {
    return StringBuilder().append(first).append(second)
}

/**
 * Each part goes on its own line, in argument order.
 */
fun printFour(stream: PrintStream, first: String, second: String, third: String, fourth: String) {
    stream.println(first)
    stream.println(second)
    stream.println(third)
    stream.println(fourth)
}

/**
 * getName gives the binary name, so nested classes appear with a $ separator.
 */
fun appendClassName(type: Class<*>, builder: StringBuilder, suffix: String) {
    builder.append(type.getName())
    builder.append(suffix)
}

/**
 * All four parts stay on the builder after PackingUtils.log receives the text.
 */
fun appendAndLog(builder: StringBuilder, first: Int, second: String, third: Int, fourth: String) {
    builder.append(first)
    builder.append(second)
    builder.append(third)
    builder.append(fourth)
    PackingUtils.log(builder.toString())
}
