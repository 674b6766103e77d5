/*
 * Lists gifts with their coin prices in a RecyclerView and highlights one selected row. The
 * caller's list is kept as passed, so changes to it only show after the adapter is notified. Night
 * mode is fixed at construction. A tap reports the row index, coins and gift id to OnItemListener,
 * and the highlight only moves when setDefSelect is called.
 */
package com.ixderen.read.noveltells.newreader.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.bean.GiftsListBean;
import com.ixderen.read.noveltells.utils.AppThemesUtils;
import com.dorretra.R;

import java.util.List;

/**
 * Gifts on offer with their price in coins; one gift is selected, the first by default.
 */
public class GiftsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * The caller's list itself, not a copy. It may be null, which getItemCount treats as empty.
     */
    private final List<GiftsListBean.Gift> gifts;
    /**
     * Final, unlike BulkPurchaseAdapter's flag, so a change of night mode needs a new adapter.
     */
    private final boolean nightMode;
    private int selected = 0;
    private OnItemListener onItemListener;

    public interface OnItemListener {
        void onClick(View itemView, int position, int coins, int productId);
    }

    public GiftsListAdapter(Context context, List<GiftsListBean.Gift> gifts, boolean nightMode) {
        this.context = context;
        this.gifts = gifts;
        this.nightMode = nightMode;
    }

    public void setDefSelect(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    public void setOnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_gift_item, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        GiftsListBean.Gift gift = gifts.get(position);
        TextView coinsText = holder.itemView.findViewById(R.id.gift_coins);
        coinsText.setText(gift.getCoins() + context.getResources().getString(R.string.purchase_dialog_coins_right));
        // The selected row takes precedence over night mode; theme 1 picks one selected background
        // and any other theme picks the other.
        if (position == selected) {
            holder.itemView.setBackgroundResource(AppThemesUtils.getInstance().getAppTheme() == 1 ? R.drawable.bg_fa6894_4 : R.drawable.bg_686bfb_4);
            coinsText.setTextColor(context.getResources().getColor(R.color.color_90_ffffff));
        } else if (nightMode) {
            holder.itemView.setBackgroundResource(R.drawable.bg_1a1a1a_4);
            coinsText.setTextColor(context.getResources().getColor(R.color.color_D4CFCF));
        } else {
            holder.itemView.setBackgroundResource(R.drawable.bg_f0f0f0_4);
            coinsText.setTextColor(context.getResources().getColor(R.color.color_808080));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at tap time; a row being removed reports NO_POSITION and is
                // skipped. The gift's id is passed on as productId.
                int index = holder.getAdapterPosition();
                if (onItemListener != null && index != RecyclerView.NO_POSITION) {
                    GiftsListBean.Gift clicked = gifts.get(index);
                    onItemListener.onClick(v, index, clicked.getCoins(), clicked.getId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder never runs against it.
        return gifts == null ? 0 : gifts.size();
    }
}
