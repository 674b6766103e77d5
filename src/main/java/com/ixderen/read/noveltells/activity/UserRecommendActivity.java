/*
 * Shows recommended books in two linked ViewPager2 pagers: a header of book images and a content
 * pager holding one UserRecommendFragment per book. initData reads a BookEndAuthorBean from the
 * intent extra "data". When the bean holds recommendations, setRecommendData fills both pagers
 * from its book list. onPostInit attaches scroll listeners to each pager's inner RecyclerView, so
 * dragging one pager fake-drags the other by a width-scaled distance. The start-read button opens
 * the book under the header's current page through the presenter.
 */
package com.ixderen.read.noveltells.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.ixderen.read.noveltells.bean.BookEndAuthorBean;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.book.bookinfo.BookImagAdapter;
import com.ixderen.read.noveltells.book.bookinfo.ScaleAlphaPageTransformer;
import com.ixderen.read.noveltells.fragment.UserRecommendFragment;
import com.ixderen.read.noveltells.presenter.UserRecommendPresenter;
import com.ixderen.read.noveltells.presenter.ui.UserRecommendUI;
import com.ixderen.read.noveltells.utils.QMUIStatusBarHelper;
import com.dorretra.R;

import java.util.ArrayList;

import ixderen.read.lib_common.activity.BaseActivity;

public class UserRecommendActivity extends BaseActivity implements UserRecommendUI {

    /**
     * Both flags start false through the chained assignment on the next line. Each one becomes
     * true when its own pager's RecyclerView reports the dragging state. The other pager is
     * fake-dragged only while that flag is set.
     */
    Boolean headerDragging;
    Boolean contentDragging = headerDragging = Boolean.valueOf(false);
    private LinearLayout layoutClosed;
    private RelativeLayout layoutRoot;
    private ViewPager2 viewPager2Header;
    private ViewPager2 viewPager2Content;
    private LinearLayout layoutReadding;
    private ImageView imageViewLike;
    private ImageView imageViewClosed;
    private TextView textView;
    /**
     * Null until setRecommendData runs; read by the header adapter, Myadapter's page count,
     * getfragment and the start-read click.
     */
    private ArrayList<StroreBookcLable.Book> bookList;
    private Fragment[] fragments;
    private UserRecommendPresenter presenter;
    private TextView textViewTitle;

    @Override
    protected void onThemeApplied(int appTheme) {
        super.onThemeApplied(appTheme);
        // 特殊化区域
        if (appTheme == 1){
            // Theme 1 keeps the light look and only swaps backgrounds and the like icon. Themes 2
            // to 4 switch to a dark root and reading bar, make the title white and hide the like
            // icon.
            layoutRoot.setBackgroundResource(R.drawable.bg_b1bdff_f5f7ff_fornovel);
            imageViewLike.setImageResource(R.mipmap.zhixian_fornovel);
            textView.setBackgroundResource(R.drawable.bg_fa7199_24);

        }else if (appTheme == 2){
            layoutRoot.setBackgroundColor(getColor(R.color.color_21272e));
            textViewTitle.setTextColor(Color.WHITE);
            imageViewLike.setVisibility(View.GONE);
            layoutReadding.setBackgroundColor(getColor(R.color.color_21272e));
            textView.setBackgroundResource(R.drawable.bg_fa6894_4);

        }else if (appTheme == 3){
            layoutRoot.setBackgroundColor(getColor(R.color.color_21272e));
            textViewTitle.setTextColor(Color.WHITE);
            imageViewLike.setVisibility(View.GONE);
            layoutReadding.setBackgroundColor(getColor(R.color.color_21272e));
            textView.setBackgroundResource(R.drawable.bg_b348fe_4);

        }else if (appTheme == 4){
            layoutRoot.setBackgroundColor(getColor(R.color.color_1e1033));
            textViewTitle.setTextColor(Color.WHITE);
            imageViewLike.setVisibility(View.GONE);
            layoutReadding.setBackgroundColor(getColor(R.color.color_200a3e));
            textView.setBackgroundResource(R.drawable.bg_9300ff_4);
        }
    }

    @Override
    protected int resolveLayoutRes(int appTheme) {
        // The status bar is made translucent while the layout is being chosen, before the content
        // view is set.
        QMUIStatusBarHelper.translucent(this.getActivity());
        return R.layout.activity_user_recommend;
    }

    public Fragment getfragment(int i){

        // Each call sizes the array to the current book list. It then builds the page for position
        // i from the full list through UserRecommendFragment.getiniturl.
        fragments = new Fragment[bookList.size()];

        Fragment fragment = fragments[i];
        if (fragment == null) {
            fragment = UserRecommendFragment.getiniturl(i,bookList);
            fragments[i] = fragment;
        }
        return fragment;
    }

    /**
     * One page per book. The page count reads bookList, so this adapter may only be attached after
     * bookList is assigned, as setRecommendData does.
     */
    class Myadapter extends FragmentStateAdapter {
        public Myadapter(FragmentManager supportFragmentManager, Lifecycle lifecycle) {
            super(supportFragmentManager,lifecycle);
        }


        @NonNull
        @Override
        public Fragment createFragment(int position) {

            return getfragment(position);
        }

        @Override
        public int getItemCount() {
            return bookList.size();
        }
    }

