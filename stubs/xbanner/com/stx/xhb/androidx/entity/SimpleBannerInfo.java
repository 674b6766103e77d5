// Replacement for XBanner (not served): base class of banner beans that supply only the image.
package com.stx.xhb.androidx.entity;

public abstract class SimpleBannerInfo implements BaseBannerInfo {
}
