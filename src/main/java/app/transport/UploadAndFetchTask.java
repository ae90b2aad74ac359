/*
 * One class serves two unrelated callbacks from the same three fields. Built with an Uploader,
 * TransportContext and timestamp, it acts as a SynchronizationGuard critical section that forwards
 * to Uploader.g. Built with a ConfigFetchHandler, timestamp and HashMap, it acts as a Task
 * continuation that forwards to ConfigFetchHandler.e together with the finished task.
 */
package app.transport;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

import java.util.HashMap;

public final class UploadAndFetchTask implements SynchronizationGuard.CriticalSection, Continuation {
    public final Object target;
    public final Object extra;
    public final long timestamp;

    public UploadAndFetchTask(Uploader uploader, TransportContext transportContext, long timestamp) {
        this.target = uploader;
        this.extra = transportContext;
        this.timestamp = timestamp;
    }

    /**
     * Unlike the first constructor, the timestamp comes before the extra object here.
     */
    public UploadAndFetchTask(ConfigFetchHandler configFetchHandler, long timestamp, HashMap hashMap) {
        this.target = configFetchHandler;
        this.timestamp = timestamp;
        this.extra = hashMap;
    }

    /**
     * Works only on an instance from the Uploader constructor; on the other kind the casts throw
     * ClassCastException, and then() has the mirror-image restriction.
     */
    @Override // com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection
    public final Object execute() {
        return Uploader.g((Uploader) this.target, (TransportContext) this.extra, this.timestamp);
    }

    @Override // com.google.android.gms.tasks.Continuation
    public final Object then(Task task) {
        return ConfigFetchHandler.e((ConfigFetchHandler) this.target, this.timestamp, (HashMap) this.extra, task);
    }
}
