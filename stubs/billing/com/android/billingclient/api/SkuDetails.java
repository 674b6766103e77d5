// Stand-in for Google Play Billing (not served), SkuDetails-era API: a product offered for sale (only made while test code enables purchases).
package com.android.billingclient.api;

public final class SkuDetails {

    final String sku;
    final String type;

    SkuDetails(String sku, String type) {
        this.sku = sku;
        this.type = type;
    }

    @Override
    public String toString() {
        return "SkuDetails{sku=" + sku + ", type=" + type + "}";
    }
}
