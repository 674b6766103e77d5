/*
 * Shows shelf books as rows with a cover, a title and an optional badge, in one of two modes. In
 * normal mode, taps and long presses go to the OnItemclickLister. In delete mode, a tap adds the
 * book to checkedBookList or removes it. The six-argument setDeletable switches the mode, wires
 * the external delete button and its views, and refreshBtn repaints that button from the number of
 * checked books. When the removal is confirmed, the checked books are deleted from LitePal
 * storage, their files, mBookList and the server, through deleteBook. setBookMarkData supplies the
 * badges, keyed by book id.
 */
package com.ixderen.read.noveltells.book.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixderen.read.noveltells.bean.ChapterItem;
import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.book.been.BookMarkBean;
import com.ixderen.read.noveltells.dialog.BaseAlertDialog;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.lister.DeleteBook;
import com.ixderen.read.noveltells.lister.OnItemclickLister;
import com.ixderen.read.noveltells.utils.AppThemesUtils;
import com.ixderen.read.noveltells.utils.FileManager;
import com.ixderen.read.noveltells.utils.HttpUtils;
import com.ixderen.read.noveltells.utils.LanguageUtil;
import com.ixderen.read.noveltells.view.GlideImageLoader;
import com.dorretra.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.litepal.LitePal;

/**
 * 书架
 */

public class ShelfAdapterNew extends BaseAdapter {


    /**
     * The caller's list is stored, not a copy, so removals after a confirmed delete also change
     * the list the caller holds.
     */
    private List<BaseBook> mBookList;
    /**
     * Badge data keyed by book id. It stays null until setBookMarkData receives a non-empty map.
     */
    HashMap<String, BookMarkBean> bookMarkMap;
    OnItemclickLister itemClickListener;
    /**
     * Taken from the list size at construction only, and never updated after books are removed.
     */
    int bookCount = 0;
    /**
     * 是否处于删除状态
     */
    private boolean mIsDeletable = false;
    /**
     * Books ticked in delete mode. Both setDeletable overloads clear it, and so does a confirmed
     * removal.
     */
    public List<BaseBook> checkedBookList = new ArrayList<>();
    int deleteMode;//删除模式
    /**
     * Delete-button views, supplied by the six-argument setDeletable. Until then
     * shelf_book_delete_btn is null and refreshBtn changes nothing.
     */
    private LinearLayout shelf_book_delete_btn;
    private Activity mActivity;
    private TextView mDeleteBtn;
    private ImageView novelDelete;

    public ShelfAdapterNew(OnItemclickLister itemClickListener, List<BaseBook> bookList, Activity activity) {
        this.itemClickListener = itemClickListener;
        this.mBookList = bookList;
        this.bookCount = bookList.size();
        this.mActivity = activity;
    }

    @Override
    public int getCount() {
        return mBookList.size();
    }

