/*
 * Static helpers that each wrap a single call to an Android platform API, covering Protected
 * Audience ad data and selection signals, Credential Manager requests and stylus handwriting, next
 * to several empty methods. The class is abstract and holds no state, so every helper is called
 * statically.
 */
package app.util;

import android.adservices.common.AdData;
import android.adservices.common.AdSelectionSignals;
import android.adservices.common.AdTechIdentifier;
import android.credentials.CreateCredentialRequest;
import android.credentials.CredentialOption;
import android.credentials.GetCredentialRequest;
import android.widget.EditText;

import com.google.android.material.search.SearchBar;

public abstract class SystemApiHelpers {

    // Intentionally empty.
    public static void noOp() {}

    // Intentionally empty.
    public static void doNothing() {}

    // Intentionally empty.
    public static void skip() {}

    /**
     * Sets the ad's metadata to a fixed string marking it as not a real ad, and returns the same
     * builder so calls can be chained.
     */
    public static AdData.Builder setNonRealAdMetadata(AdData.Builder builder) {
        return builder.setMetadata("{'isRealAd': false}");
    }

    /**
     * Builds selection signals from an empty JSON object, so no extra signals are supplied.
     */
    public static AdSelectionSignals emptySelectionSignals() {
        return AdSelectionSignals.fromString("{}");
    }

    /**
     * Returns an AdTechIdentifier built from the domain facebook.com.
     */
    public static AdTechIdentifier facebookAdTechId() {
        return AdTechIdentifier.fromString("facebook.com");
    }

    /**
     * Asks the credential request to always send the calling app's information to the provider,
     * and returns the builder for chaining.
     */
    public static CreateCredentialRequest.Builder setAlwaysSendAppInfo(CreateCredentialRequest.Builder builder) {
        return builder.setAlwaysSendAppInfoToProvider(true);
    }

    // Intentionally empty.
    public static void idle() {}

    /**
     * Mutates the builder in place and returns nothing, so the caller keeps using its own builder
     * reference.
     */
    public static void addCredentialOptionTo(GetCredentialRequest.Builder builder, CredentialOption option) {
        builder.addCredentialOption(option);
    }

    public static void enableHandwritingDelegate(EditText editText) {
        // Marks the EditText as a handwriting delegate, so stylus input that starts on a delegator
        // view can be routed to it.
        editText.setIsHandwritingDelegate(true);
    }

    /**
     * Only the horizontal bounds are extended, because the top and bottom offsets are fixed at 0,
     * so the handwriting area grows by left on one side and by right on the other.
     */
    public static void applyHandwritingOffsets(SearchBar searchBar, float left, float right) {
        searchBar.setHandwritingBoundsOffsets(left, 0.0f, right, 0.0f);
    }
}
