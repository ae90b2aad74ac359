/*
 * Runnable that defers one of two static SubscriptionActivity callbacks, chosen by kind, to
 * whatever thread or handler runs it, passing the stored activity.
 */
package app.subscription;

import com.v2.activity.SubscriptionActivity;

public final class SubscriptionRunnable implements Runnable {
    // Selects which callback run() forwards to.
    public final int kind;
    public final SubscriptionActivity activity;

    public SubscriptionRunnable(SubscriptionActivity subscriptionActivity, int kind) {
        this.kind = kind;
        this.activity = subscriptionActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        SubscriptionActivity subscriptionActivity = this.activity;
        switch (kind) {
            case 0:
                // Kind 0 calls scrollToLastPlan and every other value calls onPlansFetchedOnUi.
                // The runnable keeps a strong reference to the activity until it is discarded.
                SubscriptionActivity.scrollToLastPlan(subscriptionActivity);
                return;
            default:
                SubscriptionActivity.onPlansFetchedOnUi(subscriptionActivity);
                return;
        }
    }
}
