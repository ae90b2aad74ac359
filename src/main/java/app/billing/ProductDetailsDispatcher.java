/*
 * Routes a Play Billing product-details response to one of two static handlers on SyncPlans,
 * chosen by the kind code fixed at construction, with the held SyncPlans instance passed as the
 * first argument.
 */
package app.billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.v2.subscription.SyncPlans;

import java.util.List;

public final class ProductDetailsDispatcher implements ProductDetailsResponseListener {

    public final int kind;

    public final SyncPlans plans;

    public ProductDetailsDispatcher(SyncPlans plans, int kind) {
        this.kind = kind;
        this.plans = plans;
    }

    @Override
    public final void onProductDetailsResponse(BillingResult billingResult, List list) {
        // Kind 0 goes to the subscription handler, and every other value, negatives included,
        // falls to the in-app handler.
        switch (this.kind) {
            case 0: SyncPlans.handleSubsProductsResult(this.plans,billingResult, list); break;
            default: SyncPlans.handleInAppProductsResult(this.plans,billingResult, list); break;
        }
    }
}
