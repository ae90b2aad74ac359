/*
 * Supplier that returns an object chosen by a kind code fixed at construction. Codes 0 to 11 build
 * Apache POI database-function objects, 14 an ImmutableTable builder, 18 a TreeSet, 20 a
 * StringBuilder, and 22 onward Escher drawing records; the remaining codes return the result of
 * static calls. Constructor-backed codes build a new instance on every get call.
 */
package app.formula.factory;

import androidx.emoji2.text.flatbuffer.Utf8Old;

import com.google.common.collect.ImmutableTable;

import java.util.TreeSet;
import java.util.function.Supplier;

import org.apache.commons.io.IOUtils;
import org.apache.commons.io.input.ReadAheadInputStream;
import org.apache.logging.log4j.message.ThreadDumpMessage;
import org.apache.poi.ddf.EscherBSERecord;
import org.apache.poi.ddf.EscherBlipRecord;
import org.apache.poi.ddf.EscherContainerRecord;
import org.apache.poi.ddf.EscherDgRecord;
import org.apache.poi.ddf.EscherDggRecord;
import org.apache.poi.ddf.EscherSpRecord;
import org.apache.poi.ddf.EscherSpgrRecord;
import org.apache.poi.ddf.UnknownEscherRecord;
import org.apache.poi.ss.formula.functions.DAverage;
import org.apache.poi.ss.formula.functions.DCount;
import org.apache.poi.ss.formula.functions.DCountA;
import org.apache.poi.ss.formula.functions.DGet;
import org.apache.poi.ss.formula.functions.DMax;
import org.apache.poi.ss.formula.functions.DMin;
import org.apache.poi.ss.formula.functions.DProduct;
import org.apache.poi.ss.formula.functions.DStdev;
import org.apache.poi.ss.formula.functions.DStdevp;
import org.apache.poi.ss.formula.functions.DSum;
import org.apache.poi.ss.formula.functions.DVar;
import org.apache.poi.ss.formula.functions.DVarp;
import org.apache.poi.ss.formula.ptg.Deleted3DPxg;
import org.apache.poi.ss.usermodel.DateUtil;

public final class ObjectFactory implements Supplier {

    /**
     * Fixed selector for get; 0 to 28 each name one result, and any other value, negatives
     * included, yields an EscherSpgrRecord.
     */
    public final int kind;

    public ObjectFactory(int kind) {
        this.kind = kind;
    }

    @Override // java.util.function.Supplier
    public final Object get() {
        // The return type is raw Object, so callers must cast to the class the kind implies; for
        // example kind 7 gives a DSum.
        switch (this.kind) {
            case 0:
                return new DGet();
            case 1:
                return new DStdevp();
            case 2:
                return new DVar();
            case 3:
                return new DVarp();
            case 4:
                return new DProduct();
            case 5:
                return new DMin();
            case 6:
                return new DMax();
            case 7:
                return new DSum();
            case 8:
                return new DCount();
            case 9:
                return new DCountA();
            case 10:
                return new DAverage();
            case 11:
                return new DStdev();
            case 12:
                // Codes 12, 13, 15 to 17, 19 and 21 return whatever the named static methods
                // return rather than a constructed object.
                return Deleted3DPxg.a();
            case 13:
                return DateUtil.a();
            case 14:
                return new ImmutableTable.Builder();
            case 15:
                return IOUtils.byteArray();
            case 16:
                return IOUtils.c();
            case 17:
                return ReadAheadInputStream.c();
            case 18:
                return new TreeSet();
            case 19:
                return ThreadDumpMessage.a();
            case 20:
                return new StringBuilder();
            case 21:
                return Utf8Old.a();
            case 22:
                // Codes 22 to 28 and the default each construct an empty Escher record of a
                // different class.
                return new EscherContainerRecord();
            case 23:
                return new EscherBlipRecord();
            case 24:
                return new UnknownEscherRecord();
            case 25:
                return new EscherSpRecord();
            case 26:
                return new EscherDggRecord();
            case 27:
                return new EscherBSERecord();
            case 28:
                return new EscherDgRecord();
            // Catch-all for unmatched kinds, such as 29 or -1.
            default:
                return new EscherSpgrRecord();
        }
    }
}
