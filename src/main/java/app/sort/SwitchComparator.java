/*
 * A single Comparator whose mode, fixed at construction, picks one of 30 comparisons. One class
 * can therefore supply the ordering for many unrelated sorts: dump archive entries, pack200 bands
 * and constant pools, byte order marks, gradient stops, instrumentation reports, spreadsheet
 * columns and records, part names, Firestore documents, keys, indexes and tasks, Crashlytics files
 * and attributes, and cipher suite names. compare only casts its arguments and returns the
 * delegate's result, so transitivity and consistency with equals are whatever each delegate
 * provides.
 */
package app.sort;

import com.facebook.internal.instrument.InstrumentData;
import com.facebook.internal.instrument.anrreport.ANRHandler;
import com.facebook.internal.instrument.crashreport.CrashHandler;
import com.facebook.internal.instrument.errorreport.ErrorReportData;
import com.facebook.internal.instrument.errorreport.ErrorReportHandler;
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import com.google.firebase.crashlytics.internal.persistence.CrashlyticsReportPersistence;
import com.google.firebase.firestore.core.FieldFilter;
import com.google.firebase.firestore.model.Document;
import com.google.firebase.firestore.model.DocumentKey;
import com.google.firebase.firestore.model.FieldIndex;
import com.google.firebase.firestore.model.MutableDocument;
import com.google.firebase.firestore.model.TargetIndexMatcher;
import com.google.firebase.firestore.util.AsyncQueue;
import com.google.firebase.firestore.util.Util;

import java.io.File;
import java.util.Comparator;

import okhttp3.CipherSuite;

import org.apache.commons.compress.archivers.dump.DumpArchiveEntry;
import org.apache.commons.compress.archivers.dump.DumpArchiveInputStream;
import org.apache.commons.compress.harmony.pack200.ClassBands;
import org.apache.commons.compress.harmony.pack200.PackingUtils;
import org.apache.commons.compress.harmony.unpack200.IcBands;
import org.apache.commons.compress.harmony.unpack200.bytecode.ClassConstantPool;
import org.apache.commons.io.ByteOrderMark;
import org.apache.commons.io.input.BOMInputStream;
import org.apache.poi.ddf.EscherDggRecord;
import org.apache.poi.hssf.record.BoundSheetRecord;
import org.apache.poi.hssf.record.ColumnInfoRecord;
import org.apache.poi.hssf.record.aggregates.ColumnInfoRecordsAggregate;
import org.apache.poi.openxml4j.opc.PackagePartName;
import org.apache.poi.xslf.usermodel.XSLFGradientPaint;
import org.apache.poi.xssf.util.CTColComparator;
import org.openxmlformats.schemas.drawingml.x2006.main.CTGradientStop;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTCol;

public final class SwitchComparator implements Comparator {
    // Selects which comparison compare delegates to.
    public final int mode;

    /**
     * Any int is accepted. Values outside 0 through 28 are not rejected; they make compare use the
     * cipher-suite branch.
     */
    public SwitchComparator(int i) {
        this.mode = i;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        // Both arguments are cast to the type the mode expects. Mixing element types, or sorting
        // with the wrong mode, throws ClassCastException in the middle of the sort, not at
        // construction.
        switch (this.mode) {
            // Modes 0 through 6 order archive-related objects: dump entries first, then pack200
            // band and constant-pool data.
            case 0:
                return DumpArchiveInputStream.a((DumpArchiveEntry) obj, (DumpArchiveEntry) obj2);
            case 1:
                return ClassBands.b(obj, obj2);
            case 2:
                return PackingUtils.a(obj, obj2);
            case 3:
                return IcBands.a(obj, obj2);
            // Modes 4, 5 and 6 all delegate to ClassConstantPool but to three different methods,
            // so they are not interchangeable even though they receive the same raw arguments.
            case 4:
                return ClassConstantPool.b(obj, obj2);
            case 5:
                return ClassConstantPool.c(obj, obj2);
            case 6:
                return ClassConstantPool.a(obj, obj2);
            case 7:
                return BOMInputStream.a((ByteOrderMark) obj, (ByteOrderMark) obj2);
            case 8:
                return XSLFGradientPaint.a((CTGradientStop) obj, (CTGradientStop) obj2);
            // Modes 9 and 10 both take InstrumentData but use different handlers' orderings. Mode
            // 11 orders error report data.
            case 9:
                return ANRHandler.a((InstrumentData) obj, (InstrumentData) obj2);
            case 10:
                return ((CrashHandler.Companion) null).b((InstrumentData) obj, (InstrumentData) obj2);
            case 11:
                return ErrorReportHandler.c((ErrorReportData) obj, (ErrorReportData) obj2);
            // Modes 12 and 13 are two separate column orderings, so one sort must use the same one
            // throughout.
            case 12:
                return CTColComparator.a((CTCol) obj, (CTCol) obj2);
            case 13:
                return CTColComparator.b((CTCol) obj, (CTCol) obj2);
            case 14:
                return EscherDggRecord.a((EscherDggRecord.FileIdCluster) obj, (EscherDggRecord.FileIdCluster) obj2);
            case 15:
                return SessionReportingCoordinator.a((CrashlyticsReport.CustomAttribute) obj, (CrashlyticsReport.CustomAttribute) obj2);
            // Modes 16 and 17 both compare Files through different CrashlyticsReportPersistence
            // methods.
            case 16:
                return CrashlyticsReportPersistence.d((File) obj, (File) obj2);
            case 17:
                return CrashlyticsReportPersistence.c((File) obj, (File) obj2);
            case 18:
                return BoundSheetRecord.b((BoundSheetRecord) obj, (BoundSheetRecord) obj2);
            case 19:
                return ColumnInfoRecordsAggregate.a((ColumnInfoRecord) obj, (ColumnInfoRecord) obj2);
            // Compares raw part-name strings, not PackagePartName objects.
            case 20:
                return PackagePartName.compare((String) obj, (String) obj2);
            // Modes 21 to 27 serve Firestore: documents, keys, field indexes, mutable documents by
            // index offset, field filters, delayed tasks, and generic Comparables through Util.
            case 21:
                return Document.a((Document) obj, (Document) obj2);
            // Natural ordering of DocumentKey. A null first argument throws NullPointerException.
            case 22:
                return ((DocumentKey) obj).compareTo((DocumentKey) obj2);
            case 23:
                return FieldIndex.a((FieldIndex) obj, (FieldIndex) obj2);
            case 24:
                return FieldIndex.IndexOffset.a((MutableDocument) obj, (MutableDocument) obj2);
            case 25:
                return TargetIndexMatcher.a((FieldFilter) obj, (FieldFilter) obj2);
            case 26:
                return AsyncQueue.a((AsyncQueue.DelayedTask) obj, (AsyncQueue.DelayedTask) obj2);
            case 27:
                return Util.a((Comparable) obj, (Comparable) obj2);
            // Plain natural ordering through compareTo; a null first argument throws
            // NullPointerException.
            case 28:
                return ((Comparable) obj).compareTo((Comparable) obj2);
            // Every mode above 28 or below 0 lands here and treats both arguments as cipher suite
            // name strings.
            default:
                return CipherSuite.a((String) obj, (String) obj2);
        }
    }
}
