/*
 * Completion listener that pairs two captured objects with an action code. Code 0 delivers a
 * ReviewManager request result to BaseActivity.onRateUsReviewReady. Codes 1 and above hand a
 * TransactionRunner, together with either a second Task or a Transaction, to its static helpers.
 */
package app.listeners;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewManager;
import com.google.firebase.firestore.core.Transaction;
import com.google.firebase.firestore.core.TransactionRunner;
import com.melneren.v2.activity.BaseActivity;

public final class ReviewTransactionCompleteListener implements OnCompleteListener {
    public final int action;
    public final Object first;
    /**
     * Must be a BaseActivity for code 0, a Task for code 1 and a Transaction for any other code,
     * while first is a ReviewManager for 0 and a TransactionRunner otherwise.
     */
    public final Object second;

    public ReviewTransactionCompleteListener(Object first, Object second, int i) {
        this.action = i;
        this.first = first;
        this.second = second;
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(Task task) {
        switch (this.action) {
            case 0:
                BaseActivity.onRateUsReviewReady((ReviewManager) this.first, (BaseActivity) this.second, task);
                return;
            case 1:
                // Two tasks reach TransactionRunner.c here: the captured one and the one that just
                // completed.
                TransactionRunner.c((TransactionRunner) this.first, (Task) this.second, task);
                return;
            default:
                TransactionRunner.a((TransactionRunner) this.first, (Transaction) this.second, task);
                return;
        }
    }
}
