/*
 * Binds coin history rows. Rows of type 1 show the book name, or the article text when the name is
 * null. They show the chapter title line only when a title exists. Every other type shows the
 * article and always hides the chapter line. Date and detail text are set in both branches, and
 * chapter line visibility is set in every case, so recycled rows carry nothing over.
 */
package com.ixderen.read.noveltells.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixderen.read.noveltells.bean.CoinsBean;
import com.ixderen.read.noveltells.view.BaseRyAdapter;
import com.dorretra.R;

import java.util.List;

public class CoinsAdapter extends BaseRyAdapter<CoinsBean.ListBean> {

    public CoinsAdapter(List<CoinsBean.ListBean> mList) {
        super(R.layout.item_coins_adapter, mList);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CoinsBean.ListBean detailBean, int position) {

        if(1 == detailBean.getType()){
            // Only a null name falls back to the article; an empty name is still shown as is.
            if(detailBean.getBook().getName()==null){
                baseViewHolder.setText(R.id.article, detailBean.getArticle());
            }else{
                baseViewHolder.setText(R.id.article, detailBean.getBook().getName());
            }
            baseViewHolder.setText(R.id.date, detailBean.getDate()).setText(R.id.detail_type, detailBean.getDetail());
            TextView tex = (TextView) baseViewHolder.getView(R.id.chapter_text);
            if(detailBean.getChapter().getTitle() == null){
                // GONE collapses the line so the row shrinks when there is no chapter title.
                tex.setVisibility(View.GONE);
            }else {
                tex.setVisibility(View.VISIBLE);
                tex.setText(detailBean.getChapter().getTitle());
            }

        }else{
            baseViewHolder.setText(R.id.article, detailBean.getArticle())
                    .setText(R.id.date, detailBean.getDate())
                    .setText(R.id.detail_type, detailBean.getDetail());
            TextView tex = (TextView) baseViewHolder.getView(R.id.chapter_text);
            tex.setVisibility(View.GONE);
        }
    }



}
