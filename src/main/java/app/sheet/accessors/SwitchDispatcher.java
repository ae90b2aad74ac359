/*
 * Implements six callback interfaces from Apache POI, ConstraintLayout and Firebase in one class.
 * The case labels group kinds by interface: 0 to 7 for records, 9 to 16 for sub-records, 19, 20
 * and 22 for task continuations, and 24 to 28 for interpolation, each group with a default.
 * Calling a method with a kind from another group takes that method's default branch, while
 * onValue and translate never read kind.
 */
package app.sheet.accessors;

import androidx.constraintlayout.core.state.Interpolator;
import androidx.constraintlayout.core.state.Transition;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.collection.ImmutableSortedMap;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.auth.FirebaseAppCheckTokenProvider;
import com.google.firebase.firestore.core.FirestoreClient;
import com.google.firebase.firestore.core.Transaction;
import com.google.firebase.firestore.util.Listener;
import com.google.firebase.firestore.util.Util;

import org.apache.poi.hssf.record.BackupRecord;
import org.apache.poi.hssf.record.CodepageRecord;
import org.apache.poi.hssf.record.CommonObjectDataSubRecord;
import org.apache.poi.hssf.record.ContinueRecord;
import org.apache.poi.hssf.record.DConRefRecord;
import org.apache.poi.hssf.record.DefaultColWidthRecord;
import org.apache.poi.hssf.record.DefaultRowHeightRecord;
import org.apache.poi.hssf.record.EOFRecord;
import org.apache.poi.hssf.record.EmbeddedObjectRefSubRecord;
import org.apache.poi.hssf.record.EndSubRecord;
import org.apache.poi.hssf.record.FtCblsSubRecord;
import org.apache.poi.hssf.record.FtCfSubRecord;
import org.apache.poi.hssf.record.FtPioGrbitSubRecord;
import org.apache.poi.hssf.record.GroupMarkerSubRecord;
import org.apache.poi.hssf.record.HSSFRecordTypes;
import org.apache.poi.hssf.record.LbsDataSubRecord;
import org.apache.poi.hssf.record.NoteStructureSubRecord;
import org.apache.poi.hssf.record.PaneRecord;
import org.apache.poi.hssf.record.Record;
import org.apache.poi.hssf.record.RecordInputStream;
import org.apache.poi.hssf.record.SubRecord;
import org.apache.poi.hssf.record.WindowOneRecord;
import org.apache.poi.util.LittleEndianInput;

// One shared callback class; "kind" selects which library call each method forwards to.
public final class SwitchDispatcher implements HSSFRecordTypes.RecordConstructor, SubRecord.SubRecordTypes.RecordConstructor, ImmutableSortedMap.Builder.KeyTranslator, Continuation, Listener, Interpolator {

    /**
     * Set once by the constructor and read by both apply methods, getInterpolation and then.
     */
    public final int kind;

    /**
     * Builds a record straight from the stream, and the chosen constructor consumes the stream's
     * data. Kinds 0 to 7 pick fixed classes; kind 8 and every other value, such as 12 or 25, yield
     * a DefaultRowHeightRecord.
     */
    @Override
    public Record apply(RecordInputStream stream) {
        switch (kind) {
            case 0:
                return new EOFRecord(stream);
            case 1:
                return new ContinueRecord(stream);
            case 2:
                return new WindowOneRecord(stream);
            case 3:
                return new BackupRecord(stream);
            case 4:
                return new PaneRecord(stream);
            case 5:
                return new CodepageRecord(stream);
            case 6:
                return new DConRefRecord(stream);
            case 7:
                return new DefaultColWidthRecord(stream);
            default:
                return new DefaultRowHeightRecord(stream);
        }
    }

    /**
     * Passes the input, the size and cmoOt unchanged to the constructor picked by kind. Kinds 9 to
     * 16 map to fixed classes; any other kind, such as 0 or 24, produces an LbsDataSubRecord.
     */
    @Override
    public SubRecord apply(LittleEndianInput input, int size, int cmoOt) {
        switch (kind) {
            case 9:
                return new CommonObjectDataSubRecord(input, size, cmoOt);
            case 10:
                return new EndSubRecord(input, size, cmoOt);
            case 11:
                return new GroupMarkerSubRecord(input, size, cmoOt);
            case 12:
                return new FtCfSubRecord(input, size, cmoOt);
            case 13:
                return new FtPioGrbitSubRecord(input, size, cmoOt);
            case 14:
                return new EmbeddedObjectRefSubRecord(input, size, cmoOt);
            case 15:
                return new FtCblsSubRecord(input, size, cmoOt);
            case 16:
                return new NoteStructureSubRecord(input, size, cmoOt);
            default:
                return new LbsDataSubRecord(input, size, cmoOt);
        }
    }

    /**
     * The kind cannot change after this, so a given instance always sends each interface method to
     * the same target.
     */
    public SwitchDispatcher(int which) {
        kind = which;
    }

    /**
     * Passes progress unchanged to one static Transition helper chosen by kind; kinds outside 24
     * to 28 use g.
     */
    @Override
    public float getInterpolation(float progress) {
        switch (kind) {
            case 24:
                return Transition.a(progress);
            case 25:
                return Transition.h(progress);
            case 26:
                return Transition.f(progress);
            case 27:
                return Transition.e(progress);
            case 28:
                return Transition.c(progress);
            default:
                return Transition.g(progress);
        }
    }

    /**
     * Callers must pass a String: the cast throws ClassCastException for any other non-null type.
     */
    @Override
    public void onValue(Object value) {
        FirestoreClient.m((String) value);
    }

    /**
     * Hands the finished task to the helper chosen by kind, with Util.e for any other kind, and
     * returns that helper's result. A FirebaseFirestoreException from the helper propagates out of
     * then.
     */
    @Override
    public Object then(Task task) throws FirebaseFirestoreException {
        switch (kind) {
            case 19:
                return FirebaseAppCheckTokenProvider.c(task);
            case 20:
                return FirestoreClient.h(task);
            case 22:
                return Transaction.b(task);
            default:
                return Util.e(task);
        }
    }

    /**
     * Every key goes through the static ImmutableSortedMap.Builder.a accessor, and its result is
     * returned as the translated key.
     */
    @Override
    public Object translate(Object key) {
        return ImmutableSortedMap.Builder.a(key);
    }
}
