// Replacement for XBanner (not served): a banner item; getXBannerUrl is what the page shows.
package com.stx.xhb.androidx.entity;

public interface BaseBannerInfo {
    Object getXBannerUrl();
}
