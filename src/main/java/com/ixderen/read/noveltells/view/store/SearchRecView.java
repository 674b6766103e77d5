/*
 * Builds the search page's idle panel with three sections: hot words in a grid, recommended books
 * in a horizontal list, and a history list stored through DbDao. bindViews sets up the lists and a
 * shared confirmation dialog. initViews opens the database and loads the history, and bindHotData
 * and bindNovelData supply the other two lists. Deleting history takes two steps: deleteAllHistory
 * or deleteHistoryItem records what to remove and shows the dialog, and the dialog's confirm
 * callback then changes the database and the adapter together. After each change, the history
 * section is shown or hidden according to the adapter's count.
 */
package com.ixderen.read.noveltells.view.store;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.activity.adapter.SearchHisAdapter;
import com.ixderen.read.noveltells.activity.adapter.SearchHotAdapter;
import com.ixderen.read.noveltells.activity.adapter.SearchNovelAdapter;
import com.ixderen.read.noveltells.activity.db.DbDao;
import com.ixderen.read.noveltells.bean.SearchItem;
import com.ixderen.read.noveltells.bean.SerachItem;
import com.ixderen.read.noveltells.presenter.SearchPresenter;
import com.ixderen.read.noveltells.utils.ImageUtil;
import com.ixderen.read.noveltells.view.HorizontalItemDecoration;
import com.ixderen.read.noveltells.view.MyContentLinearLayoutManager;
import com.ixderen.read.noveltells.view.MyLayoutManager;
import com.ixderen.read.noveltells.view.common.BaseAlertDialog;
import com.dorretra.R;

import java.util.ArrayList;
import java.util.List;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.AppThemesUtils;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

/**
 * Describe — 搜索页的热词、推荐书籍和历史记录view
 */

public class SearchRecView extends BaseViewGroup{


    private ConstraintLayout layoutRec;
    private ConstraintLayout layoutHot;
    private ConstraintLayout layoutHistory;

    private ImageView imageViewHot;
    private RecyclerView recyclerViewHot;
    private SearchHotAdapter hotAdapter;

    private ImageView imageViewNovel;
    private RecyclerView recyclerViewNovel;
    private SearchNovelAdapter novelAdapter;

    private ImageView imageViewHistory;
    private RecyclerView recyclerViewHistory;
    private SearchHisAdapter hisAdapter;
    private ImageView imageViewDelete;
    /**
     * One dialog serves both delete paths; isDeleteAll and deleteKeyWord tell its confirm callback
     * which one to perform.
     */
    private BaseAlertDialog alertDialog;
    private String deleteKeyWord;
    /**
     * Set before every showing of the dialog: true to clear all history, false to remove one
     * keyword.
     */
    private boolean isDeleteAll = false;

    private TextView textViewHot;
    private TextView textViewNovel;
    private TextView textViewHistory;


    private SearchPresenter presenter;
    /**
     * Created in initViews; the history and delete methods use it, so they need initViews to have
     * run.
     */
    private DbDao mDbDao;

    private int appTheme;


    public SearchRecView(@NonNull Context context) {
        this(context, null);
    }

    public SearchRecView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchRecView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Reads the theme from AppThemesUtils. Only theme 1 swaps the three section heading icons; the
     * other themes keep the layout's images.
     */
    private void setAppTheme() {
        appTheme = AppThemesUtils.getInstance().getAppTheme();
        if (appTheme == 1) {
            imageViewHot.setImageResource(R.mipmap.zhixian_fornovel);
            imageViewNovel.setImageResource(R.mipmap.zhixian_fornovel);
            imageViewHistory.setImageResource(R.mipmap.zhixian_fornovel);
        }
    }

    /**
     * Needs bindNovelData to have run first, because novelAdapter is created there.
     */
    public ArrayList<SearchItem> getRecBooks(){
        return novelAdapter.getDatas();
    }

    //添加key_word到历史记录中，如果已存在则移到最前面
    public void addKeyWordToHistory(String keyWord) {
        // A new keyword is added to the adapter and inserted into the database. An existing
        // keyword is deleted and reinserted, and the adapter repositions it through
        // adjustKeyPosition, so the item count stays the same.
        if (!mDbDao.hasData(keyWord)) {
            if (hisAdapter != null) {
                hisAdapter.addItem(keyWord);
            }
            mDbDao.insertData(keyWord);
        } else {
            mDbDao.delete(keyWord);
            mDbDao.insertData(keyWord);
            hisAdapter.adjustKeyPosition(keyWord);
        }
        // Shows the section whenever at least one keyword remains.
        if (hisAdapter.getItemCount() > 0) {
            setHistoryViewStatus(true);
        } else {
            setHistoryViewStatus(false);
        }
    }

    /**
     * The adapter is built from the first list only; later calls reattach that same adapter and do
     * not use their list.
     */
    public void bindNovelData(ArrayList<SearchItem> list) {
        if (novelAdapter == null) {
            novelAdapter = new SearchNovelAdapter(list, presenter);
        }
        recyclerViewNovel.setAdapter(novelAdapter);
    }
    public void bindHotData(ArrayList<SerachItem.HotWord> list) {

        // As with the novel list, only the first list passed in builds the adapter; later calls
        // reattach that same adapter and do not use their list.
        if (hotAdapter == null) {
            hotAdapter = new SearchHotAdapter(list, presenter);
        }
        recyclerViewHot.setAdapter(hotAdapter);

    }



