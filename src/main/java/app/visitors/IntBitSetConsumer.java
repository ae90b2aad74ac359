/*
 * IntConsumer that sets each received index in a captured bit set; mode decides whether that set
 * is a SparseBitSet or a java.util.BitSet.
 */
package app.visitors;

import com.zaxxer.sparsebits.SparseBitSet;

import java.util.BitSet;
import java.util.function.IntConsumer;

public final class IntBitSetConsumer implements IntConsumer {
    // 0 treats set as a SparseBitSet, anything else as a BitSet.
    public final int mode;
    public final Object set;

    public IntBitSetConsumer(Object obj, int i) {
        this.mode = i;
        this.set = obj;
    }

    @Override
    public final void accept(int i) {
        // A mode that does not match the stored object throws ClassCastException. A negative index
        // reaches set unchanged, and java.util.BitSet rejects it with IndexOutOfBoundsException.
        switch (this.mode) {
            case 0:
                ((SparseBitSet) this.set).set(i);
                return;
            default:
                ((BitSet) this.set).set(i);
                return;
        }
    }
}
