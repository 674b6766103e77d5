/*
 * Shows feedback screenshots as a list of image paths, followed by one add button while fewer than
 * selectMax paths are held. Tapping the add cell calls the add listener. Tapping a picture's
 * delete icon removes that path from the held list and hands the list to the remove listener. The
 * held list is the one passed to setList, so removals change the caller's list too.
 */
package com.ixderen.read.noveltells.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.utils.StringUtil;
import com.ixderen.read.noveltells.view.GlideImageLoader;
import com.dorretra.R;

import java.util.ArrayList;
import java.util.List;

public class FeedbackImageAdapter extends RecyclerView.Adapter<FeedbackImageAdapter.ViewHolder> {
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_PICTURE = 2;
    private LayoutInflater mInflater;
    private List<String> list = new ArrayList<>();
    private int selectMax = 6; //图片最大数量
    private Context context;

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    private OnAddPicClickListener mOnAddPicClickListener;
    private OnRemovePicClickListener mOnRemovePicClickListener;

    public interface OnAddPicClickListener {
        void onAddPicClick();
    }

    public interface OnRemovePicClickListener {
        void onRemovePic(List<String> list);
    }

    public FeedbackImageAdapter(Context context, OnAddPicClickListener mOnAddPicClickListener, OnRemovePicClickListener mOnRemovePicClickListener) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.mOnAddPicClickListener = mOnAddPicClickListener;
        this.mOnRemovePicClickListener = mOnRemovePicClickListener;
    }

    @Override
    public int getItemCount() {
        // With the cap of 6, three paths give four cells, the last being the add button, and six
        // paths give six cells with no add button.
        if (list.size() < selectMax) {
            return list.size() + 1;
        } else {
            return list.size();
        }
    }

    /**
     * 判断当前item是否是添加图片的按钮
     */
    private boolean isShowAddItem(int position) {
        // The add cell sits at the index just past the last path. When the list is full, no cell
        // has that index, because the count then equals the size.
        int size = list.size() == 0 ? 0 : list.size();
        return position == size;
    }

    @Override
    public int getItemViewType(int position) {
        if (isShowAddItem(position)) {
            return TYPE_CAMERA;
        } else {
            return TYPE_PICTURE;
        }
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == TYPE_CAMERA) {
            // The add cell reuses the picture layout with a fixed icon. Its delete icon is
            // INVISIBLE rather than GONE, so it still takes up its space in the cell.
            holder.imageView.setImageResource(R.mipmap.feeb_add);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnAddPicClickListener.onAddPicClick();
                }
            });
            holder.deleteView.setVisibility(View.INVISIBLE);
        } else {
            holder.deleteView.setVisibility(View.VISIBLE);

            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the icon is clicked, not taken from the position
                    // passed in at bind time.
                    int index = holder.getAdapterPosition();
                    // 这里有时会返回-1造成数据下标越界异常
                    if (index != RecyclerView.NO_POSITION) {
                        // Removes the path from the list held here and passes that same list on;
                        // this method makes no notify call.
                        list.remove(index);
                        mOnRemovePicClickListener.onRemovePic(list);
                    }
                }
            });
            // An empty path leaves whatever image the reused view already shows. A non-empty path
            // is loaded with a corner radius of 4.
            if (StringUtil.isNotEmpty(list.get(position))) {
                GlideImageLoader.setRadiusCacheImage(context, 4, list.get(position), holder.imageView);
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types inflate item_gd; the type only decides how onBindViewHolder fills the
        // cell.
        View view = mInflater.inflate(R.layout.item_gd, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ImageView deleteView;

        ViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.img);
            deleteView = view.findViewById(R.id.delimg);
        }
    }
}