    @Override
    protected int resolveLayoutRes(int appTheme) {
        this.appTheme = appTheme;
        // Themes 2 and 3 share one layout, theme 4 has its own, and every other value, including
        // 1, uses the default layout.
        if (appTheme == 2 || appTheme == 3){
            return R.layout.view_search_rec_heynovel;
        } else if (appTheme == 4) {
            return R.layout.view_search_rec_readfun;
        }else {
            return R.layout.view_search_rec;
        }
    }

    @Override
    protected void bindViews(View view) {
        // Fills the parent in both directions, below a 21dp top margin.
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.topMargin = (int) DimensionPixelUtil.dip2px(context, 21f);
        setLayoutParams(layoutParams);
        layoutRec = view.findViewById(R.id.layout_recbook);
        layoutHot = view.findViewById(R.id.layout_hotword);
        layoutHistory = view.findViewById(R.id.layout_history);
        imageViewHot = view.findViewById(R.id.imageview_hot_word);
        recyclerViewHot = view.findViewById(R.id.activity_search_hotwords_grid);
        imageViewNovel = view.findViewById(R.id.imageview_novel);
        recyclerViewNovel = view.findViewById(R.id.activity_search_book_grid);
        imageViewHistory = view.findViewById(R.id.imageview_history);
        recyclerViewHistory = view.findViewById(R.id.search_history_re);
        imageViewDelete = view.findViewById(R.id.delete_img);
        textViewHot = view.findViewById(R.id.textview_hot_word);
        textViewNovel = view.findViewById(R.id.textview_novel);
        textViewHistory = view.findViewById(R.id.textview_history);
        RecyclerView.LayoutManager layoutManager = new MyLayoutManager();
        // Auto-measure lets the hot-word list size itself to its items.
        layoutManager.setAutoMeasureEnabled(true);
        // Hot words are spaced 12dp apart and recommended books 10dp apart, using the same
        // decoration type.
        recyclerViewHot.addItemDecoration(new HorizontalItemDecoration(ImageUtil.dp2px(context, 12)));
        recyclerViewHot.setLayoutManager(layoutManager);
        LinearLayoutManager linearLayoutManager = new MyContentLinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewNovel.addItemDecoration(new HorizontalItemDecoration(ImageUtil.dp2px(context, 10)));
        recyclerViewNovel.setLayoutManager(linearLayoutManager);
        recyclerViewHistory.setLayoutManager(new LinearLayoutManager(context));
        // The dialog is built only here, so deleteAllHistory and deleteHistoryItem show nothing
        // before bindViews has run.
        alertDialog = new BaseAlertDialog(context, 1, "", "Are you sure to delete it?", new BaseAlertDialog.OnListener() {
            @Override
            public void onConfirm() {
                //确认删除
                if (isDeleteAll) {
                    mDbDao.deleteData();
                    hisAdapter.clearAll();
                } else {
                    mDbDao.delete(deleteKeyWord);
                    hisAdapter.deleteHistoryItem(deleteKeyWord);
                }
                if (hisAdapter.getItemCount() > 0) {
                    setHistoryViewStatus(true);
                } else {
                    setHistoryViewStatus(false);
                }

            }

            @Override
            public void onCacel() {

            }
        });
        setAppTheme();
    }

    @Override
    protected void initViews() {
        mDbDao = new DbDao(context);
        List<String> list = mDbDao.queryData("");
        // The adapter gets the presenter field as it is at this point, which is null unless
        // setPresenter ran earlier; setPresenter passes it on later.
        hisAdapter = new SearchHisAdapter(list, presenter);
        recyclerViewHistory.setAdapter(hisAdapter);
        if (list.size() > 0) {
            setHistoryViewStatus(true);
        } else {
            setHistoryViewStatus(false);
        }
    }

    @Override
    protected void initListeners() {
        // Only the delete-all icon is wired up here; single-item deletes arrive through
        // deleteHistoryItem.
        imageViewDelete.setOnClickListener(this);
    }

    @Override
    protected void onViewClick3(View view) {
        if (presenter == null) {
            return;
        }
        if (view.getId() == R.id.delete_img) {
            // The dialog is not opened here; it appears only when deleteAllHistory is called on
            // this view.
            presenter.deleteAllHistory();
        }
    }

    public void setPresenter(SearchPresenter presenter) {

        this.presenter = presenter;
        // Covers the case where initViews already built hisAdapter before any presenter was set.
        if (hisAdapter != null) {
            hisAdapter.setPresenter(presenter);
        }
    }

    public void deleteAllHistory() {
        isDeleteAll = true;
        if (alertDialog != null) {
            alertDialog.show();
        }
    }

    public void deleteHistoryItem(String keyWord) {
        isDeleteAll = false;
        deleteKeyWord = keyWord;
        if (alertDialog != null) {
            alertDialog.show();
        }
    }

    public void setHistoryViewStatus(boolean isShow) {
        // Does nothing until bindViews has found the history layout.
        if (layoutHistory != null) {
            if (isShow) {
                layoutHistory.setVisibility(VISIBLE);
            } else {
                layoutHistory.setVisibility(GONE);
            }
        }
    }
    /**
     * Only hides sections: passing false does not bring back the hot-word and recommendation
     * sections.
     */
    public void setCheckMode(boolean needShow){
        if (needShow){
            layoutHot.setVisibility(GONE);
            layoutRec.setVisibility(GONE);
        }
    }
}
