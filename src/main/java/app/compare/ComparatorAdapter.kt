/*
 * Implements Comparator by sending each compare call to one of four static calls, chosen by the
 * kind fixed at construction. The captured target and both compared values are cast to the types
 * that call expects.
 */
package app.compare

import androidx.credentials.webauthn.Cbor

import com.google.firebase.firestore.core.DocumentViewChange
import com.google.firebase.firestore.core.View

import java.util.Comparator
import java.util.function.Function

import kotlin.jvm.internal.Ref

import org.apache.commons.compress.harmony.pack200.BandSet
import org.zwobble.mammoth.internal.util.Lists

// kind selects which comparison the captured target is handed to.
class ComparatorAdapter(val target: Any?, val kind: Int) : Comparator<Any?> {
    override fun compare(first: Any?, second: Any?): Int {
        return when (kind) {
            0 -> Lists.a(target as Function<*, *>, first, second)
            1 -> BandSet.a(target as Map<*, *>, first, second)
            // Any kind other than 0, 1 or 2, negatives included, falls to the last branch.
            2 -> Cbor.a(target as Ref.ObjectRef<*>, first as ByteArray, second as ByteArray)
            else -> View.a(target as View, first as DocumentViewChange, second as DocumentViewChange)
        }
    }
}
