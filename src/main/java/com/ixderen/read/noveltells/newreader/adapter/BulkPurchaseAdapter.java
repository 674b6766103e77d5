/*
 * Shows bulk chapter purchase offers in a RecyclerView; each row gives a chapter count and a
 * discount price in coins. The adapter keeps its own copy of the offers, refilled by addItems,
 * plus a selected index and a night-mode flag. Any change to these calls notifyDataSetChanged, so
 * every row rebinds with the right background and text colour. Taps go to OnItemListener with the
 * row's index and discount price, but the highlight only moves when the caller calls setDefSelect.
 */
package com.ixderen.read.noveltells.newreader.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.newreader.bean.BulkPurchaseBean;
import com.ixderen.read.noveltells.newreader.manager.ReadSettingManager;
import com.ixderen.read.noveltells.utils.AppThemesUtils;
import com.dorretra.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Bulk purchase offers (a number of chapters for a price); one offer is selected, the first by
 * default. Colours follow the reader's night mode.
 */
public class BulkPurchaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * Own list: addItems copies the entries in, so later adds or removes on the caller's list do
     * not show here.
     */
    private final List<BulkPurchaseBean.PriceData> list = new ArrayList<>();
    /**
     * Read from ReadSettingManager when the adapter is built; modifyNightMode updates it later.
     */
    private boolean isNightMode = ReadSettingManager.getInstance().isNightMode();
    /**
     * Not checked against the list size; an index with no row leaves every row unhighlighted.
     */
    private int selected = 0;
    private OnItemListener onItemListener;

    public interface OnItemListener {
        /**
         * index is the tapped offer, price its discount price.
         */
        void onClick(View itemView, int index, int price);
    }

    public BulkPurchaseAdapter(Context context, List<BulkPurchaseBean.PriceData> list) {
        this.context = context;
        addItems(list);
    }

    /**
     * Replaces the offers.
     */
    public void addItems(List<BulkPurchaseBean.PriceData> priceData) {
        // Clearing first makes this a replace, and a null list leaves the adapter empty.
        list.clear();
        if (priceData != null) {
            list.addAll(priceData);
        }
        notifyDataSetChanged();
    }

    public void modifyNightMode(boolean isNightMode) {
        this.isNightMode = isNightMode;
        notifyDataSetChanged();
    }

    public void setDefSelect(int index) {
        selected = index;
        notifyDataSetChanged();
    }

    public void setOnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_bulk_purchase_price, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BulkPurchaseBean.PriceData data = list.get(position);
        TextView numText = holder.itemView.findViewById(R.id.bulk_purchase_num);
        TextView priceText = holder.itemView.findViewById(R.id.bulk_purchase_price);
        numText.setText(data.getNum() + " Chapters");
        priceText.setText(data.getDiscount_price() + context.getResources().getString(R.string.purchase_dialog_coins_right));
        int textColor;
        // The selected row takes precedence over night mode. Its background depends only on the
        // app theme: theme 1 picks one drawable and any other theme picks the other.
        if (position == selected) {
            holder.itemView.setBackgroundResource(AppThemesUtils.getInstance().getAppTheme() == 1 ? R.drawable.bg_fa6894_4 : R.drawable.bg_686bfb_4);
            textColor = context.getResources().getColor(R.color.color_90_ffffff);
        } else if (isNightMode) {
            holder.itemView.setBackgroundResource(R.drawable.bg_1a1a1a_4);
            textColor = context.getResources().getColor(R.color.color_D4CFCF);
        } else {
            holder.itemView.setBackgroundResource(R.drawable.bg_f0f0f0_4);
            textColor = context.getResources().getColor(R.color.color_808080);
        }
        numText.setTextColor(textColor);
        priceText.setTextColor(textColor);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at tap time because the bound position can be stale after
                // changes; NO_POSITION, for a row being removed, is ignored. For offers of 10 and
                // 30 chapters, tapping the second sends index 1 and that offer's discount price.
                int index = holder.getAdapterPosition();
                if (onItemListener != null && index != RecyclerView.NO_POSITION) {
                    onItemListener.onClick(v, index, list.get(index).getDiscount_price());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
