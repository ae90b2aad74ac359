package com.android.billingclient.api;

/** Test helper: lets a test pay for a product in the billing stand-in, and empty it again. */
public final class TestStore {
    private TestStore() {}

    public static Purchase pay(String productId, String productType) {
        Purchase purchase = new Purchase(productId, productType, System.currentTimeMillis());
        synchronized (BillingClient.PURCHASES) {
            BillingClient.PURCHASES.add(purchase);
        }
        return purchase;
    }

    public static void empty() {
        synchronized (BillingClient.PURCHASES) {
            BillingClient.PURCHASES.clear();
        }
    }
}
