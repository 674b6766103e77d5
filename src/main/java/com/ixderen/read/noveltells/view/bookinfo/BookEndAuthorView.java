/*
 * Shows a titled, horizontally scrolling row of recommended books from the same author. It feeds
 * an EndRecommendAdapter that is created on the first bindData call and refilled on later ones.
 * The layout depends on the theme. enabledFlag is cleared for themes 2, 3 and 4. bindViews relies
 * on appTheme already being stored by resolveLayoutRes, both for the theme check in setAppTheme
 * and for the list setup. The presenter should be set before binding so the adapter receives it.
 */
package com.ixderen.read.noveltells.view.bookinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.adapter.EndRecommendAdapter;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.presenter.BookEndPresenter;
import com.dorretra.R;

import java.util.ArrayList;

import ixderen.read.lib_common.activity.BaseViewGroup;

public class BookEndAuthorView extends BaseViewGroup {

    private EndRecommendAdapter adapter;
    private RecyclerView recyclerView;
    private ImageView imageView;
    private TextView textView;
    private View view;
    private int appTheme;
    private BookEndPresenter presenter;

    public BookEndAuthorView(@NonNull Context context) {
        this(context, null);
    }

    public BookEndAuthorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookEndAuthorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The first call builds the adapter with the current presenter. Later calls push the presenter
     * again and add the new books to the same adapter. setAdapter runs in both cases, so the list
     * is re-attached on every bind.
     */
    public void bindData(ArrayList<StroreBookcLable.Book> books) {

        if (adapter == null) {
            adapter = new EndRecommendAdapter(books, presenter);
        } else {
            adapter.setPresenter(presenter);
            adapter.addItem(books, true);
        }
        recyclerView.setAdapter(adapter);
    }

    /**
     * Only theme 1 swaps the title icon; it needs imageview_title to be present in the
     * view_end_author layout.
     */
    public void setAppTheme() {
        if(appTheme==1){
            imageView.setImageResource(R.mipmap.zhixian_fornovel);
        }
    }

    public void setPresenter(BookEndPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Themes 2 and 3 share one layout, theme 4 has its own, and any other value, such as 0 or 1,
     * falls back to the default layout.
     */
    @Override
    protected int resolveLayoutRes(int appTheme) {
        this.appTheme = appTheme;

        if(appTheme==2||appTheme==3){
            enabledFlag = false;
            return R.layout.view_end_author_heynovel;
        }else if(appTheme==4){
            enabledFlag = false;
            return R.layout.view_end_author_readfun;
        }else{
            return R.layout.view_end_author;
        }
    }

    @Override
    protected void bindViews(View view) {
        imageView = (ImageView) view.findViewById(R.id.imageview_title);
        textView = (TextView) view.findViewById(R.id.textview_title);
        this.view = (View) view.findViewById(R.id.view_dis);
        recyclerView = (RecyclerView) view.findViewById(R.id.end_author_works_re);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        setAppTheme();
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void onViewClick3(View clicki) {

    }
}
