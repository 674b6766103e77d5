/*
 * Image loader for the picture-selector library's ImageEngine, built on Glide. Each method is one
 * Glide request, varying the size, decoding and target: full-size images, 200-pixel grid
 * thumbnails, rounded folder covers, GIFs, and bitmaps. Those bitmaps are shown in a plain
 * ImageView or a subsampling long-image view depending on their shape. A single shared instance is
 * used, and every request follows the given context's lifecycle through Glide.with.
 */
package com.ixderen.read.noveltells.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.ImageViewState;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

public class GlideEngine implements ImageEngine {

    /**
     * The private constructor forces callers through createGlideEngine.
     */
    private GlideEngine() {
    }

    private static GlideEngine instance;

    /**
     * Double-checked creation, so concurrent first calls still build only one instance.
     */
    public static GlideEngine createGlideEngine() {
        if (null == instance) {
            synchronized (GlideEngine.class) {
                if (null == instance) {
                    instance = new GlideEngine();
                }
            }
        }
        return instance;
    }


    /**
     * 加载当个图片
     *
     * @param context   上下文
     * @param url       资源url
     * @param imageView 图片View
     */
    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // Loads at the view's own size with no placeholder or transformation.
        Glide.with(context)
                .load(url)
                .into(imageView);
    }

    /**
     * 加载图片列表图片
     *
     * @param context   上下文
     * @param url       图片路径
     * @param imageView 图片控件
     */
    @Override
    public void loadGridImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // Decodes at 200 by 200 pixels and center-crops to fill the cell, showing the placeholder
        // while loading.
        Glide.with(context)
                .load(url)
                .override(200, 200)
                .centerCrop()
                .apply(new RequestOptions().placeholder(com.dorretra.R.drawable.picture_image_placeholder))
                .into(imageView);
    }


    /**
     * 加载图片列表图片
     *
     * @param context   上下文
     * @param url       图片路径
     * @param imageView 图片控件
     */
    @Override
    public void loadFolderImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // sizeMultiplier scales the 180-pixel override, so the bitmap is decoded at 90 by 90
        // pixels before cropping.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .override(180, 180)
                .centerCrop()
                .sizeMultiplier(0.5f)
                .apply(new RequestOptions().placeholder(com.dorretra.R.drawable.picture_image_placeholder))
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // The corner radius of 8 is in pixels, not dp, so the rounding looks
                        // smaller on denser screens.
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCornerRadius(8);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }


    /**
     * 加载动态图
     *
     * @param context   上下文
     * @param url       图片路径
     * @param imageView 图片控件
     */
    @Override
    public void loadAsGifImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // Decodes the source as an animated GIF rather than a still bitmap.
        Glide.with(context)
                .asGif()
                .load(url)
                .into(imageView);
    }

    /**
     * 加载长图
     * @param context
     * @param url
     * @param imageView
     * @param longImageView
     */
    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView, SubsamplingScaleImageView longImageView) {
        // The bitmap is decoded whole, and MediaUtils.isLongImg on its width and height decides
        // which of the two views is shown; the other is hidden. A null bitmap leaves both views as
        // they were.
        Glide.with(context).asBitmap().load(url)
                .into(new ImageViewTarget<Bitmap>(imageView) {
                    @Override
                    protected void setResource(@Nullable Bitmap resource) {
                        if(resource != null){
                            boolean eqLongImage = MediaUtils.isLongImg(resource.getWidth(),resource.getHeight());
                            longImageView.setVisibility(eqLongImage ?View.VISIBLE: View.GONE);
                            imageView.setVisibility(eqLongImage ?View.GONE: View.VISIBLE);
                            if(eqLongImage){
                                longImageView.setQuickScaleEnabled(true);
                                longImageView.setZoomEnabled(true);
                                // 设置双击缩放的动画时长
                                longImageView.setDoubleTapZoomDuration(100);
                                // 设置大图的缩放方式 以CENTER_CROP的方式直接缩放至图片的大小
                                longImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                                // 设置双击模式基准DPI二倍图
                                longImageView.setDoubleTapZoomDpi(2);
                                // 设置图片加载到大图控件上
                                longImageView.setImage(ImageSource.bitmap(resource), new ImageViewState(0f, new PointF(0, 0), 0));
                            }else{
                                imageView.setImageBitmap(resource);
                            }
                        }
                    }
                });
    }

    /**
     * 加载长图
     * @param context
     * @param url
     * @param imageView
     * @param longImageView
     * @param callback
     */
    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView, SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
        // Same routing as the three-argument loadImage, plus an optional callback. Loading shows
        // when the request starts and hides on failure or on result.
        Glide.with(context).asBitmap().load(url).into(new ImageViewTarget<Bitmap>(imageView) {
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                if (null != callback) {
                    callback.onHideLoading();
                }
            }

            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {
                super.onLoadStarted(placeholder);
                // Each callback use checks for null first, so the callback may be omitted.
                if (null != callback) {
                    callback.onShowLoading();
                }
            }

            @Override
            protected void setResource(@Nullable Bitmap resource) {
                // The indicator is hidden before the null check, so it clears even when no bitmap
                // arrives.
                if (null != callback) {
                    callback.onHideLoading();
                }
                if (resource != null) {
                    // A long image goes to the zoomable view with quick scale and zoom enabled. A
                    // normal one is set straight on the ImageView.
                    boolean eqLongImage = MediaUtils.isLongImg(resource.getWidth(),resource.getHeight());
                    longImageView.setVisibility(eqLongImage ?View.VISIBLE: View.GONE);
                    imageView.setVisibility(eqLongImage ?View.GONE: View.VISIBLE);
                    if(eqLongImage){
                        longImageView.setQuickScaleEnabled(true);
                        longImageView.setZoomEnabled(true);
                        // 设置双击缩放的动画时长
                        longImageView.setDoubleTapZoomDuration(100);
                        // 设置大图的缩放方式 以CENTER_CROP的方式直接缩放至图片的大小
                        longImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                        // 设置双击模式基准DPI二倍图
                        longImageView.setDoubleTapZoomDpi(2);
                        // 设置图片加载到大图控件上
                        longImageView.setImage(ImageSource.bitmap(resource), new ImageViewState(0f, new PointF(0, 0), 0));
                    }else{
                        imageView.setImageBitmap(resource);
                    }
                }
            }
        });
    }
}
