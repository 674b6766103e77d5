/*
 * Renders one cover-and-title cell in a list of an author's books, with a free tag set from each
 * book's flag_type. Covers load through GlideImageLoader using the context given to the
 * constructor. The tag's original background is cached on the view as a one-element Drawable
 * array, but only when a type 2 book first turns it purple. Type 1 restores from that cache if it
 * is present.
 */
package com.ixderen.read.noveltells.book.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixderen.read.noveltells.bean.BookEndAuthorBean;
import com.ixderen.read.noveltells.view.BaseRyAdapter;
import com.ixderen.read.noveltells.view.GlideImageLoader;
import com.dorretra.R;

import java.util.List;

public class EndBookAuthor extends BaseRyAdapter<BookEndAuthorBean.AuthorBooks> {
    /**
     * Held from the constructor and used for the cover load in place of the adapter's own context.
     */
    Context context;

    public EndBookAuthor(Context context, List<BookEndAuthorBean.AuthorBooks> bookEndAuthorBean) {
        super(R.layout.item_end_author, bookEndAuthorBean);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, BookEndAuthorBean.AuthorBooks item, int position) {
        GlideImageLoader.setRadiusCacheImage(context, 4, item.getCover(), helper.getView(R.id.end_book_author_img));
        helper.setText(R.id.end_book_author_text, item.getName());
        // Type 1 shows the tag text, type 2 also swaps the background and hides the icon; any
        // other value hides end_book_author_flag_type and the tag.
        int flag_type = item.flag_type;
        if (1 == flag_type) {
            helper.getView(R.id.end_book_author_flag_type).setVisibility(View.VISIBLE);
            helper.getView(R.id.linear_ad_free).setVisibility(View.VISIBLE);
            // Null until a type 2 book has been bound to this view; in that case the background
            // was never changed, so nothing needs restoring.
            Object defaultBg = helper.getView(R.id.linear_ad_free).getTag(R.id.linear_ad_free);
            if (defaultBg != null) {
                helper.getView(R.id.linear_ad_free).setBackground(((Drawable[]) defaultBg)[0]);
            }
            helper.getView(R.id.ad_icon).setVisibility(View.VISIBLE);
            helper.setText(R.id.ad_text, item.getFlag());
        } else if (2 == flag_type) {
            helper.getView(R.id.end_book_author_flag_type).setVisibility(View.VISIBLE);
            helper.getView(R.id.linear_ad_free).setVisibility(View.VISIBLE);
            // Saved only once and before the purple background is applied, so the cache always
            // holds the layout's original.
            if (helper.getView(R.id.linear_ad_free).getTag(R.id.linear_ad_free) == null) {
                helper.getView(R.id.linear_ad_free).setTag(R.id.linear_ad_free, new Drawable[]{helper.getView(R.id.linear_ad_free).getBackground()});
            }
            helper.getView(R.id.linear_ad_free).setBackgroundResource(R.drawable.bg_gradient_purple_2);
            helper.getView(R.id.ad_icon).setVisibility(View.GONE);
            helper.setText(R.id.ad_text, item.getFlag());
        } else {
            helper.getView(R.id.end_book_author_flag_type).setVisibility(View.GONE);
            helper.getView(R.id.linear_ad_free).setVisibility(View.GONE);
        }
    }
}
