/*
 * Hands a failed Firebase task's exception to one of seven static log helpers on
 * FirebaseHelperClass, chosen by the kind fixed at construction. No callback is stored, so kind is
 * the only state and the exception is the only thing passed on.
 */
package unnamed;

import com.google.android.gms.tasks.OnFailureListener;

public final class FirebaseFailureListener implements OnFailureListener {

    // Selects which of the merged behaviours runs
    public final int kind;

    public FirebaseFailureListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onFailure(Exception e) {
        // Dispatch by kind.
        switch (kind) {
            case 0:
                FirebaseHelperClass.logLoadFailure(e);
                return;
            case 1:
                FirebaseHelperClass.logSaveFailure(e);
                return;
            case 2:
                FirebaseHelperClass.logUpdateFailure(e);
                return;
            case 3:
                FirebaseHelperClass.logDeleteFailure(e);
                return;
            case 4:
                FirebaseHelperClass.logQueryFailure(e);
                return;
            case 5:
                FirebaseHelperClass.logUploadFailure(e);
                return;
            // Kind 6 and every unlisted kind call logDownloadFailure.
            default:
                FirebaseHelperClass.logDownloadFailure(e);
                return;
        }
    }
}
