/*
 * Static helpers that wrap the platform android.credentials constructors and builders, so clear-,
 * get- and create-credential requests, credential options and both credential exception types can
 * be made through plain method calls. The two origin setters take the same builder types that the
 * builder factories here return, so a caller can create a builder, set its origin and then build
 * the request.
 */
package app.concurrency;

import android.credentials.ClearCredentialStateRequest;
import android.credentials.CreateCredentialException;
import android.credentials.CreateCredentialRequest;
import android.credentials.CredentialOption;
import android.credentials.GetCredentialException;
import android.credentials.GetCredentialRequest;
import android.os.Bundle;

public abstract class CredentialRequests {
    public static void stubA() {}

    public static void stubB() {}

    public static void stubC() {}

    public static void stubD() {}

    public static ClearCredentialStateRequest createClearCredentialStateRequest(Bundle bundle) {
        return new ClearCredentialStateRequest(bundle);
    }

    /**
     * The first string is the exception type and the second is the error message, passed on in
     * that order.
     */
    public static CreateCredentialException createCredentialException(String str, String str2) {
        return new CreateCredentialException(str, str2);
    }

    /**
     * Arguments keep the platform builder's order: credential type, then credential data, then
     * candidate query data.
     */
    public static CreateCredentialRequest.Builder createCreateCredentialRequestBuilder(String str, Bundle bundle, Bundle bundle2) {
        return new CreateCredentialRequest.Builder(str, bundle, bundle2);
    }

    public static CredentialOption.Builder createCredentialOptionBuilder(String str, Bundle bundle, Bundle bundle2) {
        return new CredentialOption.Builder(str, bundle, bundle2);
    }

    public static GetCredentialException createGetCredentialException(String str, String str2) {
        return new GetCredentialException(str, str2);
    }

    public static GetCredentialRequest.Builder createGetCredentialRequestBuilder(Bundle bundle) {
        return new GetCredentialRequest.Builder(bundle);
    }

    public static void stubP() {}

    /**
     * Changes the given builder in place; only requests built from it afterwards carry the origin.
     */
    public static void setCreateCredentialRequestOrigin(CreateCredentialRequest.Builder builder, String str) {
        builder.setOrigin(str);
    }

    public static void setGetCredentialRequestOrigin(GetCredentialRequest.Builder builder, String str) {
        builder.setOrigin(str);
    }

    public static void stubY() {}
}
