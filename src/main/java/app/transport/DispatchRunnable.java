/*
 * Runnable that stores four untyped arguments and, on run, casts them to the types one of two
 * static helpers expects, chosen by kind. For kind 0 they are an Uploader, TransportContext, int
 * and Runnable; otherwise they are an SQLiteDocumentOverlayCache, byte array, int and Map.
 */
package app.transport;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.firebase.firestore.local.SQLiteDocumentOverlayCache;

import java.util.Map;

public final class DispatchRunnable implements Runnable {
    // Selects which callback run() forwards to.
    public final int kind;
    public final Object target;
    public final Object data;
    public final int code;
    public final Object extra;

    /**
     * Nothing is type-checked here, so a mismatch between kind and argument types surfaces as
     * ClassCastException only when run() executes.
     */
    public DispatchRunnable(Object target, Object data, int code, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.data = data;
        this.code = code;
        this.extra = extra;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        Object extra = this.extra;
        int code = this.code;
        Object data = this.data;
        Object target = this.target;
        switch (kind) {
            case 0:
                Uploader.i((Uploader) target, (TransportContext) data, code, (Runnable) extra);
                return;
            default:
                SQLiteDocumentOverlayCache.a((SQLiteDocumentOverlayCache) target, (byte[]) data, code, (Map) extra);
                return;
        }
    }
}
