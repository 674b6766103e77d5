/*
 * Holds the shelf's books in its own list and binds each one to a ShelfItemView. The edit and
 * selection state lives on the BaseBook objects themselves: setShelfEditMode and setSelectItem set
 * the flags, while getSelectedItems and deleteSelectedItems read them. referenceShelfMarks
 * rewrites the badge fields in the same way. Every method that changes the data ends with a notify
 * call so the rows are rebound.
 */
package com.ixderen.read.noveltells.view.shelf;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.book.been.BookMarkBean;
import com.ixderen.read.noveltells.presenter.ShelfPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * The shelf's books. In edit mode every cell shows a check box, and taps select books for
 * deletion.
 */
public class ShelfAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The adapter's own list. addItems copies elements into it, so the caller's list is not tied
     * to it, but getAllBooKData hands out this live list.
     */
    private final List<BaseBook> list = new ArrayList<>();
    private final ShelfPresenter presenter;

    public ShelfAdapter(List<BaseBook> list, ShelfPresenter presenter) {
        this.presenter = presenter;
        addItems(list, true);
    }

    /**
     * clean replaces the books, else they are appended.
     */
    public void addItems(List<BaseBook> books, boolean clean) {
        if (clean) {
            list.clear();
        }
        if (books != null) {
            list.addAll(books);
        }
        notifyDataSetChanged();
    }

    public List<BaseBook> getAllBooKData() {
        return list;
    }

    /**
     * Entering or leaving edit mode; leaving it clears the selection.
     */
    public void setShelfEditMode(boolean isEdit) {
        for (BaseBook book : list) {
            book.setEdit(isEdit);
            if (!isEdit) {
                book.setSelected(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Selects the book, or clears it when already selected.
     */
    public void setSelectItem(BaseBook baseBook) {
        // A book that is not on the shelf gives -1 and is ignored.
        int index = list.indexOf(baseBook);
        if (index >= 0) {
            BaseBook book = list.get(index);
            book.setSelected(!book.isSelected());
            notifyItemChanged(index);
        }
    }

    public List<BaseBook> getSelectedItems() {
        List<BaseBook> selected = new ArrayList<>();
        for (BaseBook book : list) {
            if (book.isSelected()) {
                selected.add(book);
            }
        }
        return selected;
    }

    public void deleteSelectedItems() {
        // This removes every selected book in one pass, using the flags set through setSelectItem.
        list.removeAll(getSelectedItems());
        notifyDataSetChanged();
    }

    /**
     * Fresh badges of the shelf's books, matched by book_id; a book without one shows none.
     */
    public void referenceShelfMarks(ArrayList<BookMarkBean> marks) {
        for (BaseBook book : list) {
            BookMarkBean bookMark = null;
            // The loop does not stop at the first match, so when two marks share a book_id, the
            // later one in the list wins.
            for (BookMarkBean mark : marks) {
                if (mark.getBook_id() != null && mark.getBook_id().equals(book.getBook_id())) {
                    bookMark = mark;
                }
            }
            // A book with no matching mark gets a null flag and a type of 0, which clears any
            // badge from an earlier call.
            book.setFlag(bookMark == null ? null : bookMark.getFlag());
            book.setFlag_type(bookMark == null ? 0 : bookMark.getFlag_type());
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new ShelfItemView(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ShelfItemView itemView = (ShelfItemView) holder.itemView;
        itemView.setPresenter(presenter);
        itemView.bindData(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
