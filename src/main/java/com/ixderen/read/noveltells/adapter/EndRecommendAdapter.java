/*
 * Shows recommended books in a RecyclerView from a list the adapter owns. Books are copied into
 * that list, so the caller's list can change without touching the rows. addItem either replaces or
 * appends the books, then redraws every row. Each bind passes the presenter, the book, its
 * position and the whole list to an EndRecommendItemView.
 */
package com.ixderen.read.noveltells.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.presenter.BookEndPresenter;
import com.ixderen.read.noveltells.view.bookinfo.EndRecommendItemView;

import java.util.ArrayList;

/**
 * Books recommended at the end of a book; a tap asks the presenter to open the book.
 */
public class EndRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Never null and owned by the adapter; the list handed in is copied, not kept.
     */
    private final ArrayList<StroreBookcLable.Book> list = new ArrayList<>();
    private BookEndPresenter presenter;

    public EndRecommendAdapter(ArrayList<StroreBookcLable.Book> list, BookEndPresenter presenter) {
        this.presenter = presenter;
        // clean is true here, so the adapter starts with exactly the given books; a null list
        // leaves it empty.
        addItem(list, true);
    }

    /**
     * Only rows bound after this call get the new presenter; rows already on screen keep the one
     * they were bound with.
     */
    public void setPresenter(BookEndPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * clean replaces the books, else they are appended.
     */
    public void addItem(ArrayList<StroreBookcLable.Book> books, boolean clean) {
        if (clean) {
            list.clear();
        }
        if (books != null) {
            list.addAll(books);
        }
        // Redraws every row, even when nothing was added.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new EndRecommendItemView(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        EndRecommendItemView itemView = (EndRecommendItemView) holder.itemView;
        itemView.setPresenter(presenter);
        itemView.bindData(list.get(position), position, list);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
