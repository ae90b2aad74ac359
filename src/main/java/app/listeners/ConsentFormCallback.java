/*
 * Bridges the consent flow of BaseActivity. A failed consent-info update goes to
 * handleUmpInitFailure, a successful update leads to loadConsentForm, and an activity result is
 * forwarded to onAppOpenAdResult. The three callbacks share only the stored activity, so one
 * instance can be registered with both the consent update request and an activity-result launcher.
 */
package app.listeners;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.melneren.v2.activity.BaseActivity;

public final class ConsentFormCallback implements ActivityResultCallback, ConsentInformation.OnConsentInfoUpdateSuccessListener, ConsentInformation.OnConsentInfoUpdateFailureListener {
    public final BaseActivity activity;

    public ConsentFormCallback(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override // com.google.android.ump.ConsentInformation.OnConsentInfoUpdateFailureListener
    public void onConsentInfoUpdateFailure(FormError formError) {
        BaseActivity.handleUmpInitFailure(this.activity, formError);
    }

    @Override // com.google.android.ump.ConsentInformation.OnConsentInfoUpdateSuccessListener
    public void onConsentInfoUpdateSuccess() {
        BaseActivity.loadConsentForm(this.activity);
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public void onActivityResult(Object obj) {
        // The result is cast to ActivityResult, so the launcher using this callback must have a
        // contract that produces one.
        BaseActivity.onAppOpenAdResult(this.activity, (ActivityResult) obj);
    }
}
