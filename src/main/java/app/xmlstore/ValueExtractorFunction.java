/*
 * Collects thirty single-argument conversions behind one Function, with the kind code fixed at
 * construction selecting which one runs on each input. The branches cover spreadsheet-record
 * copies and ids, XML value and error accessors, date, certificate, signature and file-entry
 * helpers, and color-scheme lookups on a DynamicScheme. Every branch casts its input, so the input
 * type must match the chosen kind or a ClassCastException is thrown. The instance holds no state
 * except kind, so one instance can be reused across a whole stream.
 */
package app.xmlstore;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Stream;

import javax.xml.namespace.QName;

import org.apache.poi.hssf.record.CFRuleBase;
import org.apache.poi.hssf.record.ColumnInfoRecord;
import org.apache.poi.hssf.record.ExtSSTRecord;
import org.apache.poi.hssf.record.HSSFRecordTypes;
import org.apache.poi.hssf.record.SubRecord;
import org.apache.poi.hssf.record.aggregates.CFRecordsAggregate;
import org.apache.poi.hssf.record.cf.ColorGradientThreshold;
import org.apache.poi.hssf.record.cf.Threshold;
import org.apache.poi.hssf.record.common.ExtendedColor;
import org.apache.poi.hssf.record.common.FormatRun;
import org.apache.poi.hssf.record.common.PhRun;
import org.apache.poi.hssf.util.CellRangeAddress8Bit;
import org.apache.poi.openxml4j.opc.internal.PackagePropertiesPart;
import org.apache.poi.poifs.crypt.dsig.SignatureConfig;
import org.apache.poi.poifs.crypt.dsig.facets.SignatureFacet;
import org.apache.poi.poifs.filesystem.Entry;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlAnySimpleType;
import org.apache.xmlbeans.XmlError;
import org.apache.xmlbeans.impl.common.QNameHelper;
import org.apache.xmlbeans.impl.values.TypeStoreUser;
import org.apache.xmlbeans.impl.values.XmlListImpl;
import org.apache.xmlbeans.impl.values.XmlObjectBase;

public final class ValueExtractorFunction implements Function<Object, Object> {

    public final int kind;

    public ValueExtractorFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object input) {
        // Kinds 1, 17 and 18 build new objects through constructors that take an instance of the
        // same type. Kinds 2, 4, 5, 9, 11, 12 and 13 call copy() on the input instead.
        switch (this.kind) {
            case 0: return ((TypeStoreUser) input).get_store();
            case 1: return new ExtSSTRecord.InfoSubRecord((ExtSSTRecord.InfoSubRecord) input);
            case 2: return ((CellRangeAddress) input).copy();
            case 3: return ((HSSFRecordTypes) input).getSid();
            case 4: return ((SubRecord) input).copy();
            case 5: return ((CellRangeAddress8Bit) input).copy();
            case 6: return ((SubRecord.SubRecordTypes) input).getSid();
            case 7: return ((XmlError) input).toString();
            case 8: return CFRecordsAggregate.b((CFRuleBase) input);
            case 9: return ((ColumnInfoRecord) input).copy();
            case 10: return QNameHelper.pretty((QName) input);
            case 11: return ((ColorGradientThreshold) input).copy();
            case 12: return ((ExtendedColor) input).copy();
            case 13: return ((Threshold) input).copy();
            case 14: return XmlListImpl.c((XmlAnySimpleType) input);
            // Kinds 15 and 21 only narrow the static type through Class.cast and return the same
            // input object; a wrong type fails there with ClassCastException.
            case 15: return (SimpleValue) SimpleValue.class.cast((XmlObjectBase) input);
            case 16: return ((XmlObjectBase) input).getEnumValue();
            case 17: return new PhRun((PhRun) input);
            case 18: return new FormatRun((FormatRun) input);
            case 19: return PackagePropertiesPart.a((Date) input);
            // Kind 20 returns a Stream over the array's elements, and an empty array yields an
            // empty stream.
            case 20: return Stream.of((String[]) input);
            case 21: return (X509Certificate) X509Certificate.class.cast((Certificate) input);
            // Kind 22 calls get() on the supplier during every apply, so each call yields whatever
            // the supplier produces at that moment.
            case 22: return (SignatureFacet) ((Supplier) input).get();
            case 23: return ((SignatureConfig.CRLEntry) input).getCrlBytes();
            case 24: return ((SimpleValue) input).getCalendarValue();
            case 25: return ((Entry) input).getName();
            // Kinds 26 to 28 and the fallback after the switch each read from the scheme through a
            // different static helper. Any kind above 28 or below 0 uses the fallback.
            case 26: return MaterialDynamicColors.n1((DynamicScheme) input);
            case 27: return MaterialDynamicColors.b2((DynamicScheme) input);
            case 28: return MaterialDynamicColors.N((DynamicScheme) input);
        }
        return MaterialDynamicColors.l((DynamicScheme) input);
    }
}
