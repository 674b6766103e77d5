/*
 * Shows a reader's read-history books in a list and supports a delete mode for removing several of
 * them at once. getView creates or reuses a row through ViewHolder, then fills in the cover, name,
 * author, time and flag badge. In normal mode, a tap or long-press is passed to itemListener. In
 * delete mode, a tap adds the book to checkedBookList or removes it, and refreshBtn updates an
 * outside delete bar. The six-argument setDeletable stores that bar's views and must run before
 * refreshBtn, selectAll or the one-argument setDeletable. Confirming deletion removes the rows
 * from the caller's list and sends their log ids to the server.
 */
package com.ixderen.read.noveltells.activity.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixderen.read.noveltells.book.been.ReadHistory;
import com.ixderen.read.noveltells.dialog.BaseAlertDialog;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.lister.DeleteBook;
import com.ixderen.read.noveltells.lister.OnItemclickLister;
import com.ixderen.read.noveltells.utils.AppThemesUtils;
import com.ixderen.read.noveltells.utils.HttpUtils;
import com.ixderen.read.noveltells.utils.LanguageUtil;
import com.ixderen.read.noveltells.view.GlideImageLoader;
import com.dorretra.R;

import java.util.ArrayList;
import java.util.List;

public class ReadingHistoryAdapter extends BaseAdapter {

    /**
     * This is the caller's list, kept by reference, so rows removed on confirm also disappear from
     * the caller's copy.
     */
    private List<ReadHistory.ReadHistoryBook> mBookList;
    private Activity mActivity;
    int initialBookCount = 0;
    private boolean mIsDeletable = false;
    /**
     * Holds the books selected in delete mode; contains and remove rely on ReadHistoryBook
     * equality.
     */
    public List<ReadHistory.ReadHistoryBook> checkedBookList = new ArrayList<>();

    OnItemclickLister itemListener;
    private TextView mDeleteBtn;
    private LinearLayout shelf_book_delete_btn;
    int deleteCount;
    private ImageView novelDelete;

    /**
     * initialBookCount is the list size at construction and is not changed when books are later
     * deleted.
     */
    public ReadingHistoryAdapter(OnItemclickLister onItemclickLister, List<ReadHistory.ReadHistoryBook> bookList, Activity activity) {
        this.itemListener = onItemclickLister;
        mBookList = bookList;
        initialBookCount = bookList.size();
        mActivity = activity;
    }

