/*
 * Filters file names by one of two static predicates chosen by kind. The stored Serializable is
 * used as a String for kind 0 and as a compiled Pattern otherwise.
 */
package app.filefilter;

import com.google.firebase.crashlytics.internal.persistence.FileStore;

import java.io.File;
import java.io.FilenameFilter;
import java.io.Serializable;
import java.util.regex.Pattern;

import org.apache.xmlbeans.impl.tool.MavenPlugin;

public final class FileNameFilterDispatcher implements FilenameFilter {

    public final int kind;

    public final Serializable target;

    public FileNameFilterDispatcher(Serializable target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean accept(File file, String name) {
        // Only kind 0 returns inside the switch, and every other value falls through to the
        // Pattern branch below.
        switch (this.kind) {
            case 0:
                return FileStore.a((String)this.target,file, name);
        }
        return MavenPlugin.a((Pattern)this.target,file, name);
    }
}
