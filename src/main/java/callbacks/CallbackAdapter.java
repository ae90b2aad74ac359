/*
 * Packs two captured objects and a selector into one object that can be handed to any of ten
 * callback interfaces. Each interface method unwraps the pair with casts and forwards it, plus any
 * callback arguments, to its target. Methods get, execute and then switch on kind, while the other
 * interface methods ignore it and always call one fixed target. Selector values form one numbering
 * across these methods: 9 picks a branch in execute, 12 and 17 to 20 in then, and 0 to 2, 5, 6 and
 * 13 to 15 in get. A caller must therefore pair the right kind with the interface it uses.
 */
package callbacks;

import android.os.Bundle;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.privacysandbox.ads.adservices.java.internal.CoroutineAdapterKt;

import com.facebook.appevents.codeless.CodelessManager;
import com.facebook.appevents.codeless.ViewIndexingTrigger;
import com.facebook.appevents.internal.FileDownloadTask;
import com.facebook.appevents.ml.Model;
import com.facebook.appevents.ml.ModelManager;
import com.facebook.internal.FetchedAppSettings;
import com.facebook.internal.PlatformServiceClient;
import com.facebook.login.GetTokenLoginMethodHandler;
import com.facebook.login.LoginClient;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.firestore.AggregateQuery;
import com.google.firebase.firestore.bundle.BundleMetadata;
import com.google.firebase.firestore.local.LocalStore;
import com.google.firebase.firestore.local.LruGarbageCollector;
import com.google.firebase.firestore.model.mutation.MutationBatchResult;
import com.google.firebase.firestore.remote.Datastore;
import com.google.firebase.firestore.remote.GrpcCallProvider;
import com.google.firebase.firestore.util.Supplier;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient;

import io.grpc.MethodDescriptor;

import java.io.File;
import java.util.Date;
import java.util.HashMap;

import kotlinx.coroutines.Deferred;

import org.apache.commons.io.function.IOFunction;
import org.apache.commons.io.function.IOSupplier;
import org.apache.poi.common.usermodel.PictureType;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.poifs.crypt.dsig.SignatureLine;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFSignatureLine;
import org.zwobble.mammoth.images.Image;
import org.zwobble.mammoth.internal.archives.Archive;
import org.zwobble.mammoth.internal.conversion.InternalImageConverter;
import org.zwobble.mammoth.internal.docx.DocumentReader;
import org.zwobble.mammoth.internal.util.SupplierWithException;

// ============================================================================
// CallbackAdapter
// ============================================================================
// Implements several callback interfaces over two captured values; `kind`
// selects the target where an interface method has more than one.
public final class CallbackAdapter implements SupplierWithException, ViewIndexingTrigger.OnShakeListener,
        FileDownloadTask.Callback, IOSupplier, SignatureLine.AddPictureData, PlatformServiceClient.CompletedListener,
        SynchronizationGuard.CriticalSection, CallbackToFutureAdapter.Resolver, Continuation, Supplier {
    /**
     * Cast in each method to the receiver or first parameter of the target. It is never
     * reassigned, so every call sees the value given to the constructor.
     */
    public final Object first;
    public final Object second;
    public final int kind;

    public CallbackAdapter(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Any kind not listed, such as 3, 4, 7 or 9, falls to the default branch and is handled as the
     * BundleMetadata case. A kind meant for another interface method therefore does not fail at
     * the switch; any failure comes from the casts.
     */
    @Override
    public Object get() {
        return switch (kind) {
            case 0 -> InternalImageConverter.d((InternalImageConverter) first, (Image) second);
            case 1 -> InternalImageConverter.a((InternalImageConverter) first, (org.zwobble.mammoth.internal.documents.Image) second);
            case 2 -> DocumentReader.i((Archive) first, (String) second);
            // Kinds 5 and 6 differ only in the captured second value, which is an IO supplier for
            // 5 and a standard Supplier for 6.
            case 5 -> IOFunction.d((IOFunction) first, (org.apache.commons.io.function.IOSupplier) second);
            case 6 -> IOFunction.i((IOFunction) first, (java.util.function.Supplier) second);
            case 13 -> LocalStore.m((LocalStore) first, (String) second);
            case 14 -> LocalStore.l((LocalStore) first, (MutationBatchResult) second);
            case 15 -> LocalStore.s((LocalStore) first, (LruGarbageCollector) second);
            default -> LocalStore.f((LocalStore) first, (BundleMetadata) second);
        };
    }

    /**
     * Only kind 9 treats the captured second value as an Iterable. Every other kind casts it to
     * HashMap, so for those kinds it must be a HashMap or a subclass.
     */
    @Override
    public Object execute() {
        return switch (kind) {
            case 9 -> {
                Iterable items = (Iterable) second;
                yield Uploader.e((Uploader) first, items);
            }
            default -> {
                HashMap map = (HashMap) second;
                yield Uploader.h((Uploader) first, map);
            }
        };
    }

    /**
     * Ignores kind. The bundle delivered by the completed callback becomes the third argument,
     * after the captured handler and request.
     */
    @Override
    public void completed(Bundle bundle) {
        GetTokenLoginMethodHandler.c((GetTokenLoginMethodHandler) first, (LoginClient.Request) second, bundle);
    }

    /**
     * Ignores kind. Any InvalidFormatException from the target propagates unchanged, since nothing
     * here catches it.
     */
    @Override
    public String addPictureData(byte[] bytes, PictureType pictureType) throws InvalidFormatException {
        return XSSFSignatureLine.a((XSSFSignatureLine) first, (XSSFSheet) second, bytes, pictureType);
    }

    /**
     * Passes second without a cast, so any object type is accepted here. The completer handed in
     * by the resolver is forwarded to the target together with the captured Deferred.
     */
    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        return CoroutineAdapterKt.a((Deferred) first, second, completer);
    }

    @Override
    public void onComplete(File file) {
        ModelManager.TaskHandler.Companion companion = null;
        companion.a((ModelManager.TaskHandler) first, (Model) second, file);
    }

    /**
     * Works as a task continuation: the finished task arrives as the argument, and the target's
     * return value becomes the continuation's result. Any kind outside 12 and 17 to 20 takes the
     * default branch, which expects second to be a Task as well.
     */
    @Override
    public Object then(Task task) {
        return switch (kind) {
            case 12 -> {
                TaskCompletionSource completionSource = (TaskCompletionSource) second;
                yield AggregateQuery.a((AggregateQuery) first, completionSource, task);
            }
            case 17 -> {
                HashMap map = (HashMap) second;
                yield Datastore.b((Datastore) first, map, task);
            }
            case 18 -> GrpcCallProvider.f((GrpcCallProvider) first, (MethodDescriptor) second, task);
            case 19 -> {
                Date date = (Date) second;
                yield ConfigFetchHandler.c((ConfigFetchHandler) first, date, task);
            }
            case 20 -> {
                HashMap map = (HashMap) second;
                yield ConfigFetchHandler.d((ConfigFetchHandler) first, map, task);
            }
            default -> ConfigRealtimeHttpClient.a((ConfigRealtimeHttpClient) first, (Task) second, task);
        };
    }

    /**
     * Ignores kind. A shake event carries no arguments, so the captured settings and string are
     * the only inputs passed on.
     */
    @Override
    public void onShake() {
        CodelessManager.b((FetchedAppSettings) first, (String) second);
    }
}
