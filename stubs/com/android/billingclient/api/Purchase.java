// Stand-in for Play Billing's Purchase (see BillingClient). The store holds none; a test in this
// package may make one and add it to BillingClient.PURCHASES.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public final class Purchase {

    final String productType;
    private final String productId;
    private final long purchaseTime;
    boolean acknowledged;

    Purchase(String productId, String productType, long purchaseTime) {
        this.productId = productId;
        this.productType = productType;
        this.purchaseTime = purchaseTime;
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    public String getOrderId() {
        return "order-" + productId + "-" + purchaseTime;
    }

    public String getPurchaseToken() {
        return "token-" + productId + "-" + purchaseTime;
    }

    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public static final class PurchaseState {
        public static final int PURCHASED = 1;

        private PurchaseState() {
        }
    }
}
