/*
 * Combines predicates behind the androidx Predicate interface, choosing the combination by kind.
 * Kinds 0 and 1 pass two predicates and the tested object to Predicate.e or Predicate.c. Kind 2
 * passes a Class, a predicate and the object to IntentSanitizer.Builder.e.
 */
package util.predicates;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final class CompositePredicate implements Predicate {
    public final Predicate first;
    /**
     * Typed Object because it holds a Predicate for kinds 0 and 1 but a Class for kind 2.
     */
    public final Object second;
    public final int kind;

    /**
     * The kind given here must be 0 or 1. Any other value reaches the default branch, which casts
     * second to Class and throws ClassCastException on a Predicate.
     */
    public CompositePredicate(Predicate first, Predicate second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * This constructor always sets kind 2, so it is the only one whose stored Class suits the
     * default branch.
     */
    public CompositePredicate(Class clz, Predicate predicate) {
        this.kind = 2;
        this.second = clz;
        this.first = predicate;
    }


    @Override
    public final boolean test(Object obj) {
        switch (this.kind) {
            case 0: {
                return Predicate.e(this.first, (Predicate) this.second, obj);
            }
            case 1: {
                return Predicate.c(this.first, (Predicate) this.second, obj);
            }
            default: {
                return IntentSanitizer.Builder.e((Class) second, this.first, obj);
            }
        }
    }
}
