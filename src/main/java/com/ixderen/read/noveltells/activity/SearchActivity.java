/*
 * Drives a SearchPresenter and shows its results. Local history lives in DbDao and is mirrored in
 * hisAdapter, so each change writes both. The server index (hot words and recommended books)
 * arrives through setSearchIndexData. hotWords is kept so the result list can show them in its
 * empty row. Text changes call presenter.showSearchUI, which switches between the suggestion
 * scroll view and the result list. The keyboard's search action saves the keyword and requests
 * page 1. Later pages come through setSearchResult and use currentPage.
 */
package com.ixderen.read.noveltells.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.ixderen.read.noveltells.activity.adapter.SearchHisAdapter;
import com.ixderen.read.noveltells.activity.adapter.SearchHotAdapter;
import com.ixderen.read.noveltells.activity.adapter.SearchNovelAdapter;
import com.ixderen.read.noveltells.activity.adapter.SearchResultAdapter;
import com.ixderen.read.noveltells.activity.db.DbDao;
import com.ixderen.read.noveltells.bean.OptionItem;
import com.ixderen.read.noveltells.bean.SearchItem;
import com.ixderen.read.noveltells.bean.SerachItem;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.presenter.SearchPresenter;
import com.ixderen.read.noveltells.presenter.ui.SearchUI;
import com.ixderen.read.noveltells.utils.ImageUtil;
import com.ixderen.read.noveltells.utils.StringUtil;
import com.ixderen.read.noveltells.view.HorizontalItemDecoration;
import com.ixderen.read.noveltells.view.MyContentLinearLayoutManager;
import com.ixderen.read.noveltells.view.MyLayoutManager;
import com.ixderen.read.noveltells.view.ObservableScrollView;
import com.ixderen.read.noveltells.view.common.BaseAlertDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.dorretra.R;

import java.util.ArrayList;
import java.util.List;

import ixderen.read.lib_common.activity.BaseActivity;

/**
 * Search page. Empty input shows the hot words, recommended books and the search history in the
 * scroll view; typing switches to the paged result list.
 */
public class SearchActivity extends BaseActivity implements SearchUI {
    @BindView(R.id.close_et)
    ImageView closeEt;
    @BindView(R.id.imageview_search)
    ImageView imageViewSearch;
    @BindView(R.id.imageview_novel)
    ImageView imageViewNovel;
    @BindView(R.id.imageview_history)
    ImageView imageViewHistory;
    @BindView(R.id.activity_search_keywords_listview)
    RecyclerView fragment_option_listview;
    @BindView(R.id.search_re)
    SmartRefreshLayout searchRe;
    @BindView(R.id.activity_search_keywords)
    EditText activity_search_keywords;
    @BindView(R.id.activity_search_cancel)
    TextView activity_search_cancel;
    @BindView(R.id.activity_search_hotwords_grid)
    RecyclerView activity_search_hotwords_grid;
    @BindView(R.id.activity_search_book_grid)
    RecyclerView activity_search_book_grid;
    @BindView(R.id.search_history_re)
    RecyclerView searchHistoryRe;
    @BindView(R.id.delete_img)
    RelativeLayout deleteImg;
    @BindView(R.id.activity_search_keywords_scrollview)
    ObservableScrollView activity_search_keywords_scrollview;

    private SearchPresenter presenter;
    /**
     * Local keyword history. Every insert or delete here is paired with the matching hisAdapter
     * change so the list and the stored data agree.
     */
    private DbDao mDbDao;
    private SearchHisAdapter hisAdapter;
    private SearchNovelAdapter novelAdapter;
    private SearchResultAdapter resultAdapter;
    /**
     * Starts empty and is replaced only when the index reply carries a non-null list;
     * setSearchResult hands it to the result adapter's empty row.
     */
    private ArrayList<SerachItem.HotWord> hotWords = new ArrayList<>();
    private BaseAlertDialog alertDialog;
    /**
     * Keyword the confirm dialog deletes; null means the whole history.
     */
    private String deleteKeyWord;
    /**
     * Page number the last result reply reported; load-more asks for the one after it.
     */
    private int currentPage = 1;

    @Override
    protected int resolveLayoutRes(int appTheme) {
        return R.layout.activity_search;
    }

