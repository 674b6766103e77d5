package com.ixderen.read.noveltells.book.bookinfo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixderen.read.noveltells.bean.BookEndAuthorBean;
import com.ixderen.read.noveltells.view.BaseRyAdapter;
import com.ixderen.read.noveltells.view.GlideImageLoader;
import com.dorretra.R;

import java.util.List;

/**
 * 书籍阅读完 推荐列表
 */
public class BookEndImagAdapter extends BaseRyAdapter<BookEndAuthorBean.RecommendBooks>{


    Context context;

    /**
     * Rows inflate R.layout.gallery_item; the context is kept only for loading cover images.
     */
    public BookEndImagAdapter(Context context,List<BookEndAuthorBean.RecommendBooks> data ) {
        super(R.layout.gallery_item, data);
        this.context = context;
    }
    @Override
    protected void convert(BaseViewHolder holder, BookEndAuthorBean.RecommendBooks item, int pos) {
        // The cover is loaded with a corner radius of 4, using the adapter's stored context.
        GlideImageLoader.setRadiusCacheImage(context,4,item.getCover(),holder.getView(R.id.iv_icon));

        // Keep the badge's original background so a recycled row can get it back.
        View badge = holder.getView(R.id.linear_ad_free);
        if (badge.getTag(R.id.linear_ad_free) == null) {
            badge.setTag(R.id.linear_ad_free, new Drawable[]{badge.getBackground()});
        }

        // flag_type 1 shows the badge with its flag text. flag_type 2 also switches the badge to
        // the purple gradient and hides its icon. Any other value hides the flag_type view and the tag.
        if (1 == item.getFlag_type() ){
            holder.getView(R.id.linear_ad_free).setVisibility(View.VISIBLE);
            badge.setBackground(((Drawable[]) badge.getTag(R.id.linear_ad_free))[0]);
            holder.getView(R.id.ad_icon).setVisibility(View.VISIBLE);
            holder.setText(R.id.ad_text,item.getFlag());
        }else if (2 == item.getFlag_type() ){
            holder.getView(R.id.linear_ad_free).setVisibility(View.VISIBLE);
            holder.getView(R.id.linear_ad_free).setBackgroundResource(R.drawable.bg_gradient_purple_2);
            holder.getView(R.id.ad_icon).setVisibility(View.GONE);
            holder.setText(R.id.ad_text,item.getFlag());
        }else {
            holder.getView(R.id.flag_type).setVisibility(View.GONE);
            holder.getView(R.id.linear_ad_free).setVisibility(View.GONE);
        }
    }

}
