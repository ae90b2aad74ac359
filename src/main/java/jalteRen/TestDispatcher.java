/*
 * Combines a bound target and a kind into a Predicate covering many unrelated checks. The checks
 * cover archive names, notes XML elements, style mappings tested against a paragraph, run, table
 * or break, regex matchers, namespace prefixes, paths and files, Escher properties, Word runs,
 * QNames and byte arrays. The target is stored untyped and cast only when test runs, so a target
 * that does not fit its kind fails with ClassCastException on the first call, not in the
 * constructor. Any kind above 14, or below 0, takes the byte-array branch.
 */
package jalteRen;

import java.io.File;
import java.nio.file.Path;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.regex.Matcher;

import javax.xml.namespace.QName;

import org.apache.commons.io.file.PathFilter;
import org.apache.commons.io.file.PathUtils;
import org.apache.commons.io.filefilter.IOFileFilter;
import org.apache.poi.ddf.AbstractEscherOptRecord;
import org.apache.poi.ddf.EscherProperty;
import org.apache.poi.ddf.EscherPropertyTypes;
import org.apache.poi.poifs.crypt.dsig.services.RevocationData;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.apache.xmlbeans.QNameSetSpecification;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTHyperlink;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTSimpleField;
import org.zwobble.mammoth.internal.archives.Archive;
import org.zwobble.mammoth.internal.documents.Break;
import org.zwobble.mammoth.internal.documents.Paragraph;
import org.zwobble.mammoth.internal.documents.Run;
import org.zwobble.mammoth.internal.documents.Table;
import org.zwobble.mammoth.internal.docx.NotesXmlReader;
import org.zwobble.mammoth.internal.styles.StyleMap;
import org.zwobble.mammoth.internal.styles.StyleMapping;
import org.zwobble.mammoth.internal.styles.parsing.RegexTokeniser;
import org.zwobble.mammoth.internal.xml.NamespacePrefix;
import org.zwobble.mammoth.internal.xml.NamespacePrefixes;
import org.zwobble.mammoth.internal.xml.XmlElement;

// Predicate bound to a target; the kind selects the test made.
public final class TestDispatcher implements Predicate {
    public final int kind;
    /**
     * This is the first argument of every check, and its required type depends on the kind: an
     * Archive for kind 0, a Matcher for kind 6 or a byte[] for the default.
     */
    public final Object target;

    public TestDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean test(Object input) {
        switch (kind) {
            case 0:
                // Kind 0 returns Archive.exists for the input name.
                return ((Archive) target).exists((String) input);
            case 1:
                return NotesXmlReader.c((NotesXmlReader) target, (XmlElement) input);
            case 2:
                // Kinds 2 to 5 keep one document element bound and take each StyleMapping as the
                // input, so a single instance can filter a list of mappings for that element.
                return StyleMap.c((Paragraph) target, (StyleMapping) input);
            case 3:
                return StyleMap.d((Run) target, (StyleMapping) input);
            case 4:
                return StyleMap.b((Table) target, (StyleMapping) input);
            case 5:
                return StyleMap.a((Break) target, (StyleMapping) input);
            case 6:
                // The input is cast to Integer and passed still boxed, so a null input reaches the
                // helper instead of failing here.
                return RegexTokeniser.a((Matcher) target, (Integer) input);
            case 7:
                return NamespacePrefixes.a((Optional) target, (NamespacePrefix) input);
            case 8:
                return PathUtils.b((PathFilter) target, (Path) input);
            case 9:
                // Kind 9 forwards to IOFileFilter.accept(File), so a commons-io filter can be used
                // wherever a Predicate is expected.
                return ((IOFileFilter) target).accept((File) input);
            case 10:
                return AbstractEscherOptRecord.d((EscherProperty) target, (EscherProperty) input);
            case 11:
                return AbstractEscherOptRecord.c((EscherPropertyTypes) target, (EscherProperty) input);
            case 12:
                return XWPFParagraph.a((CTSimpleField) target, (XWPFRun) input);
            case 13:
                return XWPFParagraph.e((CTHyperlink) target, (XWPFRun) input);
            case 14:
                // Kind 14 returns whether the bound QName set contains the input QName.
                return ((QNameSetSpecification) target).contains((QName) input);
            default:
                // The bound array goes first and the input array second, each passed as given.
                return RevocationData.a((byte[]) target, (byte[]) input);
        }
    }
}
