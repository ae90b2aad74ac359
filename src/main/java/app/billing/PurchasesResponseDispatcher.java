/*
 * Routes a Play Billing purchases-query response to a static callback on BillingManager, chosen by
 * a kind code set once in the constructor; the held manager is passed along with the result and
 * the list unchanged.
 */
package app.billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesResponseListener;
import com.v2.subscription.BillingManager;

import java.util.List;

public final class PurchasesResponseDispatcher implements PurchasesResponseListener {

    public final int kind;

    public final BillingManager manager;

    public PurchasesResponseDispatcher(BillingManager manager, int kind) {
        this.kind = kind;
        this.manager = manager;
    }

    @Override
    public final void onQueryPurchasesResponse(BillingResult billingResult, List list) {
        // Kind 0 selects the purchases callback and any other kind selects the subscriptions
        // callback, so an unexpected code does not throw here.
        switch (this.kind) {
            case 0: BillingManager.fetchPurchasesCallback(this.manager,billingResult, list); break;
            default: BillingManager.fetchSubscriptionsCallback(this.manager,billingResult, list); break;
        }
    }
}
