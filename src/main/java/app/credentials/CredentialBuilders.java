/*
 * Thin static helpers over the android.service.credentials API. Each create method calls one
 * platform constructor, and builders come back unbuilt. The apply, add and set methods then change
 * a builder in place and return nothing. noOp, doNothing and skip have empty bodies, so calling
 * them has no effect.
 */
package app.credentials;

import android.app.slice.Slice;
import android.os.Bundle;
import android.service.credentials.Action;
import android.service.credentials.BeginGetCredentialOption;
import android.service.credentials.BeginGetCredentialRequest;
import android.service.credentials.BeginGetCredentialResponse;
import android.service.credentials.CallingAppInfo;
import android.service.credentials.CredentialEntry;
import android.service.credentials.RemoteEntry;

public abstract class CredentialBuilders
{
    public static void noOp() {
    }

    public static void doNothing() {
    }

    public static Action createAction(final Slice slice) {
        return new Action(slice);
    }

    /**
     * The arguments go straight to the platform constructor in its order: id, type, then candidate
     * query data.
     */
    public static BeginGetCredentialOption createBeginGetCredentialOption(final String s, final String s2, final Bundle bundle) {
        return new BeginGetCredentialOption(s, s2, bundle);
    }

    public static BeginGetCredentialRequest.Builder createRequestBuilder() {
        return new BeginGetCredentialRequest.Builder();
    }

    public static BeginGetCredentialResponse.Builder createResponseBuilder() {
        return new BeginGetCredentialResponse.Builder();
    }

    public static CredentialEntry createCredentialEntry(final BeginGetCredentialOption beginGetCredentialOption, final Slice slice) {
        return new CredentialEntry(beginGetCredentialOption, slice);
    }

    public static void skip() {
    }

    public static void applyCallingAppInfo(final BeginGetCredentialRequest.Builder builder, final CallingAppInfo callingAppInfo) {
        builder.setCallingAppInfo(callingAppInfo);
    }

    /**
     * The add methods append, so each call adds one more item to the builder.
     */
    public static void addAuthenticationAction(final BeginGetCredentialResponse.Builder builder, final Action action) {
        builder.addAuthenticationAction(action);
    }

    public static void addCredentialEntry(final BeginGetCredentialResponse.Builder builder, final CredentialEntry credentialEntry) {
        builder.addCredentialEntry(credentialEntry);
    }

    /**
     * Unlike the add methods, this sets the builder's single remote entry, so a later call
     * replaces an earlier one.
     */
    public static void setRemoteCredentialEntry(final BeginGetCredentialResponse.Builder builder, final RemoteEntry remoteCredentialEntry) {
        builder.setRemoteCredentialEntry(remoteCredentialEntry);
    }
}
