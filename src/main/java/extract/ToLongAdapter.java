/*
 * Lets one class serve as a ToLongFunction for several element types, picking the accessor from
 * the selector given at construction.
 */
package extract;

import java.util.function.ToLongFunction;

import org.apache.commons.compress.archivers.tar.TarArchiveStructSparse;
import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.xmlbeans.SimpleValue;
import org.openxmlformats.schemas.presentationml.x2006.main.CTSlideIdListEntry;

// ============================================================================
// ToLongAdapter
// ============================================================================
// Extracts a long value from the argument; `kind` selects which type and
// accessor is used.
public final class ToLongAdapter implements ToLongFunction {
    public final int kind;

    public ToLongAdapter(int kind) {
        this.kind = kind;
    }

    @Override
    public final long applyAsLong(Object obj) {
        // Each case casts to its own type, so an argument of another type throws
        // ClassCastException. Kind 0 widens an Integer (for example, 7 becomes 7L), and a null
        // there throws NullPointerException.
        return switch (kind) {
            case 0 -> ((Integer) obj).longValue();
            case 1 -> ((TarArchiveStructSparse) obj).getOffset();
            case 2 -> ((ZipArchiveEntry) obj).getDiskNumberStart();
            case 3 -> ((ZipArchiveEntry) obj).getLocalHeaderOffset();
            case 4 -> ((CTSlideIdListEntry) obj).getId();
            // Every kind above 4 and every negative kind reads the value through SimpleValue.
            default -> ((SimpleValue) obj).getLongValue();
        };
    }
}
