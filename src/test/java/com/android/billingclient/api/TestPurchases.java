package com.android.billingclient.api;

/** Test code only: puts a paid purchase into the billing stand-in's store, and clears it. */
public final class TestPurchases {
    private TestPurchases() {}

    public static void buy(String productId, String productType) {
        synchronized (BillingClient.PURCHASES) {
            BillingClient.PURCHASES.add(new Purchase(productId, productType, System.currentTimeMillis()));
        }
    }

    public static void clear() {
        synchronized (BillingClient.PURCHASES) {
            BillingClient.PURCHASES.clear();
        }
    }
}
