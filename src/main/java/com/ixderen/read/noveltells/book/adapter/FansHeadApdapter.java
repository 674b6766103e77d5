/*
 * Fills each fan's avatar slot. It loads the fan's picture, or uses a default head picked by the
 * app theme.
 */
package com.ixderen.read.noveltells.book.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixderen.read.noveltells.bean.FansBean;
import com.ixderen.read.noveltells.utils.AppThemesUtils;
import com.ixderen.read.noveltells.utils.StringUtil;
import com.ixderen.read.noveltells.view.BaseRyAdapter;
import com.ixderen.read.noveltells.view.GlideImageLoader;
import com.dorretra.R;

import java.util.List;

/**
 * Avatars of a book's fans; a fan without one shows the theme's default head.
 */
public class FansHeadApdapter extends BaseRyAdapter<FansBean.List> {
    /**
     * Kept so the image loader gets the context passed in rather than the adapter's own.
     */
    private final Context context;

    public FansHeadApdapter(Context context, List<FansBean.List> data) {
        super(R.layout.adapter_fans_head, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, FansBean.List item, int position) {
        ImageView head = helper.getView(R.id.fans_head_img);
        // Each branch sets the head image, so a reused row never keeps the previous fan's avatar.
        // Theme 1 takes the novel head and every other theme the plain one.
        if (StringUtil.isNotEmpty(item.getAvatar())) {
            GlideImageLoader.setHeadImage(context, item.getAvatar(), head);
        } else if (AppThemesUtils.getInstance().getAppTheme() == 1) {
            head.setImageResource(R.mipmap.icon_def_head_fornovel);
        } else {
            head.setImageResource(R.mipmap.icon_def_head);
        }
    }
}