    /**
     * Sends the comma-joined log ids, for example "5,9", as one request. Both callbacks are empty,
     * so the rows already removed locally stay removed whatever the server answers.
     */
    public void deleteBook(String log_id) {
        ReaderParams readerParams = new ReaderParams(mActivity);
        readerParams.putExtraParams("log_id", log_id);
        String bookjson = readerParams.generateParamsJson();
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.reader.example/user/del-read-log", bookjson, false, new HttpUtils.ResponseListener() {
            @Override
            public void onErrorResponse(String error) {

            }

            @Override
            public void onResponse(String response) {

            }
        });
    }

    @Override
    public int getCount() {
        return mBookList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public ReadHistory.ReadHistoryBook getItem(int position) {
        // A position past the end returns null instead of throwing; getView's later size check
        // keeps that null from being used.
        if (position < mBookList.size()) {
            return mBookList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            ViewHolder holder;
            final ReadHistory.ReadHistoryBook book = getItem(position);
            if (convertView == null) {
                // The row is inflated with no parent and then cached as the view's tag, so
                // recycled rows skip inflation and binding.
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_reading_history, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (position < mBookList.size()) {
                GlideImageLoader.setRadiusCacheImage(mActivity, 4, book.getCover(), holder.book_ima);
                String name = book.getName();
                holder.book_name.setText(name);
                holder.book_ogawa.setText(book.getAuthor());
                holder.book_content.setText(book.getLast_chapter_time());
                holder.flag_type.setText(book.getFlag());
                holder.flag_type.setVisibility(View.VISIBLE);
                // Puts the ad-free bar back to the state the layout gave it, which the ViewHolder
                // recorded. A recycled row may still carry visibility or the purple background
                // from the book it showed before.
                holder.linear_ad_free.setVisibility(holder.adFreeVisibility);
                holder.linear_ad_free.setBackground(holder.adFreeBackground);
                holder.ad_icon.setVisibility(View.VISIBLE);
                // Flag type 1 shows the bar with its icon and the flag text. Type 2 also shows the
                // bar, but with a purple background and no icon. Any other value hides the
                // flag_type label and leaves the bar at the layout's default.
                if (1 == book.getFlag_type()) {
                    holder.linear_ad_free.setVisibility(View.VISIBLE);
                    holder.ad_text.setText(book.getFlag());
                } else if (2 == book.getFlag_type()) {
                    holder.linear_ad_free.setVisibility(View.VISIBLE);
                    holder.linear_ad_free.setBackgroundResource(R.drawable.bg_gradient_purple_2);
                    holder.ad_icon.setVisibility(View.GONE);
                    holder.ad_text.setText(book.getFlag());
                } else {
                    holder.flag_type.setVisibility(View.GONE);
                }
                final ViewHolder finalHolder = holder;
                // In delete mode the checkbox only displays state: it is not clickable, long-press
                // is removed, and a tap anywhere on the row toggles the selection.
                if (mIsDeletable) {
                    finalHolder.shelfitem_check.setVisibility(View.VISIBLE);
                    finalHolder.shelfitem_check.setClickable(false);
                    finalHolder.lin.setOnLongClickListener(null);
                    finalHolder.lin.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The first tap adds the book and ticks the box, and a second tap
                            // removes it. The bar's count is then refreshed.
                            if (!checkedBookList.contains(book)) {
                                checkedBookList.add(book);
                                finalHolder.shelfitem_check.setChecked(true);
                            } else {
                                if (checkedBookList.contains(book)) {
                                    checkedBookList.remove(book);
                                    finalHolder.shelfitem_check.setChecked(false);
                                }
                            }
                            refreshBtn();
                        }
                    });

                    finalHolder.shelfitem_check.setVisibility(View.VISIBLE);
                    // The checkbox is set from checkedBookList on every bind, so a reused row
                    // never shows another book's tick.
                    if (checkedBookList.contains(book)) {
                        finalHolder.shelfitem_check.setChecked(true);
                    } else {
                        finalHolder.shelfitem_check.setChecked(false);
                    }
                } else {
                    finalHolder.shelfitem_check.setVisibility(View.GONE);
                    finalHolder.shelfitem_check.setClickable(false);
                    finalHolder.lin.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // position and book are captured when the row is bound, so the
                            // listener reports the item the row showed at that moment.
                            itemListener.onItemClick(book, position);
                        }
                    });
                    finalHolder.lin.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            itemListener.onItemLongClick(book, position);
                            return true;
                        }
                    });
                }
            }
        } catch (Exception ex) {
        }
        return convertView;
    }

    public boolean isDeletable() {
        return mIsDeletable;
    }

    /**
     * Reads the selection size. With a count of 0 the bar turns light grey with grey text and the
     * plain icon. With a count of 3 it shows the main colour, white text and the coloured icon,
     * and the format string is given 3.
     */
    public void refreshBtn() {
        int count = checkedBookList.size();
        if (count == 0) {
            shelf_book_delete_btn.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.lightgray2));
            mDeleteBtn.setTextColor(Color.GRAY);
            mDeleteBtn.setText(String.format(LanguageUtil.getString(mActivity,R.string.noverfragment_shanchushuji2), 0));
            novelDelete.setImageResource(R.mipmap.novel_delete);
        } else {
            mDeleteBtn.setText(String.format(LanguageUtil.getString(mActivity,R.string.noverfragment_shanchushuji2), count));
            mDeleteBtn.setTextColor(Color.WHITE);
            shelf_book_delete_btn.setBackgroundResource(R.color.mainColor);
            novelDelete.setImageResource(R.mipmap.novel_delete_co);
        }
    }

    /**
     * Passing true copies every book currently in mBookList into the selection. Passing false
     * leaves the selection empty.
     */
    public void selectAll(boolean b) {
        checkedBookList.clear();
        if (b) {
            checkedBookList.addAll(mBookList);
        }
        refreshBtn();
    }

    /**
     * Clears the selection, stores the delete bar views for refreshBtn, and wires the bar so that
     * a click asks for confirmation before deleting.
     */
    public void setDeletable(boolean isDeletable, ImageView novelDelete2, LinearLayout shelf_book_delete_btn2, final TextView deleteButton, int conut, DeleteBook deleteListener) {
        checkedBookList.clear();
        mIsDeletable = isDeletable;
        deleteCount = conut;
        mDeleteBtn=deleteButton;
        novelDelete=novelDelete2;
        shelf_book_delete_btn=shelf_book_delete_btn2;
        shelf_book_delete_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new BaseAlertDialog(mActivity, 1, "", "Are you sure to delete records?", new BaseAlertDialog.OnListener() {
                    @Override
                    public void onConfirm() {
                        // If nothing is selected, confirming does nothing: no request is sent and
                        // no callback is made.
                        if (!checkedBookList.isEmpty()) {
                            StringBuilder stringBuilder = new StringBuilder();
                            // Every id is prefixed with a comma, and substring(1) then drops the
                            // leading one. For example, ids 5 and 9 build ",5,9", which becomes
                            // "5,9".
                            for (ReadHistory.ReadHistoryBook readHistoryBook : checkedBookList) {
                                stringBuilder.append("," + readHistoryBook.getLog_id());
                            }
                            String log_id = stringBuilder.toString();
                            log_id = log_id.substring(1);
                            // The rows leave the shared list before the request is sent, and
                            // deleteListener.success lets the caller refresh its views.
                            mBookList.removeAll(checkedBookList);
                            checkedBookList.clear();
                            deleteBook(log_id);
                            deleteListener.success();
                        }
                    }
                }).show();
            }
        });
        // Rebuilds the rows so the checkbox visibility and click handlers match the new mode.
        notifyDataSetChanged();
        refreshBtn();
    }


    /**
     * Uses the bar views stored by the six-argument overload. It does not rebuild the rows, so
     * callers must refresh the list for the mode change to show.
     */
    public void setDeletable(boolean isDeletable) {
        checkedBookList.clear();
        refreshBtn();
        mIsDeletable = isDeletable;
    }

    public class ViewHolder {
        @BindView(R.id.book_ima)
        public ImageView book_ima;
        @BindView(R.id.book_name)
        public TextView book_name;
        @BindView(R.id.book_ogawa)
        public TextView book_ogawa;
        @BindView(R.id.book_content)
        public TextView book_content;
        @BindView(R.id.lin)
        public LinearLayout lin;
        @BindView(R.id.shelfitem_check)
        public CheckBox shelfitem_check;

        @BindView(R.id.flag_type)
        public TextView flag_type;

        @BindView(R.id.linear_ad_free)
        public LinearLayout linear_ad_free;
        @BindView(R.id.ad_icon)
        public ImageView ad_icon;
        @BindView(R.id.ad_text)
        public TextView ad_text;

        /**
         * The bar's layout-default visibility and background, captured once per holder so getView
         * can restore them on reuse.
         */
        private int adFreeVisibility;
        private Drawable adFreeBackground;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
            adFreeVisibility = linear_ad_free.getVisibility();
            adFreeBackground = linear_ad_free.getBackground();
            // Theme 1 uses a different checkbox background drawable.
            if (AppThemesUtils.getInstance().getAppTheme()==1){
                shelfitem_check.setBackgroundResource(R.drawable.selector_shelf_checkbox_fornovel);
            }
        }
    }
}
