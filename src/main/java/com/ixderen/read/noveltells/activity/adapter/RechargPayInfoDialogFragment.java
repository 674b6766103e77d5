/*
 * Hosts a horizontal list of pay options for a purchase dialog. The static factory stores the pay
 * info and the item click listener in fields. findViews looks up the recycler. onActivityCreated
 * then builds the adapter from the pay info's items and forwards its item clicks to the stored
 * listener.
 */
package com.ixderen.read.noveltells.activity.adapter;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.ixderen.read.noveltells.bean.PurchaseDialogBean;
import com.ixderen.read.noveltells.fragment.BaseButterKnifeFragment;
import com.ixderen.read.noveltells.newreader.adapter.RechargePayInfoDialogAdapter;
import com.dorretra.R;

public class RechargPayInfoDialogFragment extends BaseButterKnifeFragment {
    private int position;
    private PurchaseDialogBean.PayInfo payInfo;
    public RecyclerView payinfoRecycler;
    private OnItemClickListener clickListener;

    /**
     * The pay info and listener are kept in plain fields, not in an arguments bundle.
     */
    public static RechargPayInfoDialogFragment getiniturl(PurchaseDialogBean.PayInfo payInfo, OnItemClickListener clickListener) {
        RechargPayInfoDialogFragment fragment = new RechargPayInfoDialogFragment();
        fragment.payInfo = payInfo;
        fragment.clickListener = clickListener;
        return fragment;
    }

    public void initViews() {
        // Without pay info, no adapter or layout manager is attached and the list stays empty.
        if (payInfo != null) {
            RechargePayInfoDialogAdapter pdlApapter = new RechargePayInfoDialogAdapter(payInfo.getItems());
            LinearLayoutManager manager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
            payinfoRecycler.setLayoutManager(manager);
            payinfoRecycler.setAdapter(pdlApapter);
            pdlApapter.setOnItemClickListener(clickListener);
        }
    }

    @Override
    public int initContentView() {
        return R.layout.fragment_recharg_payinfo_dialog;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews reads payinfoRecycler, so findViews must have assigned it before this call.
        initViews();
    }

    @Override
    protected void findViews(View view) {
        super.findViews(view);
        payinfoRecycler = view.findViewById(R.id.payinfo_recycler);
    }

}