    @Override
    protected void onThemeApplied(int appTheme) {
        super.onThemeApplied(appTheme);
        // With theme value 1 the three section header images get the forNovel resource; other
        // values keep the images from the layout.
        if (appTheme == 1) {
            imageViewSearch.setImageResource(R.mipmap.zhixian_fornovel);
            imageViewNovel.setImageResource(R.mipmap.zhixian_fornovel);
            imageViewHistory.setImageResource(R.mipmap.zhixian_fornovel);
        }
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        MyLayoutManager hotLayoutManager = new MyLayoutManager();
        hotLayoutManager.setAutoMeasureEnabled(true);
        // Hot words are spaced 12dp apart and the horizontal book row 10dp.
        activity_search_hotwords_grid.addItemDecoration(new HorizontalItemDecoration(ImageUtil.dp2px(this, 12)));
        activity_search_hotwords_grid.setLayoutManager(hotLayoutManager);
        LinearLayoutManager bookLayoutManager = new MyContentLinearLayoutManager(this);
        bookLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        activity_search_book_grid.addItemDecoration(new HorizontalItemDecoration(ImageUtil.dp2px(this, 10)));
        activity_search_book_grid.setLayoutManager(bookLayoutManager);
        searchHistoryRe.setLayoutManager(new LinearLayoutManager(this));
        fragment_option_listview.setLayoutManager(new MyContentLinearLayoutManager(this));
        // No results exist yet, so the result list is hidden and cannot refresh or load more;
        // setSearchResult turns load-more on when there are more pages.
        closeEt.setVisibility(View.GONE);
        searchRe.setVisibility(View.GONE);
        searchRe.setEnableRefresh(false);
        searchRe.setEnableLoadMore(false);

        alertDialog = new BaseAlertDialog(this, 1, "", "Are you sure to delete it?", new BaseAlertDialog.OnListener() {
            @Override
            public void onConfirm() {
                // A null keyword means delete-all was asked for; otherwise only that keyword is
                // removed from the database and the list.
                if (deleteKeyWord == null) {
                    mDbDao.deleteData();
                    hisAdapter.clearAll();
                } else {
                    mDbDao.delete(deleteKeyWord);
                    hisAdapter.deleteHistoryItem(deleteKeyWord);
                }
                // The history header, delete button and list are hidden once nothing is left.
                setHistoryViewStatus(hisAdapter.getItemCount() > 0);
            }

            @Override
            public void onCacel() {
            }
        });
    }

    @Override
    protected void initData() {
        presenter = new SearchPresenter(this);
        mDbDao = new DbDao(this);
        List<String> history = mDbDao.queryData("");
        hisAdapter = new SearchHisAdapter(history, presenter);
        searchHistoryRe.setAdapter(hisAdapter);
        // These three views show only when stored history has at least one entry.
        setHistoryViewStatus(history.size() > 0);
        // Starts with an empty list and check mode off; results are added later by
        // setSearchResult.
        resultAdapter = new SearchResultAdapter(new ArrayList<SearchItem>(), presenter);
        resultAdapter.setCheckMode(false);
        fragment_option_listview.setAdapter(resultAdapter);
        // Asks for hot words and recommended books; the reply fills them in through
        // setSearchIndexData.
        presenter.requestSearchIndex();
    }

