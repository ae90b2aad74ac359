/*
 * Routes a failed Firebase task's exception to one of several static handlers, with kind choosing
 * the handler and the single target field cast to the type that handler expects. Because target is
 * typed Object, a target whose runtime type does not match its kind fails with ClassCastException
 * only when a failure actually arrives.
 */
package unnamed;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.firebase.appcheck.internal.DefaultTokenRefresher;
import com.melneren.v2.FirebaseStorageHelper;
import com.melneren.v2.activity.BaseActivity;
import com.v2.listener.RemoteConfigListener;

public final class FirebaseCallbackFailureListener implements OnFailureListener {

    public final Object target;

    // Selects which of the merged behaviours runs
    public final int kind;

    public FirebaseCallbackFailureListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onFailure(Exception e) {
        // Dispatch by kind.
        switch (kind) {
            case 0:
                FirebaseHelperClass.onUserFailure((FirebaseHelperClass.FirebaseUserCallBacks) target, e);
                return;
            case 1:
                FirebaseHelperClass.onChatHistoryFailure((FirebaseHelperClass.FirebaseChatHistoryCallBacks) target, e);
                return;
            case 2:
                FirebaseStorageHelper.onStorageFailure((FirebaseStorageHelper) target, e);
                return;
            case 3:
                BaseActivity.onRemoteConfigFailure((RemoteConfigListener) target, e);
                return;
            // Kind 4 and any other unlisted value go to DefaultTokenRefresher.a.
            default:
                DefaultTokenRefresher.a((DefaultTokenRefresher) target, e);
                return;
        }
    }
}
