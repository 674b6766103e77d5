/*
 * Shows each search-history string as the text of text1 in an item_history_adapter row;
 * BaseRyAdapter calls convert once per bound item.
 */
package com.ixderen.read.noveltells.activity.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixderen.read.noveltells.view.BaseRyAdapter;
import com.dorretra.R;

import java.util.List;

public class SearchHistoryAdapter extends BaseRyAdapter<String> {

    public SearchHistoryAdapter(List<String> data) {
        super(R.layout.item_history_adapter, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item, int position) {
        helper.setText(R.id.text1,item);
    }
}
