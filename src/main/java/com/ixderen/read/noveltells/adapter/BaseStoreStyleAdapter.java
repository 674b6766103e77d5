package com.ixderen.read.noveltells.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.presenter.StorePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Books of one store section, one item view each. Item views get the section (label) and the
 * book's position, which their clicks hand to the presenter.
 */
public abstract class BaseStoreStyleAdapter<V extends View> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected final List<StroreBookcLable.Book> list = new ArrayList<>();
    protected StroreBookcLable lable;
    protected final StorePresenter presenter;

    protected BaseStoreStyleAdapter(List<StroreBookcLable.Book> books, StroreBookcLable lable, StorePresenter presenter) {
        this.presenter = presenter;
        addItem(books, lable, true);
    }

    /**
     * clean replaces the books, else they are appended; lable becomes the section of all rows.
     */
    public void addItem(List<StroreBookcLable.Book> books, StroreBookcLable lable, boolean clean) {
        this.lable = lable;
        if (clean) {
            list.clear();
        }
        if (books != null) {
            list.addAll(books);
        }
        notifyDataSetChanged();
    }

    protected abstract V createItemView(Context context);

    protected abstract void bindItemView(V itemView, StroreBookcLable.Book book, int position);

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(createItemView(parent.getContext())) {
        };
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItemView((V) holder.itemView, list.get(position), position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
