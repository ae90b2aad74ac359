/*
 * Compares keys in a way fixed at construction: kind 0 defers to GridCore.a on two Strings, kind 1
 * uses natural String order, and every other kind casts both keys to Double and compares them
 * numerically.
 */
package app.sorting;

import androidx.constraintlayout.core.utils.GridCore;

import java.util.Comparator;

public final class StringKeyComparator implements Comparator {

    // Selects which of the merged behaviours runs
    public final int kind;

    public StringKeyComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        // Dispatch by kind.
        switch (kind) {
            case 0:
                return GridCore.a((String) o1, (String) o2);
            case 1:
                return ((String) o1).compareTo((String) o2);
            default:
                return ((Double) o1).compareTo((Double) o2);
        }
    }
}
