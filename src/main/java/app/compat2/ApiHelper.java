/*
 * Static wrappers that forward straight to Android platform APIs. They build and configure
 * ContentInfo.Builder instances, deliver results or errors through an OutcomeReceiver, and request
 * package checksums from PackageManager. Each method makes exactly one platform call with its
 * arguments passed on unchanged, so callers see the platform's own behavior and exceptions.
 */
package app.compat2;

import android.content.ClipData;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.OutcomeReceiver;
import android.view.ContentInfo;

import com.google.android.gms.internal.ads.zzaxf;

import java.security.cert.CertificateEncodingException;
import java.util.ArrayList;

public abstract class ApiHelper {
    public static void setExtras(ContentInfo.Builder builder, Bundle bundle) {
        builder.setExtras(bundle);
    }

    public static void setFlags(ContentInfo.Builder builder, int i) {
        builder.setFlags(i);
    }

    /**
     * An unchecked cast: an object that is not an OutcomeReceiver fails here with
     * ClassCastException, not later in sendResult or sendError.
     */
    public static OutcomeReceiver toOutcomeReceiver(Object obj) {
        return (OutcomeReceiver) obj;
    }

    public static ContentInfo.Builder createBuilder(ClipData clipData, int i) {
        return new ContentInfo.Builder(clipData, i);
    }

    public static ContentInfo.Builder copyBuilder(ContentInfo contentInfo) {
        return new ContentInfo.Builder(contentInfo);
    }

    public static void noop() {
    }

    /**
     * The false argument is the includeSplits flag, so split APKs are left out. The required-types
     * mask is fixed at 8, and arrayList is passed as the trusted-installers list.
     */
    public static void requestChecksums(PackageManager packageManager, String str, ArrayList arrayList, zzaxf listener) throws PackageManager.NameNotFoundException, CertificateEncodingException {
        packageManager.requestChecksums(str, false, 8, arrayList, listener);
    }

    public static void sendResult(OutcomeReceiver outcomeReceiver, Object obj) {
        outcomeReceiver.onResult(obj);
    }

    public static void sendError(OutcomeReceiver outcomeReceiver, Throwable th) {
        outcomeReceiver.onError(th);
    }

    /**
     * The Void argument is ignored, so the receiver always gets a null result.
     */
    public static void sendVoidResult(OutcomeReceiver outcomeReceiver, Void voidR) {
        outcomeReceiver.onResult((Object) null);
    }

    public static void setSource(ContentInfo.Builder builder, int i) {
        builder.setSource(i);
    }

    public static void setClip(ContentInfo.Builder builder, ClipData clipData) {
        builder.setClip(clipData);
    }

    public static void setLinkUri(ContentInfo.Builder builder, Uri uri) {
        builder.setLinkUri(uri);
    }
}
