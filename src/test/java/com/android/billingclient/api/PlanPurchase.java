package com.android.billingclient.api;

/** Test helper: a user who bought a plan in the store, through the billing stand-in's test hooks. */
public final class PlanPurchase {
    private PlanPurchase() {}

    public static void buy(String productId) {
        synchronized (BillingClient.PURCHASES) {
            BillingClient.PURCHASES.add(new Purchase(productId, BillingClient.ProductType.SUBS, System.currentTimeMillis()));
        }
    }

    public static void clear() {
        synchronized (BillingClient.PURCHASES) {
            BillingClient.PURCHASES.clear();
        }
    }
}
