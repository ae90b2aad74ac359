/*
 * Bundles five factory lookups into one PrivilegedAction, choosing which one runs from the kind
 * fixed at construction.
 */
package app.archive;

import java.security.PrivilegedAction;

import org.apache.commons.compress.archivers.ArchiveStreamFactory;
import org.apache.commons.compress.compressors.CompressorStreamFactory;
import org.apache.poi.poifs.nio.CleanerUtil;

public final class ArchiveFactoryAction
        implements PrivilegedAction {

    public final int kind;

    public ArchiveFactoryAction(int kind) {
        this.kind = kind;
    }

    @Override
    public Object run() {
        // Kinds 0 to 3 select the archive and compressor factory calls. Any other value, including
        // a negative one, falls through to the CleanerUtil branch.
        switch (this.kind) {
            case 0: return ArchiveStreamFactory.b();
            case 1: return ArchiveStreamFactory.a();
            case 2: return CompressorStreamFactory.b();
            case 3: return CompressorStreamFactory.a();
            default: return CleanerUtil.a();
        }
    }

}
