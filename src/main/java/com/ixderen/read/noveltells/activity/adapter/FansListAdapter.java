/*
 * Fills rows of a fans ranking list with an avatar, rank, nickname and score. A non-empty avatar
 * URL is loaded through Glide with a circle crop. Otherwise a default head image chosen by the app
 * theme is shown.
 */
package com.ixderen.read.noveltells.activity.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixderen.read.noveltells.bean.FansListBean;
import com.ixderen.read.noveltells.utils.AppThemesUtils;
import com.ixderen.read.noveltells.utils.StringUtil;
import com.ixderen.read.noveltells.view.BaseRyAdapter;
import com.dorretra.R;

import java.util.List;

public class FansListAdapter extends BaseRyAdapter<FansListBean.Ranking.List> {
    /**
     * The theme is read once, when the adapter is created, so a later theme change does not reach
     * an existing adapter.
     */
    private int appTheme = AppThemesUtils.getInstance().getAppTheme();

    public FansListAdapter(List<FansListBean.Ranking.List> data) {
        super(R.layout.item_fans_list, data);
    }

    private void setAvaterData(ImageView iv) {
        if (appTheme == 1){
            iv.setImageResource(R.mipmap.icon_def_head_fornovel);
        }else {
            iv.setImageResource(R.mipmap.icon_def_head);
        }

    }

    @Override
    protected void bindItem(BaseViewHolder helper, FansListBean.Ranking.List item, int adapterPosition) {
        ImageView fansAva = helper.getView(R.id.fans_ava);
        if (StringUtil.isNotEmpty(item.getAvatar())) {
            Glide.with(getContext()).load(item.getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(fansAva);
        }else {
            setAvaterData(fansAva);
        }

        // Rank, nickname and score are passed to setText exactly as the bean returns them.
        helper.setText(R.id.fans_top, item.getListorder()).setText(R.id.fans_name, item.getNickname()).setText(R.id.fans_num, item.getScore());
    }


}