    @Override
    protected void initData() {
        presenter = new UserRecommendPresenter(this);

        Intent intent = getIntent();
        if (null != intent){
            // 接收推荐数据
            BookEndAuthorBean authorBean = (BookEndAuthorBean) intent.getSerializableExtra("data");
            // Only a bean that reports recommendations fills the pagers. Otherwise bookList stays
            // null, and the start-read click returns early.
            if (null != authorBean && authorBean.isContailRecommend()){

                setRecommendData(authorBean);
            }
        }


    }

    @Override
    protected void initView()
    {
       layoutClosed=(LinearLayout) findViewById(R.id.close_recommend);
       layoutRoot=(RelativeLayout) findViewById(R.id.layout_root);
       viewPager2Header=(ViewPager2) findViewById(R.id.recommend_vp_header);
       viewPager2Content=(ViewPager2) findViewById(R.id.recommend_content_re);
       layoutReadding=(LinearLayout) findViewById(R.id.recommend_start_read);
       imageViewLike=(ImageView) findViewById(R.id.imageview_like);
       textView=(TextView) findViewById(R.id.textview_readding);
       textViewTitle=(TextView) findViewById(R.id.textview_title);
       imageViewClosed=(ImageView) findViewById(R.id.imageview_closed);
    }

    @Override
    protected void onPostInit() {
        super.onPostInit();
        layoutClosed.setOnClickListener(this);
        layoutReadding.setOnClickListener(this);
        // A ViewPager2's first child is its internal RecyclerView, whose scroll callbacks drive
        // the syncing between the two pagers.
        RecyclerView recyclerView1 = (RecyclerView) viewPager2Header.getChildAt(0);
        recyclerView1.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // State 1 is RecyclerView's dragging state and 0 its idle state. On idle, the
                // content pager's fake drag ends, and setCurrentItem with its own current item
                // settles it on a whole page.
                if (newState == 1) {
                   UserRecommendActivity. this.headerDragging = Boolean.valueOf(true);
                } else if (newState == 0) {
                    headerDragging = Boolean.valueOf(false);
                    viewPager2Content.endFakeDrag();
                    viewPager2Content.setCurrentItem(viewPager2Content.getCurrentItem());
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int x, int y) {
                super.onScrolled(recyclerView, x, y);
                if (headerDragging.booleanValue()) {
                   // Scales header pixels to content pixels: with content 1080 wide and header 540
                   // wide, v is 2, so a header scroll of dx 10 drags the content by -20. The sign
                   // is flipped because fakeDragBy takes a finger movement, which runs opposite to
                   // the scroll offset. beginFakeDrag is called on each step and does nothing if a
                   // fake drag is already running.
                   float v = ((float) viewPager2Content.getWidth()) / ((float) viewPager2Header.getWidth());
                    viewPager2Content.beginFakeDrag();
                    viewPager2Content.fakeDragBy(((float) (-x)) * v);
                }
            }
        });

        RecyclerView recyclerView2 = (RecyclerView) viewPager2Content.getChildAt(0);
        recyclerView2.addOnScrollListener(new RecyclerView.OnScrollListener() {

           @Override
           public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
               super.onScrollStateChanged(recyclerView, newState);
              // Mirror of the header listener, with the roles swapped: user drags on the content
              // pager drive the header pager.
              if (newState == 1) {
                    contentDragging = Boolean.valueOf(true);
               } else if (newState == 0) {
                   contentDragging = Boolean.valueOf(false);
                   viewPager2Header.endFakeDrag();
                   viewPager2Header.setCurrentItem(viewPager2Header.getCurrentItem());
                }
            }

          @Override
           public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
               super.onScrolled(recyclerView, dx, dy);
              if (contentDragging.booleanValue()) {
                   // The ratio is inverted here: with header 540 and content 1080, v is 0.5, so a
                   // content scroll of dx 20 moves the header by -10.
                   float v = ((float) viewPager2Header.getWidth()) / ((float) viewPager2Content.getWidth());
                   viewPager2Header.beginFakeDrag();
                   viewPager2Header.fakeDragBy(((float) (-dx)) * v);
                }
           }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen directly and returns true to consume the key, so the base
        // handling never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    @Override
    public void setRecommendData(BookEndAuthorBean authorBean) {

        // The list must be non-null and hold at least one book: size() is read below, and
        // ViewPager2 rejects an offscreen limit of 0.
        bookList = authorBean.getRecommend_books();
        viewPager2Header.setAdapter(new BookImagAdapter(this, bookList));
        // The limit equals the book count, so every header page stays attached.
        viewPager2Header.setOffscreenPageLimit(bookList.size());
        viewPager2Header.setPageTransformer(new ScaleAlphaPageTransformer());
        viewPager2Header.setCurrentItem(0);
        // Built after bookList is assigned because getItemCount and createFragment read it.
        Myadapter viewPagerFragmentAdapter =new Myadapter(getSupportFragmentManager(), getLifecycle());
        viewPager2Content.setAdapter(viewPagerFragmentAdapter);
        viewPager2Content.setCurrentItem(0);
    }

    @Override
    protected void onViewClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.close_recommend) {
            finish();
        }  else if (viewId == R.id.recommend_start_read) {

                // The header's position selects the book; the content pager follows it only
                // through the drag syncing set up in onPostInit.
                int currentItem = viewPager2Header.getCurrentItem();

                if(null == bookList){

                   return;
                }
                StroreBookcLable.Book currentBook = bookList.get(currentItem);
               presenter.skipToReaderPage(currentBook);
            }
    }
}
