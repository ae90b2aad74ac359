package com.android.billingclient.api;

/** Test helper: puts a bought lifetime advance plan in the billing stand-in's store. */
public final class AdvancePurchase {
    private AdvancePurchase() {}

    public static void buy() {
        synchronized (BillingClient.PURCHASES) {
            BillingClient.PURCHASES.clear();
            BillingClient.PURCHASES.add(new Purchase("advance_lifetime_subscription", BillingClient.ProductType.INAPP, System.currentTimeMillis()));
        }
    }

    public static void clear() {
        synchronized (BillingClient.PURCHASES) {
            BillingClient.PURCHASES.clear();
        }
    }
}
