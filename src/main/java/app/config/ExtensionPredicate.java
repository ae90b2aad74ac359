/*
 * Predicate holding one Comparable whose type depends on kind. For 0 and 1 it is a String handed,
 * with the tested extension, to a BindingConfigImpl check; otherwise it is a Path.
 */
package app.config;

import java.nio.file.Path;
import java.util.function.Predicate;

import org.apache.xmlbeans.impl.config.BindingConfigImpl;
import org.apache.xmlbeans.impl.config.InterfaceExtensionImpl;
import org.apache.xmlbeans.impl.config.PrePostExtensionImpl;

public final class ExtensionPredicate implements Predicate {
    // Selects which check test() performs.
    public final int kind;
    public final Comparable value;

    public ExtensionPredicate(Comparable comparable, int kind) {
        this.kind = kind;
        this.value = comparable;
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        int kind = this.kind;
        Comparable comparable = this.value;
        switch (kind) {
            case 0:
                return BindingConfigImpl.b((String) comparable, (InterfaceExtensionImpl) obj);
            case 1:
                return BindingConfigImpl.c((String) comparable, (PrePostExtensionImpl) obj);
            default:
                // True when the stored path begins with the tested path's name elements, e.g.
                // a/b/c starts with a/b but not with a/bc. A value of the wrong type for its kind
                // throws ClassCastException.
                return ((Path) comparable).startsWith((Path) obj);
        }
    }
}
