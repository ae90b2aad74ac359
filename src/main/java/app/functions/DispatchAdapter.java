/*
 * Implements seven callback interfaces on one class so a single object shape can serve whichever
 * interface a caller needs, with three untyped slots that each method casts to its own parameter
 * types. Only get, then and write consult the selector; execute, onCancel and visitRecord ignore
 * it and always make the same call. So the interface method invoked decides what first, second and
 * third mean. A mismatch between construction and use shows up only as a ClassCastException when
 * that method runs.
 */
package app.functions;

import androidx.core.os.CancellationSignal;
import androidx.transition.FragmentTransitionSupport;
import androidx.transition.Transition;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.collection.ImmutableSortedMap;
import com.google.firebase.firestore.local.LocalStore;
import com.google.firebase.firestore.local.TargetData;
import com.google.firebase.firestore.model.SnapshotVersion;
import com.google.firebase.firestore.remote.RemoteEvent;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient;

import java.util.HashMap;

import org.apache.logging.log4j.util.Supplier;
import org.apache.poi.hssf.record.Record;
import org.apache.poi.hssf.record.aggregates.CustomViewSettingsRecordAggregate;
import org.apache.poi.hssf.record.aggregates.PageSettingsBlock;
import org.apache.poi.hssf.record.aggregates.RecordAggregate;
import org.apache.poi.poifs.crypt.EncryptionInfo;
import org.apache.poi.poifs.crypt.binaryrc4.BinaryRC4EncryptionHeader;
import org.apache.poi.poifs.crypt.binaryrc4.BinaryRC4EncryptionVerifier;
import org.apache.poi.poifs.crypt.binaryrc4.BinaryRC4Encryptor;
import org.apache.poi.poifs.crypt.standard.EncryptionRecord;
import org.apache.poi.poifs.crypt.standard.StandardEncryptionHeader;
import org.apache.poi.poifs.crypt.standard.StandardEncryptionVerifier;
import org.apache.poi.poifs.crypt.standard.StandardEncryptor;
import org.apache.poi.ss.formula.OperationEvaluationContext;
import org.apache.poi.ss.formula.WorkbookEvaluator;
import org.apache.poi.ss.formula.ptg.Ptg;
import org.apache.poi.util.LittleEndianByteArrayOutputStream;

/** Delegating interface impl; selects the delegated call by selector. */
public final class DispatchAdapter
    implements Supplier,
        SynchronizationGuard.CriticalSection,
        RecordAggregate.RecordVisitor,
        com.google.firebase.firestore.util.Supplier,
        CancellationSignal.OnCancelListener,
        EncryptionRecord,
        Continuation {

  /**
   * Consulted only by get, then and write; the values tested there are 0 and 3 for get, 7 for then
   * and 6 for write, and all other values take each method's default branch.
   */
  public final int selector;

  public final Object first;

  public final Object second;

  public final Object third;

  /**
   * Parameter order differs from field order: selector comes second, between first and the other
   * two slots.
   */
  public DispatchAdapter(Object first, int selector, Object second, Object third) {
    this.selector = selector;
    this.first = first;
    this.second = second;
    this.third = third;
  }

  @Override
  public Object execute() {
    // Serves SynchronizationGuard.CriticalSection and returns the scheduler helper's result
    // unchanged to whatever guard invokes it.
    EventInternal event = (EventInternal) third;
    return DefaultScheduler.a((DefaultScheduler) first, (TransportContext) second, event);
  }

  @Override
  public Object get() {
    // One get serves both Supplier interfaces. Selector 0 passes a String, an evaluation context
    // and a Ptg array to WorkbookEvaluator.b, 3 passes a RemoteEvent and SnapshotVersion to
    // LocalStore.g, and any other value, for example 1 or 7, takes the LocalStore.j path with an
    // ImmutableSortedMap and TargetData.
    switch (selector) {
      case 0:
        {
          Ptg[] tokens = (Ptg[]) third;
          return WorkbookEvaluator.b((String) first, (OperationEvaluationContext) second, tokens);
        }
      case 3:
        {
          SnapshotVersion version = (SnapshotVersion) third;
          return LocalStore.g((LocalStore) first, (RemoteEvent) second, version);
        }
      default:
        {
          TargetData targetData = (TargetData) third;
          return LocalStore.j((LocalStore) first, (ImmutableSortedMap) second, targetData);
        }
    }
  }

  @Override
  public void onCancel() {
    // Forwards both held Runnables and the Transition in the order first, transition, third.
    Runnable callback = (Runnable) third;
    FragmentTransitionSupport.a((Runnable) first, (Transition) second, callback);
  }

  @Override
  public Object then(Task task) {
    // The task supplied by the Task API arrives as the last argument, after the tasks held in
    // second and third; selector 7 routes to FirebaseRemoteConfig and every other value to
    // ConfigRealtimeHttpClient.
    switch (selector) {
      case 7:
        {
          Task otherTask = (Task) third;
          return FirebaseRemoteConfig.h((FirebaseRemoteConfig) first, (Task) second, otherTask, task);
        }
      default:
        {
          Task otherTask = (Task) third;
          return ConfigRealtimeHttpClient.b(
              (ConfigRealtimeHttpClient) first, (Task) second, otherTask, task);
        }
    }
  }

  @Override
  public void visitRecord(Record record) {
    // Called once per visited record, and the same map and custom-view aggregate objects are
    // passed on every visit.
    HashMap map = (HashMap) second;
    CustomViewSettingsRecordAggregate customViewSettings =
        (CustomViewSettingsRecordAggregate) third;
    PageSettingsBlock.a((PageSettingsBlock) first, map, customViewSettings, record);
  }

  @Override
  public void write(LittleEndianByteArrayOutputStream littleEndianByteArrayOutputStream) {
    // Passes the held EncryptionInfo, header and verifier with the caller's stream to an encryptor
    // helper; selector 6 picks the binary RC4 helper and anything else the standard one, so the
    // held header and verifier must match that choice or the cast fails.
    switch (selector) {
      case 6:
        BinaryRC4Encryptor.b(
            (EncryptionInfo) first,
            (BinaryRC4EncryptionHeader) second,
            (BinaryRC4EncryptionVerifier) third,
            littleEndianByteArrayOutputStream);
        break;
      default:
        StandardEncryptor.b(
            (EncryptionInfo) first,
            (StandardEncryptionHeader) second,
            (StandardEncryptionVerifier) third,
            littleEndianByteArrayOutputStream);
        break;
    }
  }
}
