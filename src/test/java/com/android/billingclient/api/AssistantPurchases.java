package com.android.billingclient.api;

/** Test-only: a store purchase of a subscription, as the billing stand-in lets tests alone make one. */
public final class AssistantPurchases {
    private AssistantPurchases() {}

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
