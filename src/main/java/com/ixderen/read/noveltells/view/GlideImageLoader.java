package com.ixderen.read.noveltells.view;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dorretra.R;

/**
 * Loads remote pictures into image views with Glide: round avatars and covers or banners with
 * rounded corners. Radii are in dp.
 */
public final class GlideImageLoader {

    private GlideImageLoader() {
    }

    private static int dpToPx(Context context, int dp) {
        return Math.max(1, (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f));
    }

    private static RequestOptions rounded(Context context, int radiusDp) {
        return new RequestOptions()
                .transform(new CenterCrop(), new RoundedCorners(dpToPx(context, radiusDp)))
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
    }

    /**
     * A round avatar; the default head shows while loading and when url fails or is empty.
     */
    public static void setHeadImage(Context context, String url, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .circleCrop()
                .placeholder(R.mipmap.icon_def_head)
                .error(R.mipmap.icon_def_head)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    /**
     * A book cover with rounded corners, cached on disk, grey while loading or on failure.
     */
    public static void setRadiusCacheImage(Context context, int radius, String url, ImageView imageView) {
        RequestOptions options = rounded(context, radius)
                .placeholder(R.drawable.bg_c7c7cc_4)
                .error(R.drawable.bg_c7c7cc_4);
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    /**
     * As setRadiusCacheImage, but the view keeps what it shows until the picture arrives.
     */
    public static void setRadiusCacheImageWithoutPlaceholder(Context context, int radius, String url, ImageView imageView) {
        Glide.with(context).load(url).apply(rounded(context, radius)).into(imageView);
    }

    /**
     * A picture with rounded corners, loaded fresh (not from the disk cache).
     */
    public static void setRadiusImage(Context context, int radius, String url, ImageView imageView) {
        RequestOptions options = rounded(context, radius)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.drawable.bg_c7c7cc_4);
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    /**
     * A banner picture with rounded corners.
     */
    public static void setRadiusBannerImage(Context context, int radius, String url, ImageView imageView) {
        RequestOptions options = rounded(context, radius)
                .placeholder(R.drawable.bg_c7c7cc_4)
                .error(R.drawable.bg_c7c7cc_4);
        Glide.with(context).load(url).apply(options).into(imageView);
    }
}