    @Override
    public BaseBook getItem(int position) {
        // Returns null instead of throwing for positions past the end of the list.
        if (position < mBookList.size())
            return mBookList.get(position);
        else return null;
    }


    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids shift after books are removed.
        return position;
    }


    @Override
    public int getItemViewType(int position) {

        // The superclass returns 0, so all rows share one view type and can be recycled for any
        // position.
        return super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any exception while binding is logged with its message, and the row is still returned as
        // far as it got.
        try {
            final BaseBook book = getItem(position);

            ViewHolder holder;

            // Inflates only when there is no recycled row. The holder lives in the row's tag, so
            // its view lookups happen once per row.
            if(convertView ==null){
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_shelf_list_vertical, null);

                holder = new ViewHolder(convertView);

                convertView.setTag((holder));
            }else{
                holder = (ViewHolder) convertView.getTag();
            }


            // Guards against the null that getItem returns for positions past the end.
            if (position < mBookList.size()) {
                GlideImageLoader.setRadiusCacheImage(mActivity,4,book.getCover(),holder.item_store_label_male_vertical_img);

                String bookTitle = book.getName();
                holder.item_store_label_male_vertical_text.setText(bookTitle);
                // Delete mode hides the badge, shows the check views and removes the long-press
                // handler, so a tap only toggles the selection.
                if (mIsDeletable) {
                    holder.linear_ad_free.setVisibility(View.GONE);
                    holder.shelfitem_check.setVisibility(View.VISIBLE);
                    holder.store_label_male_img.setVisibility(View.VISIBLE);
                    // The checkbox is not clickable, so every tap reaches the row listener, and
                    // checkedBookList and the box stay in step.
                    holder.shelfitem_check.setClickable(false);
                    holder.item_store_label_male_vertical_layout.setOnLongClickListener(null);

                    holder.item_store_label_male_vertical_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Toggles membership and then updates the counter. For example, with
                            // two books checked, tapping one of them leaves one, and refreshBtn
                            // shows the count 1.
                            if (!checkedBookList.contains(book)) {
                                checkedBookList.add(book);
                                holder.shelfitem_check.setChecked(true);
                            } else if (checkedBookList.contains(book)) {
                                checkedBookList.remove(book);
                                holder.shelfitem_check.setChecked(false);
                            }
                            //当前数量
                            refreshBtn();

                        }
                    });

                    holder.shelfitem_check.setVisibility(View.VISIBLE);
                    holder.store_label_male_img.setVisibility(View.VISIBLE);
                    // A recycled row may still show the previous book's check state, so the state
                    // is set again from checkedBookList.
                    if (checkedBookList.contains(book)) {
                        holder.shelfitem_check.setChecked(true);
                    } else {
                        holder.shelfitem_check.setChecked(false);
                    }

                } else {
                    // With badge data present, flag_type 1 shows the icon on one gradient. Types 2
                    // and 3 hide the icon and use other gradients. Any other type, or a book with
                    // no entry, hides the badge. The text comes from getFlag.
                    if (bookMarkMap != null && bookMarkMap.size() > 0) {
                        BaseBook baseBook = getItem(position);
                        BookMarkBean bookMarkBean = bookMarkMap.get(baseBook.getBook_id());
                        if (bookMarkBean != null) {
                            holder.linear_ad_free.setVisibility(View.VISIBLE);
                            if (bookMarkBean.getFlag_type() == 1) {
                                holder.linear_ad_free.setBackgroundResource(R.drawable.bg_gradient_2);
                                holder.ad_icon.setVisibility(View.VISIBLE);
                                holder.ad_text.setText(bookMarkBean.getFlag());
                            } else if (bookMarkBean.getFlag_type() == 2) {
                                holder.ad_icon.setVisibility(View.GONE);
                                holder.linear_ad_free.setBackgroundResource(R.drawable.bg_gradient_purple_2);
                                holder.ad_text.setText(bookMarkBean.getFlag());

                            } else if (bookMarkBean.getFlag_type() == 3) {
                                holder.ad_icon.setVisibility(View.GONE);
                                holder.ad_text.setText(bookMarkBean.getFlag());
                                holder.linear_ad_free.setBackgroundResource(R.drawable.bg_gradient_orange_2);

                            } else {
                                holder.linear_ad_free.setVisibility(View.GONE);
                            }
                        } else {
                            holder.linear_ad_free.setVisibility(View.GONE);
                        }
                    }

                    // Normal mode hides the check views and sends taps and long presses to the
                    // listener, with the book and its position.
                    holder.shelfitem_check.setVisibility(View.GONE);
                    holder.store_label_male_img.setVisibility(View.GONE);
                    holder.shelfitem_check.setClickable(false);
                    holder.item_store_label_male_vertical_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            itemClickListener.onItemClick(book, position);
                        }
                    });
                    holder.item_store_label_male_vertical_layout.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            itemClickListener.onItemLongClick(book, position);
                            // Returning true consumes the long press, so no click follows it.
                            return true;
                        }
                    });
                }
            }
        } catch (Exception e) {
            Log.e("myMessage", "" + e.getMessage());
        }
        return convertView;
    }

    public boolean isDeletable() {
        return mIsDeletable;
    }


    public void refreshBtn() {
        // The button text is the noverfragment_shanchushuji2 string formatted with the count. For
        // example, three checked books give a white label with 3 on mainColor and the highlighted
        // icon, while zero gives a grey label with 0 on lightgray2.
        int checkBookCount = checkedBookList.size(); //当前数量
        //按键
        if (checkBookCount == 0) {
            if(shelf_book_delete_btn != null) {
                shelf_book_delete_btn.setBackgroundResource(R.color.lightgray2);
                mDeleteBtn.setTextColor(Color.GRAY);
                mDeleteBtn.setText(String.format(LanguageUtil.getString(mActivity, R.string.noverfragment_shanchushuji2), 0));

                novelDelete.setImageResource(R.mipmap.novel_delete);
            }
        } else {
            if(shelf_book_delete_btn != null) {
                mDeleteBtn.setText(String.format(LanguageUtil.getString(mActivity, R.string.noverfragment_shanchushuji2), checkBookCount));
                mDeleteBtn.setTextColor(Color.WHITE);
                shelf_book_delete_btn.setBackgroundResource(R.color.mainColor);

                novelDelete.setImageResource(R.mipmap.novel_delete_co);
            }
        }
    }


    /**
     * 全选
     */
    public void selectAll(boolean ischeck) {
        // The list is cleared before filling, so calling this with true twice never holds a book
        // twice. Calling it with false empties the selection.
        checkedBookList.clear();
        if (ischeck) {
            checkedBookList.addAll(mBookList);
        }
        refreshBtn();

    }

    public void setBookMarkData(HashMap<String, BookMarkBean> bookMarkMap) {
        // A null or empty map is ignored, which keeps any earlier badges and skips the redraw.
        if (bookMarkMap != null && bookMarkMap.size() > 0) {
            this.bookMarkMap = bookMarkMap;
            notifyDataSetChanged();
        }
    }

    /**
     * @param isDeletable 是否可删除
     */
    public void setDeletable(boolean isDeletable, ImageView novelDelete, LinearLayout shelf_book_delete_btn, TextView mDeleteBtn, int deleteMode, DeleteBook deleteBook) {
        // Clearing on every mode change keeps earlier selections from carrying over into a new
        // delete session.
        checkedBookList.clear();

        mIsDeletable = isDeletable;
        this.deleteMode = deleteMode;
        this.mDeleteBtn = mDeleteBtn;
        this.novelDelete = novelDelete;
        this.shelf_book_delete_btn = shelf_book_delete_btn;

        // Each call sets a new click listener on the button. The listener asks for confirmation
        // before anything is deleted.
        if (shelf_book_delete_btn != null) {
            shelf_book_delete_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new BaseAlertDialog(mActivity, 1,"", "Are you sure to remove the book(s) from your library?", new BaseAlertDialog.OnListener() {
                        @Override
                        public void onConfirm() {
                            // An empty selection makes the confirmation do nothing.
                            if (!checkedBookList.isEmpty()) {
                                // Builds the string ",id1,id2". substring(1) then drops the
                                // leading comma, so ids 12 and 40 become "12,40".
                                StringBuilder stringBuilder = new StringBuilder();
                                for (BaseBook bean : checkedBookList) {
                                    stringBuilder.append("," + bean.getBook_id());
                                    // A book with a stored database id has its record deleted.
                                    // Otherwise its chapters are deleted at once. In both cases
                                    // the chapters are then also deleted asynchronously, and the
                                    // book's folder under the SD-card root at
                                    // Reader/book/<book_id>/ is removed.
                                    if (bean.getId() != 0L) {
                                        LitePal.delete(BaseBook.class, bean.getId());
                                    } else {
                                        LitePal.deleteAll(ChapterItem.class, "book_id = ?", bean.getBook_id());
                                    }
                                    LitePal.deleteAllAsync(ChapterItem.class, "book_id = ?", bean.getBook_id());
                                    FileManager.deleteFile(FileManager.getSDCardRoot()
                                            .concat("Reader/book/")
                                            .concat(bean.getBook_id() + "/"));
                                }

                                String bookIds = stringBuilder.toString().substring(1);

                                // Books are removed from the shown list before the selection is
                                // cleared, because removeAll needs the checked books to match
                                // against.
                                mBookList.removeAll(checkedBookList);
                                checkedBookList.clear();
                                // The caller's success callback runs before the server request is
                                // sent.
                                deleteBook.success();
                                ShelfAdapterNew.this.deleteBook(bookIds);
                            }
                        }
                    }).show();
                }
            });
        }
        // The redraw switches every row to the new mode, and refreshBtn shows the count 0 for the
        // cleared selection.
        notifyDataSetChanged();
        refreshBtn();
    }

    /**
     * Sends the comma-separated ids as the book_id parameter in the JSON built by ReaderParams.
     * Both response callbacks are empty, so neither success nor failure changes anything here.
     */
    public void deleteBook(String bookIds) {
        String url = "https://api.bookreader.example/user/collect-del";
        ReaderParams readerParams = new ReaderParams(mActivity);
        readerParams.putExtraParams("book_id",bookIds);
        String json = readerParams.generateParamsJson();

        HttpUtils.getInstance().sendRequestRequestParams3(url, json, false, new HttpUtils.ResponseListener() {
            @Override
            public void onResponse(String response) {

            }

            @Override
            public void onErrorResponse(String error) {

            }
        });
    }

    public void setDeletable(boolean isDeletable) {
        // Unlike the six-argument form, this one does not call notifyDataSetChanged, so rows show
        // the new mode only when the list next redraws. refreshBtn reads only the count, so it can
        // run before the flag changes.
        checkedBookList.clear();
        refreshBtn();
        mIsDeletable = isDeletable;
    }


    /**
     * The fields are filled by ButterKnife.bind through ShelfAdapterNew$ViewHolder_ViewBinding,
     * and each field's id must exist in item_shelf_list_vertical.
     */
    public class ViewHolder {
        @BindView(R.id.item_store_label_male_vertical_layout)
        public LinearLayout item_store_label_male_vertical_layout;
        @BindView(R.id.item_store_label_male_vertical_img)
        public ImageView item_store_label_male_vertical_img;
        @BindView(R.id.item_store_label_male_vertical_text)
        public TextView item_store_label_male_vertical_text;
        @BindView(R.id.item_store_label_male_vertical_text2)
        public TextView item_store_label_male_vertical_text2;
        @BindView(R.id.shelfitem_check)
        public CheckBox shelfitem_check;
        @BindView(R.id.store_label_male_img)
        public ImageView store_label_male_img;
        @BindView(R.id.linear_ad_free)
        public LinearLayout linear_ad_free;
        @BindView(R.id.ad_icon)
        public ImageView ad_icon;
        @BindView(R.id.ad_text)
        public TextView ad_text;

        public ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
            // When getAppTheme returns 1, the checkbox gets a different background selector.
            // Otherwise the layout's own background stays.
            if (AppThemesUtils.getInstance().getAppTheme() == 1) {
                shelfitem_check.setBackgroundResource(R.drawable.selector_shelf_checkbox_fornovel);
            }
        }
    }



}
