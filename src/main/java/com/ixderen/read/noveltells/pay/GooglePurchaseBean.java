package com.ixderen.read.noveltells.pay;

import org.litepal.crud.LitePalSupport;

/**
 * A Play purchase kept on the device until the server has been told of it
 * (/pay/google-notify), so a failed notify is retried on the next start.
 */
public class GooglePurchaseBean extends LitePalSupport {

    public String gpaId;
    public String purchaseToken;
    public String originalJson;
    public String signature;
    public boolean isAutoRenew;

    public String getGpaId() {
        return gpaId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }
}
