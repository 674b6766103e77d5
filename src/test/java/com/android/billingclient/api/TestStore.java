package com.android.billingclient.api;

/** Test code only: lets the billing stand-in's purchases go through (it answers unpaid otherwise). */
public final class TestStore {
    private TestStore() {
    }

    public static void setPaid(boolean paid) {
        BillingClient.setPurchasesSucceedForTesting(paid);
    }
}
