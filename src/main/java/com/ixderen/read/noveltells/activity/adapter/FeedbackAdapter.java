/*
 * Fills each feedback row from its list entry: the creation time, the submitted content and the
 * reply, shown in the item_feedback_list layout.
 */
package com.ixderen.read.noveltells.activity.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixderen.read.noveltells.bean.FeedbackListBean;
import com.ixderen.read.noveltells.view.BaseRyAdapter;
import com.dorretra.R;

import java.util.List;

public class FeedbackAdapter extends BaseRyAdapter<FeedbackListBean.DataDTO.ListDTO> {
    public FeedbackAdapter(List<FeedbackListBean.DataDTO.ListDTO> data) {
        super(R.layout.item_feedback_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FeedbackListBean.DataDTO.ListDTO item, int position) {
        // Values go into the views as the getters return them, with no formatting of the time.
        helper.setText(R.id.time_te, item.getCreated_at())
                .setText(R.id.content_te, item.getContent())
                .setText(R.id.reply_te, item.getReply());
    }
}
