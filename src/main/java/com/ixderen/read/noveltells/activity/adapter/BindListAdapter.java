/*
 * Shows each bound account entry as its label plus a state image chosen from its status.
 */
package com.ixderen.read.noveltells.activity.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixderen.read.noveltells.bean.UserInfoItem;
import com.ixderen.read.noveltells.view.BaseRyAdapter;
import com.dorretra.R;

import java.util.List;

public class BindListAdapter extends BaseRyAdapter<UserInfoItem.BindListBean> {
    public BindListAdapter(List<UserInfoItem.BindListBean> datas) {
        super(R.layout.item_bind_list,datas);
    }

    @Override
    protected void bindItem(BaseViewHolder helper, UserInfoItem.BindListBean item, int adapterPosition) {
       helper.setText(R.id.bind_name,item.getLabel());
       ImageView img = helper.getView(R.id.bind_state);
       int status = item.getStatus();
       // Status 1 selects one image. Every other value, including 0 or an unknown code, selects
       // the other.
       if (status == 1){
           img.setImageResource(R.mipmap.bind_true_img);
       }else {
           img.setImageResource(R.mipmap.pc_live_bttn_on);
       }
    }
}