    @Override
    protected void onPostInit() {
        super.onPostInit();
        closeEt.setOnClickListener(this);
        activity_search_keywords.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Only the keyboard's search action searches, and blank input is ignored.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyWord = activity_search_keywords.getText().toString().trim();
                    if (StringUtil.isNotEmpty(keyWord)) {
                        // The box already holds the keyword, so history is updated without setting
                        // the text again, and page 1 is requested.
                        presenter.addKeyWordToHistory(keyWord, false);
                        presenter.searchDataByKeyWord(keyWord, 1, true);
                    }
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });
        activity_search_keywords.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any change toggles both. Deleting the last character hides the clear icon and
                // goes back to the suggestions.
                closeEt.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
                presenter.showSearchUI(s.length() > 0);
            }
        });
        searchRe.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The keyword comes from the presenter, so more pages follow the last search even
                // if the box has been edited since.
                presenter.searchDataByKeyWord(presenter.getCurrentKeyWord(), currentPage + 1, false);
            }
        });
        // Scrolling the suggestions closes the keyboard.
        activity_search_keywords_scrollview.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                KeyboardUtils.hideSoftInput(SearchActivity.this);
            }
        });
    }

    @OnClick({R.id.activity_search_cancel, R.id.delete_img})
    public void getEvent(View view) {
        // Cancel and delete-all are passed straight to the presenter rather than handled here.
        switch (view.getId()) {
            case R.id.activity_search_cancel:
                presenter.closedSearch();
                break;
            case R.id.delete_img:
                presenter.deleteAllHistory();
                break;
        }
    }

    @Override
    protected void onViewClick(View view) {
        if (view.getId() == R.id.close_et) {
            // Emptying the box fires afterTextChanged, which shows the suggestions again.
            activity_search_keywords.setText("");
        }
    }

    private void setHistoryViewStatus(boolean isShow) {
        int visibility = isShow ? View.VISIBLE : View.GONE;
        imageViewHistory.setVisibility(visibility);
        deleteImg.setVisibility(visibility);
        searchHistoryRe.setVisibility(visibility);
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    /**
     * Stores the keyword as the latest history entry (an existing one moves to the top). A keyword
     * tapped in the history or hot words (saveHistoryKeyWord) is also put into the search box.
     */
    @Override
    public void addKeyWordToHistory(String keyWord, boolean saveHistoryKeyWord) {
        // An existing keyword is deleted and inserted again so it becomes the newest entry, and
        // the adapter moves it to the top; a new keyword is inserted and added.
        if (mDbDao.hasData(keyWord)) {
            mDbDao.delete(keyWord);
            mDbDao.insertData(keyWord);
            hisAdapter.adjustKeyPosition(keyWord);
        } else {
            mDbDao.insertData(keyWord);
            hisAdapter.addItem(keyWord);
        }
        setHistoryViewStatus(hisAdapter.getItemCount() > 0);
        if (saveHistoryKeyWord) {
            activity_search_keywords.setText(keyWord);
            // Puts the cursor after the last character of the keyword.
            activity_search_keywords.setSelection(keyWord.length());
        }
        KeyboardUtils.hideSoftInput(this);
    }

    @Override
    public void deleteAllHistory() {
        // null tells the confirm dialog to clear the whole history.
        deleteKeyWord = null;
        alertDialog.show();
    }

    @Override
    public void deleteHistoryItem(String showText) {
        // The dialog's confirm removes just this keyword.
        deleteKeyWord = showText;
        alertDialog.show();
    }

    @Override
    public void finshReference() {
        searchRe.finishLoadMore();
    }

    @Override
    public List<StroreBookcLable.Book> getRecBooks() {
        List<StroreBookcLable.Book> books = new ArrayList<>();
        if (novelAdapter != null) {
            // Returns a copy, which is empty until the index reply has created novelAdapter.
            books.addAll(novelAdapter.getDatas());
        }
        return books;
    }

    @Override
    public ArrayList<SearchItem> getSearchResultBooks() {
        // Returns the adapter's own list, not a copy.
        return resultAdapter.getDatas();
    }

    @Override
    public void setSearchIndexData(SerachItem serachItem) {
        if (serachItem.getHot_word() != null) {
            // A null hot word list keeps the previous words, so the empty result row still has
            // something to show.
            hotWords = serachItem.getHot_word();
        }
        activity_search_hotwords_grid.setAdapter(new SearchHotAdapter(hotWords, presenter));
        novelAdapter = new SearchNovelAdapter(serachItem.getList(), presenter);
        activity_search_book_grid.setAdapter(novelAdapter);
    }

    /**
     * Page 1 replaces the results and later pages are appended. A first page without books shows
     * the empty row with the hot words.
     */
    @Override
    public void setSearchResult(OptionItem optionItem) {
        // A null list counts as empty, so a first page with no books still shows the empty row.
        ArrayList<SearchItem> list = optionItem.getList() == null ? new ArrayList<SearchItem>() : optionItem.getList();
        currentPage = optionItem.getCurrent_page();
        boolean firstPage = currentPage <= 1;
        if (firstPage) {
            // Only page 1 decides the empty row and hands over the hot words for it.
            resultAdapter.setHasEmpty(list.isEmpty());
            resultAdapter.addHotWords(hotWords);
        }
        // Both flags follow firstPage: page 1 with 0 books replaces the old results with the empty
        // row, while page 3 is appended.
        resultAdapter.addItems(list, firstPage, firstPage);
        // Page 3 of 3 turns load-more off; page 1 of 4 keeps it on.
        searchRe.setEnableLoadMore(optionItem.getCurrent_page() < optionItem.getTotal_page());
    }

    @Override
    public void showSearchUI(boolean isReference) {
        if (isReference) {
            searchRe.setVisibility(View.VISIBLE);
            activity_search_keywords_scrollview.setVisibility(View.GONE);
        } else {
            // Leaving the results empties them and turns load-more off, so the next search starts
            // from a clean list.
            resultAdapter.setHasEmpty(false);
            resultAdapter.addItems(new ArrayList<SearchItem>(), true, true);
            searchRe.setEnableLoadMore(false);
            searchRe.setVisibility(View.GONE);
            activity_search_keywords_scrollview.setVisibility(View.VISIBLE);
        }
    }
}
