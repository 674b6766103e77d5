/*
 * Shows an author's profile and a paged list of their works, with pull-to-refresh and load-more.
 * The presenter fetches data by author id and page number. Its results come back through
 * setAuthorData, which fills the header and either creates the adapter or appends to it. The
 * integer theme chooses the layout, the status bar handling and the drawables. The comments use 1
 * fornovel, 2 heynovel, 3 bounovel, 4 readfun, and anything else noveltells. currentPage always
 * comes from the last non-empty response, so load-more asks for the page after whatever actually
 * arrived.
 */
package com.ixderen.read.noveltells.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.BarUtils;
import com.ixderen.read.noveltells.adapter.AuthorAdapter;
import com.ixderen.read.noveltells.bean.AuthorInfoBean;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.presenter.AuthorPresenter;
import com.ixderen.read.noveltells.presenter.ui.AuthorUI;
import com.ixderen.read.noveltells.utils.QMUIStatusBarHelper;
import com.ixderen.read.noveltells.utils.StringUtil;
import com.ixderen.read.noveltells.utils.SystemSettingUtis;
import com.ixderen.read.noveltells.view.GlideImageLoader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.dorretra.R;

import java.util.ArrayList;
import java.util.List;

import ixderen.read.lib_common.activity.BaseActivity;
import ixderen.read.lib_common.utils.AppThemesUtils;

public class AuthorActivity extends BaseActivity implements AuthorUI {
    private AuthorPresenter presenter;
    private SmartRefreshLayout refreshLayout;
    private TextView textViewAuthor;
    private TextView textViewFollowNum;
    private TextView textViewVisitorNum;
    private RecyclerView recyclerView;
    private ImageView imageViewHead;
    private ImageView imageViewFinsh;
    private TextView textViewDesc; //简介
    private TextView textViewFollow; //是否已经关注
    private TextView textViewBookNum; //总数

    private ImageView imageViewMark;
    private String authorID;

    /**
     * Holds the page number of the last non-empty response. Refresh resets it to 1.
     */
    private int currentPage = 1; //分页的数据;
    private AuthorAdapter adapter;
    private int appTheme;

    /**
     * Used both on theme change and when the author has no avatar URL, so the placeholder always
     * matches the current theme.
     */
    private void setAvaterData() {
        if (appTheme == 1) { //fornovel
            imageViewHead.setImageResource(R.mipmap.icon_def_head_fornovel);
        } else if (appTheme == 2 || appTheme == 3 || appTheme == 4) {//heynovel || bounovel || readfun
            imageViewHead.setImageResource(R.mipmap.icon_def_head_heynovel);
        } else {//noveltells
            imageViewHead.setImageResource(R.mipmap.icon_def_head);
        }
    }

    @Override
    protected void onThemeApplied(int appTheme) {
        super.onThemeApplied(appTheme);
        this.appTheme = appTheme;
        if (appTheme == 1) { //fornovel
            setAvaterData();
            // The mark view is looked up in initView and may be null, so it is only set when
            // present.
            if (imageViewMark != null) {
                imageViewMark.setImageResource(R.mipmap.zhixian_fornovel);
            }
        } else if (appTheme == 3) { //bounovel
            textViewFollow.setBackgroundResource(R.drawable.bg_b348fe_4);
            textViewBookNum.setTextColor(getColor(R.color.color_b348fe));
        } else if (appTheme == 4) {//readfun
            textViewFollow.setBackgroundResource(R.drawable.bg_9300ff_4);
            textViewBookNum.setTextColor(getColor(R.color.color_9300FF));
        }
    }

    @Override
    protected int resolveLayoutRes(int appTheme) {

        // Themes 2 and 3 share one layout and theme 4 has its own. Both turn off light status-bar
        // mode. Every other theme uses a translucent status bar instead, which is why initView
        // pushes the close button down for those themes only.
        if (appTheme == 2 || appTheme == 3) {//heynovel || bounovel
            BarUtils.setStatusBarLightMode(this, false);
            return R.layout.activity_author_heynovel;
        } else if (appTheme == 4) {//readfun
            BarUtils.setStatusBarLightMode(this, false);
            return R.layout.activity_author_readfun;
        } else {
            QMUIStatusBarHelper.translucent(getWindow());
            return R.layout.activity_author;
        }
    }

    @Override
    public void finshRefersh() {
        // Both indicators are stopped, because the same callback ends either a refresh or a
        // load-more.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    protected void initData() {
        this.presenter = new AuthorPresenter(this);
        authorID = getIntent().getStringExtra("authorId");
        // Starting a refresh fires the listener's onRefresh, which requests page 1 for this
        // author.
        refreshLayout.autoRefresh();
    }

    @Override
    protected void initView() {
        refreshLayout = findViewById(R.id.author_refreshLayout);
        imageViewFinsh = findViewById(R.id.author_finsh);
        imageViewHead = findViewById(R.id.author_head);
        textViewFollow = findViewById(R.id.author_followed);
        textViewAuthor = findViewById(R.id.author_name);
        textViewFollowNum = findViewById(R.id.followers_num);
        textViewVisitorNum = findViewById(R.id.visitors_num);
        textViewDesc = findViewById(R.id.author_sign);
        textViewBookNum = findViewById(R.id.storeis_num);
        recyclerView = findViewById(R.id.author_works_list);

        if (appTheme != 2 && appTheme != 3 && appTheme != 4) {
            // Only the translucent-bar layouts need this margin. It keeps the close button out
            // from under the status bar.
            BarUtils.addMarginTopEqualStatusBarHeight(imageViewFinsh);
        }

        imageViewMark = findViewById(R.id.imageview_mark);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
    }

