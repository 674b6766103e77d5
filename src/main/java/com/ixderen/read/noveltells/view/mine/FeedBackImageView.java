/*
 * Shows one slot of the feedback image grid, either as an add placeholder or as a loaded picture
 * with a delete button. bindData switches the slot between these two states and remembers the
 * picture URL. Clicks go through onViewClick3 to the FeedBackPresenter given by setPresenter,
 * which is asked to add a picture or to remove the remembered one. Clicks do nothing until a
 * presenter is set.
 */
package com.ixderen.read.noveltells.view.mine;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixderen.read.noveltells.presenter.FeedBackPresenter;
import com.ixderen.read.noveltells.view.GlideImageLoader;
import com.dorretra.R;

import ixderen.read.lib_common.activity.BaseViewGroup;

public class FeedBackImageView extends BaseViewGroup {

    private ImageView imageView, imageViewDel;

    private FeedBackPresenter presenter;

    /**
     * Written only when bindData receives a non-empty source, so it keeps the last URL even after
     * the slot returns to the add placeholder.
     */
    private String picUrl;

    public FeedBackImageView(@NonNull Context context) {
        this(context, null);
    }

    public FeedBackImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeedBackImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int resolveLayoutRes(int appTheme) {
        return R.layout.view_feedback_image;
    }

    @Override
    protected void bindViews(View contentView) {
        imageView = contentView.findViewById(R.id.img);
        imageViewDel = contentView.findViewById(R.id.delimg);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {
        imageView.setOnClickListener(this);
        imageViewDel.setOnClickListener(this);
    }

    /**
     * An empty or null source turns the slot into the add button, with the delete icon INVISIBLE
     * so it still takes up space. Otherwise the image loads with 4 as the corner argument and the
     * delete icon appears.
     */
    public void bindData(String src) {
        if(TextUtils.isEmpty(src)){
            imageView.setClickable(true);
            imageView.setOnClickListener(this);
            imageView.setImageResource(R.mipmap.feeb_add);
            imageViewDel.setVisibility(INVISIBLE);
        }else{
            picUrl = src;
            // Turns off taps on a filled slot so tapping the picture does not request another one;
            // the empty branch turns them back on.
            imageView.setClickable(false);
            GlideImageLoader.setRadiusCacheImage(context, 4, src, imageView);
            imageViewDel.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void onViewClick3(View v) {
        if(presenter == null){
            return;
        }
        int id = v.getId();
        if (id == R.id.img) {
            presenter.addPic();
        } else if (id == R.id.delimg) {
            // Guarded so the presenter is never asked to remove an empty URL.
            if (!TextUtils.isEmpty(picUrl)) {
                presenter.removePic(picUrl);
            }
        }
    }

    public void setPresenter(FeedBackPresenter presenter) {
        this.presenter = presenter;
    }
}
