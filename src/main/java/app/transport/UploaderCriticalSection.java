/*
 * Critical section for a SynchronizationGuard that holds an Uploader and a TransportContext. On
 * execute it returns the result of Uploader.d for kind 0, or of Uploader.a for any other kind.
 */
package app.transport;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public final class UploaderCriticalSection implements SynchronizationGuard.CriticalSection {
    // Selects which Uploader call execute() makes.
    public final int kind;
    public final Uploader uploader;
    public final TransportContext context;

    public UploaderCriticalSection(Uploader uploader, TransportContext transportContext, int kind) {
        this.kind = kind;
        this.uploader = uploader;
        this.context = transportContext;
    }

    /**
     * The guard decides when execute runs. This class fixes only which Uploader call is made and
     * with which context, and it returns that call's result unchanged.
     */
    @Override // com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection
    public final Object execute() {
        int kind = this.kind;
        TransportContext transportContext = this.context;
        Uploader uploader = this.uploader;
        switch (kind) {
            case 0:
                return Uploader.d(uploader, transportContext);
            default:
                return Uploader.a(uploader, transportContext);
        }
    }
}