    @Override
    protected void onPostInit() {
        super.onPostInit();
        imageViewFinsh.setOnClickListener(this);
        textViewFollow.setOnClickListener(this);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The next page is sent as a string, e.g. page 2 becomes "2". The counter moves
                // when that page arrives.
                presenter.requestAuthorData(authorID, (currentPage + 1) + "");
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                currentPage = 1;
                // Refresh always restarts from page 1, e.g. after paging to 4, a pull sends "1".
                presenter.requestAuthorData(authorID, currentPage + "");
            }
        });
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    @Override
    public void setAuthorData(AuthorInfoBean authorInfoBean) {
        // Assumes both the author and the book list are present in the response.
        AuthorInfoBean.Author author = authorInfoBean.getAuthor();
        AuthorInfoBean.BookList book_list = authorInfoBean.getBook_list();
        //设置头像数据
        if (StringUtil.isNotEmpty(author.getAvatar())) {
            GlideImageLoader.setHeadImage(this, author.getAvatar(), imageViewHead);
        } else {
            setAvaterData();
        }
        //判断作者是否关注
        if (1 == author.getIs_follow()) {
            if (appTheme == 2 || appTheme == 3 || appTheme == 4) {//heynovel || bounovel || readfun
                textViewFollow.setBackgroundResource(R.drawable.bg_c3c3c3_4);
            } else {
                textViewFollow.setBackgroundResource(R.drawable.bg_c3c3c3_17);
            }
            textViewFollow.setText("Followed");
            textViewFollow.setClickable(false);
        } else {
            if (appTheme == 1) { //fornovel
                textViewFollow.setBackgroundResource(R.drawable.bg_fa7199_17);
            } else if (appTheme == 2) {//heynovel
                textViewFollow.setBackgroundResource(R.drawable.bg_fa6894_4);
            } else if (appTheme == 3) {//BouNovel
                textViewFollow.setBackgroundResource(R.drawable.bg_b348fe_4);
            } else if (appTheme == 4) {//ReadFun
                textViewFollow.setBackgroundResource(R.drawable.bg_9300ff_4);
            } else {//noveltells
                textViewFollow.setBackgroundResource(R.drawable.bg_5c75dd_7362fa_17);
            }
            textViewFollow.setText("Follow");
            textViewFollow.setClickable(true);
        }

        textViewAuthor.setText(author.getUsername());  //作者名称
        textViewFollowNum.setText(author.getFollow_num()); //粉丝数量
        textViewVisitorNum.setText(author.getVisit_num()); //访客数量
        textViewDesc.setText(author.getDescription()); //描述
        textViewBookNum.setText("(" + book_list.getTotal_count() + ")");

        // An empty or missing list turns load-more off and leaves the adapter and currentPage
        // untouched.
        if (book_list.getList() != null && book_list.getList().size() > 0) {
            currentPage = book_list.getCurrent_page();
            // Page 1 re-enables load-more, since a refresh may follow an earlier last page. The
            // adapter is created once. After that, the first page goes to addItems with true,
            // while later pages pass false.
            if (book_list.getCurrent_page() == 1) {
                refreshLayout.setEnableLoadMore(true);
                if (null == adapter) {
                    adapter = new AuthorAdapter(book_list.getList(), presenter);
                    recyclerView.setAdapter(adapter);
                } else {
                    adapter.addItems(book_list.getList(), true);
                }
            } else {
                // The last page turns load-more off. For example, with total_page 3, page 3 is
                // appended and no further pages are requested.
                if (book_list.getCurrent_page() == book_list.getTotal_page()) {
                    adapter.addItems(book_list.getList(), false);
                    refreshLayout.setEnableLoadMore(false);
                } else {
                    adapter.addItems(book_list.getList(), false);
                }
            }
        } else {
            refreshLayout.setEnableLoadMore(false);
        }
    }

    @Override
    public void skipToInfoOrReaderPage(int position) {
        // Copies the list items into a Book list. The loop compiles because the item type can be
        // assigned to StroreBookcLable.Book. The whole list goes to the jump helper along with the
        // tapped position.
        List<AuthorInfoBean.BookList.List> data = adapter.getData();
        List<StroreBookcLable.Book> dataNew = new ArrayList<>();
        for (StroreBookcLable.Book book : data) {
            dataNew.add(book);
        }

        SystemSettingUtis.getInstance().jumpToBookinfoOrRead(this, position, (ArrayList<StroreBookcLable.Book>) dataNew);
    }

    @Override
    protected void onViewClick(View v) {
        // The close icon ends the screen, and the follow button asks the presenter to follow this
        // author id.
        int id = v.getId();
        if (id == R.id.author_finsh) {
            finish();
        } else if (id == R.id.author_followed) {
            this.presenter.followAuthor(authorID);
        }
    }

    @Override
    protected void onPreCreate() {
        super.onPreCreate();
        appTheme = AppThemesUtils.getInstance().getAppTheme();
        // Themes 2 and 3 share the heynovel style and theme 4 uses the readfun style. Others keep
        // the default.
        if (appTheme == 2 || appTheme == 3) { //heynovel || bounovel
            setTheme(R.style.AppTheme_common_heynovel);
        } else if (appTheme == 4) {
            setTheme(R.style.AppTheme_common_readfun);//readfun
        }

    }
}
