/*
 * Shows the user's reading history, which is fetched page by page from the server. From this list
 * the user can open a book or switch into a delete mode. Pull-to-refresh sets the page counter
 * back to 1, and load-more raises it by one; both then call initData, which posts the page number
 * and passes the JSON reply to handData. handData either puts a new adapter over the first page or
 * appends later pages to historyBooks, the list it shares with the adapter. onResume starts an
 * automatic refresh, so the list reloads each time the screen comes back. The edit icon and the
 * edit text swap visibility to enter and leave delete mode, which runs through the adapter's
 * deletable flag.
 */
package com.ixderen.read.noveltells.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixderen.read.noveltells.activity.adapter.ReadingHistoryAdapter;
import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.book.been.ReadHistory;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.lister.DeleteBook;
import com.ixderen.read.noveltells.lister.OnItemclickLister;
import com.ixderen.read.noveltells.newreader.manager.ChapterManager;
import com.ixderen.read.noveltells.utils.HttpUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.dorretra.R;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class ReadingHistoryActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.reading_history_re)
    ListView fragment_option_listview;
    @BindView(R.id.category_finish)
    RelativeLayout categoryFinish;
    @BindView(R.id.editShelf)
    ImageView editShelf;
    @BindView(R.id.edit)
    TextView editTe;
    @BindView(R.id.novel_allchoose)
    TextView novelAllchoose;
    @BindView(R.id.novel_delete)
    ImageView novelDelete;
    @BindView(R.id.book_delete_del)
    TextView bookDeleteDel;
    @BindView(R.id.shelf_delete_btn)
    LinearLayout shelfDeleteBtn;
    @BindView(R.id.refreshCon)
    SmartRefreshLayout refreshCon;

    @BindView(R.id.reading_history_pop)
    LinearLayout readingHistoryPop;

    ReadingHistoryAdapter historyAdapter;
    /**
     * The 1-based page sent as page_num. Refresh sets it to 1, load-more raises it, and a failed
     * load-more lowers it again.
     */
    int currentPage = 1;
    int selectedPosition;
    /**
     * Shared with the adapter. A first-page reply replaces this reference with the reply's list,
     * which is why a new adapter is built then; later pages are appended in place.
     */
    List<ReadHistory.ReadHistoryBook> historyBooks=new ArrayList<>();
    @Override
    public int initContentView() {
        return R.layout.activity_reading_history;
    }

    @Override
    public void initViews() {
        categoryFinish.setOnClickListener(this);
        editTe.setOnClickListener(this);
        editShelf.setOnClickListener(this);
        refreshCon.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                    // The counter is raised before the request is sent; onErrorResponse lowers it
                    // again if the request fails.
                    currentPage++;
                    initData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // A refresh always starts over from the first page, whatever was loaded before.
                currentPage=1;
                initData();
            }
        });
    }

    @Override
    protected void applyTheme(int theme) {
        super.applyTheme(theme);
        // Only theme 1 recolours the edit text; any other theme keeps the base styling.
        if(theme==1){
            editTe.setTextColor(getColor(R.color.color_FA7199));
        }
    }

    /**
     * With flag true, toggles select-all: if every loaded book is already checked, all are
     * unchecked, otherwise all are checked (for example, 3 of 5 checked becomes 5 of 5). With flag
     * false, leaves delete mode and hides the delete bar, but only when an adapter exists and is
     * in deletable mode.
     */
    public void AllchooseAndCancleOnclick(boolean flag) {
        if (flag) {
            if (historyAdapter.checkedBookList.size() == historyBooks.size()) {
                historyAdapter.selectAll(false);
            } else {
                historyAdapter.selectAll(true);
            }
            historyAdapter.notifyDataSetChanged();
        } else {
            if (historyAdapter != null && historyAdapter.isDeletable()) {
                historyAdapter.setDeletable(false);
                historyAdapter.notifyDataSetChanged();
                shelfDeleteBtn.setVisibility(View.GONE);
            }
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.category_finish:
                finish();
                break;
            case R.id.edit:
                editTe.setVisibility(View.GONE);
                editShelf.setVisibility(View.VISIBLE);
                AllchooseAndCancleOnclick(false);
                break;
            case R.id.editShelf:
                // Delete mode starts only when at least one book is loaded. The adapter's row
                // count is passed on as the int argument of setLongClickListener.
                if (historyBooks != null && historyBooks.size() > 0) {
                    editShelf.setVisibility(View.GONE);
                    editTe.setVisibility(View.VISIBLE);
                    setLongClickListener(historyAdapter.getCount());
                }
                break;
        }
    }

    public void initData() {
        // Request parameters are built from the activity context, with the current page added as a
        // string.
        ReaderParams params = new ReaderParams(activity);
        params.putExtraParams("page_num", "" + currentPage);
        String json = params.generateParamsJson();
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.reader.example/user/read-log", json, true,new HttpUtils.ResponseListener(){
            @Override
            public void onErrorResponse(String error) {
                // Both indicators are stopped, because the error may follow either a refresh or a
                // load-more.
                refreshCon.finishRefresh();
                refreshCon.finishLoadMore();
                // A failed load-more lowers the page again, so the next load-more asks for the
                // same page. Page 1 is never lowered below 1.
                if (currentPage > 1) {
                    currentPage--;
                }
            }
            @Override
            public void onResponse(String response) {
                handData(response);
            }
        });
    }
    /**
     * Parses the reply into ReadHistory and updates the list and the empty-state views. The paging
     * decisions use the server's current_page and total_page, not the local counter.
     */
    public void handData(String response) {
        // The refresh and load-more indicators are stopped first, so they stop even if parsing
        // throws below.
        refreshCon.finishRefresh();
        refreshCon.finishLoadMore();
        try {
            ReadHistory bean = HttpUtils.getGson().fromJson(response, ReadHistory.class);
            // An empty list means there are no more entries. Only on page 1 is the shared list
            // cleared, so a history that has become empty shows as empty. A null list skips both
            // branches and goes straight to the visibility update.
            if(bean.list != null && bean.list.size()==0){
                //已经没有更多了
                if (currentPage == 1) {
                    historyBooks.clear();
                    if (historyAdapter != null) {
                        historyAdapter.notifyDataSetChanged();
                    }
                }
            }else {
                if (bean.list != null) {
                    if (bean.current_page == 1) {
                        // Load-more stays enabled only while pages remain: current_page 1 of
                        // total_page 3 enables it, and 1 of 1 disables it.
                        refreshCon.setEnableLoadMore(bean.current_page < bean.total_page);
                        //清空原有数据加载新的数据
                        historyBooks = bean.list;
                        // The old adapter still holds the replaced list, so a new adapter is built
                        // over the new reference and attached.
                        historyAdapter = new ReadingHistoryAdapter(itemClickListener, historyBooks, activity);
                        fragment_option_listview.setAdapter(historyAdapter);

                    } else {
                        // On the last page, the entries are appended and load-more is turned off.
                        // The method then returns early and skips the visibility update below.
                        if (bean.current_page == bean.total_page) {
                            historyBooks.addAll(bean.list);
                            //加载数据成功,但是没有数据了
                            refreshCon.setEnableLoadMore(false);
                            historyAdapter.notifyDataSetChanged();
                            return;
                        } else {
                            //加载数据成功,有更多
                            historyBooks.addAll(bean.list);
                            historyAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
            // The list and the edit icon show when the adapter has rows; otherwise the
            // readingHistoryPop view shows in their place.
            if (historyAdapter != null && historyAdapter.getCount() > 0) {
                editShelf.setVisibility(View.VISIBLE);
                readingHistoryPop.setVisibility(View.GONE);
                fragment_option_listview.setVisibility(View.VISIBLE);
            } else {
                editShelf.setVisibility(View.GONE);
                readingHistoryPop.setVisibility(View.VISIBLE);
                fragment_option_listview.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // autoRefresh fires onRefresh, so every resume reloads from page 1.
        refreshCon.autoRefresh();
    }

    @Override
    public void initDatas() {

    }

    /**
     * Builds a fresh adapter over the current historyBooks and shows the list only when it has
     * rows. It runs after a successful delete.
     */
    private void setBookSelfBooks() {


        historyAdapter = new ReadingHistoryAdapter(itemClickListener, historyBooks, activity);
        fragment_option_listview.setAdapter(historyAdapter);
        if (historyAdapter != null && historyAdapter.getCount() > 0) {
            fragment_option_listview.setVisibility(View.VISIBLE);
        } else {
            fragment_option_listview.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the delete bar and puts the adapter in deletable mode. It hands the adapter the delete
     * icon, the delete bar, the delete text and the int i. The DeleteBook callback brings back
     * normal mode after a successful delete; a failure does nothing.
     */
    private void setLongClickListener(int i) {
        shelfDeleteBtn.setVisibility(View.VISIBLE);
        historyAdapter.setDeletable(true, novelDelete, shelfDeleteBtn, bookDeleteDel, i, new DeleteBook() {
            @Override
            public void success() {
                editTe.setVisibility(View.GONE);
                editShelf.setVisibility(View.VISIBLE);
                shelfDeleteBtn.setVisibility(View.GONE);
                if (historyAdapter != null && historyAdapter.isDeletable()) {
                    historyAdapter.setDeletable(false);
                }

                // The adapter is rebuilt only while books remain; if none remain, the existing
                // adapter stays.
                if (!historyBooks.isEmpty()) {
                    setBookSelfBooks();
                }
                // Either the list and edit icon or the readingHistoryPop view is shown, depending
                // on whether the adapter has rows.
                if (historyAdapter != null && historyAdapter.getCount() > 0) {
                    fragment_option_listview.setVisibility(View.VISIBLE);
                    editShelf.setVisibility(View.VISIBLE);
                    fragment_option_listview.setVisibility(View.VISIBLE);
                    readingHistoryPop.setVisibility(View.GONE);
                } else {
                    fragment_option_listview.setVisibility(View.GONE);
                    editShelf.setVisibility(View.GONE);
                    fragment_option_listview.setVisibility(View.GONE);
                    readingHistoryPop.setVisibility(View.VISIBLE);
                }

                // Refreshes whichever adapter is current at this point.
                historyAdapter.notifyDataSetChanged();
            }

            @Override
            public void fail() {
            }
        });
    }

    /**
     * Holder for one history row. Its checkbox is filled in by the ButterKnife binding;
     * shelfitem_layout is not bound here.
     */
    public class ViewHolder {

        @BindView(R.id.shelfitem_check)
        public CheckBox shelfitem_check;

        public RelativeLayout shelfitem_layout;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Passed to every adapter built in this class. Only the ReadHistoryBook overloads do anything.
     */
    OnItemclickLister itemClickListener = new OnItemclickLister() {
        @Override
        public void onItemClick(ReadHistory.ReadHistoryBook bean, int position) {
            // Looks up a locally stored BaseBook with the same book_id through LitePal. If one is
            // found, its current chapter and flags are taken from the history entry, so reading
            // resumes at the recorded chapter. Otherwise a new BaseBook is filled from the entry
            // and opened.
            BaseBook baseBook=LitePal.where("book_id = ?",bean.getBook_id()).findFirst(BaseBook.class);
            if (baseBook!=null){
                baseBook.setCurrent_chapter_id(bean.chapter_id);
                baseBook.setFlag(bean.getFlag());
                baseBook.setFlag_type(bean.getFlag_type());
                ChapterManager.getInstance().openBook(baseBook);
            }else {
                BaseBook book=new BaseBook();
                book.setBook_id(bean.getBook_id());
                book.setName(bean.getName());
                book.setCover(bean.getCover());
                book.setCurrent_chapter_id(bean.chapter_id);
                book.setDescription(bean.getDescription());
                book.setCurrent_chapter_id(bean.chapter_id);
                book.setFlag(bean.getFlag());
                book.setFlag_type(bean.getFlag_type());

                ChapterManager.getInstance().openBook(book);
            }
        }

        @Override
        public void onItemClick(BaseBook bean, int position) {

        }

        @Override
        public void onItemLongClick(BaseBook bean, int position) {

        }

        @Override
        public void onItemLongClick(ReadHistory.ReadHistoryBook bean, int position) {
            // A long press enters delete mode with the pressed position and shows the edit text in
            // place of the edit icon.
            setLongClickListener(position);
            editTe.setVisibility(View.VISIBLE);
            editShelf.setVisibility(View.GONE);
        }

    };
}
