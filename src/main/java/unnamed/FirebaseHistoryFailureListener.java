/*
 * Forwards a failed Firebase task's exception, together with the history callbacks captured at
 * construction, to one of four FirebaseHelperClass handlers chosen by kind: load for 0, save for
 * 1, update for 2 and delete for anything else.
 */
package unnamed;

import com.google.android.gms.tasks.OnFailureListener;

public final class FirebaseHistoryFailureListener implements OnFailureListener {

    public final FirebaseHelperClass.FirebaseHistoryCallBacks callbacks;

    // Selects which of the merged behaviours runs
    public final int kind;

    public FirebaseHistoryFailureListener(FirebaseHelperClass.FirebaseHistoryCallBacks callbacks, int kind) {
        this.kind = kind;
        this.callbacks = callbacks;
    }

    @Override
    public final void onFailure(Exception e) {
        // Dispatch by kind.
        switch (kind) {
            case 0:
                FirebaseHelperClass.onHistoryLoadFailure(this.callbacks, e);
                return;
            case 1:
                FirebaseHelperClass.onHistorySaveFailure(this.callbacks, e);
                return;
            case 2:
                FirebaseHelperClass.onHistoryUpdateFailure(this.callbacks, e);
                return;
            // Kind 3 and any value outside 0 to 2 reach onHistoryDeleteFailure.
            default:
                FirebaseHelperClass.onHistoryDeleteFailure(this.callbacks, e);
                return;
        }
    }
}
