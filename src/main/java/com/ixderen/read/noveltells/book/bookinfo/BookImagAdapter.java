/*
 * Binds cover pages with a flag badge. The badge's laid-out background is saved in a view tag
 * before the purple style replaces it. This lets a reused view return to its original look for
 * type 1.
 */
package com.ixderen.read.noveltells.book.bookinfo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.view.BaseRyAdapter;
import com.ixderen.read.noveltells.view.GlideImageLoader;
import com.dorretra.R;

import java.util.List;

/**
 * Book covers of the book-info cover pager, with their flag badge.
 */
public class BookImagAdapter extends BaseRyAdapter<StroreBookcLable.Book> {
    /**
     * Holds the context passed in, which is used for image loading.
     */
    private final Context context;

    public BookImagAdapter(Context context, List<StroreBookcLable.Book> data) {
        super(R.layout.gallery_item, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, StroreBookcLable.Book item, int pos) {
        GlideImageLoader.setRadiusCacheImage(context, 4, item.getCover(), holder.getView(R.id.iv_icon));
        // Type 1 shows the badge as laid out, type 2 on the purple background without its icon;
        // other types hide it.
        if (1 == item.getFlag_type()) {
            holder.getView(R.id.linear_ad_free).setVisibility(View.VISIBLE);
            // The tag holds the laid-out background only if this view once showed a type 2 item.
            // If the view has only ever shown type 1, the tag is null and the background was never
            // changed.
            Object laidOut = holder.getView(R.id.linear_ad_free).getTag(R.id.linear_ad_free);
            if (laidOut != null) {
                holder.getView(R.id.linear_ad_free).setBackground(((Drawable[]) laidOut)[0]);
            }
            holder.getView(R.id.ad_icon).setVisibility(View.VISIBLE);
            holder.setText(R.id.ad_text, item.getFlag());
        } else if (2 == item.getFlag_type()) {
            holder.getView(R.id.linear_ad_free).setVisibility(View.VISIBLE);
            // The background is saved only the first time, before any purple is set. A later type
            // 2 bind must not save purple as the original.
            if (holder.getView(R.id.linear_ad_free).getTag(R.id.linear_ad_free) == null) {
                // The view's own id is the tag key. Wrapping the Drawable in an array marks the
                // value as the saved background.
                holder.getView(R.id.linear_ad_free).setTag(R.id.linear_ad_free,
                        new Drawable[]{holder.getView(R.id.linear_ad_free).getBackground()});
            }
            holder.getView(R.id.linear_ad_free).setBackgroundResource(R.drawable.bg_gradient_purple_2);
            holder.getView(R.id.ad_icon).setVisibility(View.GONE);
            holder.setText(R.id.ad_text, item.getFlag());
        } else {
            // Only hides the badge. Its background and icon stay as they were, and the next type 1
            // or type 2 bind sets them again.
            holder.getView(R.id.linear_ad_free).setVisibility(View.GONE);
        }
    }
}
