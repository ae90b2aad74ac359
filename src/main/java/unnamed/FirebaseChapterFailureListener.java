/*
 * Passes a failed Firebase task's exception, together with the chapter-history callbacks captured
 * at construction, to onChapterHistoryLoadFailure for kind 0 or to onChapterHistorySaveFailure for
 * any other kind.
 */
package unnamed;

import com.google.android.gms.tasks.OnFailureListener;

public final class FirebaseChapterFailureListener implements OnFailureListener {

    /**
     * Forwarded as is to both handlers; this class never checks it for null.
     */
    public final FirebaseHelperClass.FirebaseChapterHistoryCallBacks callbacks;

    // Selects which of the merged behaviours runs
    public final int kind;

    public FirebaseChapterFailureListener(FirebaseHelperClass.FirebaseChapterHistoryCallBacks callbacks, int kind) {
        this.kind = kind;
        this.callbacks = callbacks;
    }

    @Override
    public final void onFailure(Exception e) {
        // Dispatch by kind.
        switch (kind) {
            case 0:
                FirebaseHelperClass.onChapterHistoryLoadFailure(this.callbacks, e);
                return;
            default:
                FirebaseHelperClass.onChapterHistorySaveFailure(this.callbacks, e);
                return;
        }
    }
}
