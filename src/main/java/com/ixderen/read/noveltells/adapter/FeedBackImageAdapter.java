package com.ixderen.read.noveltells.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.presenter.FeedBackPresenter;
import com.ixderen.read.noveltells.view.mine.FeedBackImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Pictures attached to a feedback, followed by an "add" cell while fewer than the maximum are
 * attached.
 */
public class FeedBackImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int maxPicNum;
    private final List<String> images = new ArrayList<>();
    private FeedBackPresenter presenter;

    public FeedBackImageAdapter(int maxPicNum) {
        this.maxPicNum = maxPicNum;
    }

    public void setPresenter(FeedBackPresenter presenter) {
        this.presenter = presenter;
        notifyDataSetChanged();
    }

    /**
     * clean replaces the pictures, else they are appended; pictures beyond the maximum are
     * dropped.
     */
    public void addItems(List<String> paths, boolean clean) {
        if (clean) {
            images.clear();
        }
        for (String path : paths) {
            if (images.size() < maxPicNum) {
                images.add(path);
            }
        }
        notifyDataSetChanged();
    }

    public void removeItem(String path) {
        images.remove(path);
        notifyDataSetChanged();
    }

    public List<String> getImageStrs() {
        return new ArrayList<>(images);
    }

    /**
     * How many more pictures may be picked.
     */
    public int getMaxPicNum() {
        return maxPicNum - images.size();
    }

    public int getRealImageCount() {
        return images.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new FeedBackImageView(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FeedBackImageView itemView = (FeedBackImageView) holder.itemView;
        itemView.setPresenter(presenter);
        // The cell after the last picture is the add cell.
        itemView.bindData(position < images.size() ? images.get(position) : null);
    }

    @Override
    public int getItemCount() {
        return images.size() < maxPicNum ? images.size() + 1 : images.size();
    }
}
