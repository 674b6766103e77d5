/*
 * Binds chapter rows into a RecyclerView. Each row is a new CatalogItemView that gets the
 * night-mode flag, the current chapter ID and the presenter on every bind. bindData then receives
 * the chapter, its position and the first chapter of the list. The list passed in is kept as is,
 * not copied.
 */
package com.ixderen.read.noveltells.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.bean.ChapterItem;
import com.ixderen.read.noveltells.presenter.CatalogPresenter;
import com.ixderen.read.noveltells.view.common.CatalogItemView;

import java.util.ArrayList;

/**
 * Chapter catalogue rows; the current chapter is highlighted and a tap opens the chapter.
 */
public class CatalogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Reader colours (night mode) are used only when showInfo is set.
     */
    private final boolean showInfo;
    private final ArrayList<ChapterItem> list;
    private final String currentChapterID;
    private final CatalogPresenter presenter;

    public CatalogAdapter(boolean showInfo, ArrayList<ChapterItem> list, String currentChapterID, CatalogPresenter presenter) {
        this.showInfo = showInfo;
        this.list = list;
        this.currentChapterID = currentChapterID;
        this.presenter = presenter;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new CatalogItemView(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CatalogItemView itemView = (CatalogItemView) holder.itemView;
        itemView.setShowInfo(showInfo);
        itemView.setCurrentChapterID(currentChapterID);
        itemView.setPresenter(presenter);
        // list.get(0) is read on every bind. It always exists here, because a bind only happens
        // for a valid position.
        itemView.bindData(list.get(position), position, list.get(0));
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder never reads it.
        return list == null ? 0 : list.size();
    }
}
