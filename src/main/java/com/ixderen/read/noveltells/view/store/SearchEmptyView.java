/*
 * Shown when a search returns nothing: an empty-result message plus an optional block of hot
 * search words in a RecyclerView. resolveLayoutRes chooses a theme-specific layout, and bindViews
 * wires the list's layout manager and decoration. bindData fills the hot words, using the
 * presenter set at that time. The hot word block stays hidden while checkMode is true, which is
 * its starting value.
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
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.activity.adapter.SearchHotAdapter;
import com.ixderen.read.noveltells.bean.SerachItem;
import com.ixderen.read.noveltells.presenter.SearchPresenter;
import com.ixderen.read.noveltells.utils.ImageUtil;
import com.ixderen.read.noveltells.view.HorizontalItemDecoration;
import com.ixderen.read.noveltells.view.MyLayoutManager;
import com.dorretra.R;

import java.util.ArrayList;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.AppThemesUtils;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class SearchEmptyView extends BaseViewGroup {

    private ConstraintLayout layoutHot;
    private ImageView imageViewHot, imageViewLike;
    private TextView textViewHot, textViewEmpty,textViewNovel;
    private View viewDis;
    private RecyclerView recyclerView;
    private SearchHotAdapter adapter;
    private int appTheme;

    private SearchPresenter presenter;
    /**
     * Starts true, so hot words stay hidden unless setCheckMode(false) is called before bindData.
     */
    protected boolean checkMode = true;

    public SearchEmptyView(@NonNull Context context) {
        this(context,null);
    }

    public SearchEmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SearchEmptyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int resolveLayoutRes(int layoutId) {

        // layoutId is read as a theme number: 2 and 3 pick the heynovel layout, 4 picks the
        // readfun layout and any other value gets the default. For example, 3 returns
        // view_search_empty_heynovel. Both alternate layouts also clear the base class's
        // enabledFlag.
        this.appTheme = layoutId;

        if (this.appTheme == 2 || this.appTheme == 3) {

            this.enabledFlag = false;

            return R.layout.view_search_empty_heynovel;

        } else if(this.appTheme == 4){

            this.enabledFlag = false;

            return R.layout.view_search_empty_readfun;

        }

        return R.layout.view_search_empty;
    }

    @Override
    protected void bindViews(View view) {

        // Full width, wrap height and a 20 dp bottom margin converted to pixels.
        int margnbtm = (int) DimensionPixelUtil.dip2px(context, 20);
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = margnbtm;

        setLayoutParams(layoutParams);

        layoutHot = view.findViewById(R.id.layout_hotword);

        imageViewHot = view.findViewById(R.id.imageview_hot_word);
        imageViewLike = view.findViewById(R.id.imageview_novel);

        textViewHot = view.findViewById(R.id.textview_hot_word);
        recyclerView = view.findViewById(R.id.search_hotword);
        textViewEmpty = view.findViewById(R.id.textview_empty);
        textViewNovel = view.findViewById(R.id.textview_novel);
        viewDis = view.findViewById(R.id.view_dis);

        RecyclerView.LayoutManager layoutManager = new MyLayoutManager();
        // Auto-measure lets the RecyclerView size itself to its items inside this wrap-height
        // view. The decoration is given 12 dp converted to pixels.
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.addItemDecoration(new HorizontalItemDecoration(ImageUtil.dp2px(context, 12)));
        recyclerView.setLayoutManager(layoutManager);

        setAppTheme();

    }

    private void setAppTheme() {

        int theme = AppThemesUtils.getInstance().getAppTheme();
        // appTheme is replaced here by the app theme, discarding the layoutId stored in
        // resolveLayoutRes. Only theme 1 swaps both header images.
        this.appTheme = theme;
        if (theme == 1) {

            imageViewHot.setImageResource(R.mipmap.zhixian_fornovel);
            imageViewLike.setImageResource(R.mipmap.zhixian_fornovel);

        }
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void onViewClick3(View v) {

    }

    @Override
    protected void initListeners() {

    }

    public void bindData(ArrayList<SerachItem.HotWord> hotWords) {

        // An empty list or an active checkMode hides the hot word block; this method never shows
        // it again.
        if(hotWords.size() <= 0 || checkMode){
            layoutHot.setVisibility(View.GONE);
        }else{
            // The adapter is built only on the first non-empty call and captures the hot words and
            // the presenter at that moment. Later calls keep the first list, and a presenter set
            // afterwards does not reach the adapter.
            if(this.adapter == null){
                this.adapter =new SearchHotAdapter(hotWords,this.presenter);
                recyclerView.setAdapter(this.adapter);
            }
        }
    }

    public void setCheckMode(boolean checkMode) {
        this.checkMode = checkMode;
    }

    public void setPresenter(SearchPresenter presenter) {
        this.presenter = presenter;
    }
}
