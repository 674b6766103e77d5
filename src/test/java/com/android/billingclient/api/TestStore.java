package com.android.billingclient.api;

/** Test code only: lets the billing stand-in's purchases go through (it answers unpaid otherwise). */
public final class TestStore {
    private TestStore() {
    }

    public static void setPaid(boolean paid) {
        BillingClient.setPurchasesSucceedForTesting(paid);
    }

    /** The JSON of a purchase Play holds as made (bought through the stand-in), or null. */
    public static String boughtPurchase(String purchaseToken) {
        Purchase purchase = BillingClient.boughtPurchase(purchaseToken);
        return purchase == null ? null : purchase.getOriginalJson();
    }
}
