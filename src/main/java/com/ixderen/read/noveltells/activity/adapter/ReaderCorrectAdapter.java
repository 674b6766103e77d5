package com.ixderen.read.noveltells.activity.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.bean.BookFinishTipBean;
import com.ixderen.read.noveltells.view.reader.ReaderCorrectItemView;

import java.util.List;

/**
 * The error kinds of a text correction as chips; one of them is selected at a time.
 */
public class ReaderCorrectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<BookFinishTipBean.RecoverTag> tags;

    public ReaderCorrectAdapter(List<BookFinishTipBean.RecoverTag> tags) {
        this.tags = tags;
    }

    /**
     * Selects the tapped tag and clears the others; tapping the selected tag clears it.
     */
    public void referenceSelected(BookFinishTipBean.RecoverTag recoverTag) {
        boolean select = !recoverTag.isSelected();
        for (BookFinishTipBean.RecoverTag tag : tags) {
            tag.setSelected(false);
        }
        recoverTag.setSelected(select);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new ReaderCorrectItemView(parent.getContext(), this)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ReaderCorrectItemView) holder.itemView).bindData(tags.get(position));
    }

    @Override
    public int getItemCount() {
        return tags == null ? 0 : tags.size();
    }
}
