/*
 * Shows a recommendation screen for new users. initDatas asks the book endpoint for a "newuser"
 * list, and initInfos parses the reply into recommendBooks, which feeds two ViewPager2s: an image
 * header and pages of RecommendFragment content. Scroll listeners on each pager's inner
 * RecyclerView copy a user drag on one pager onto the other as fake drags, scaled by their width
 * ratio, so both stay on the same index. The start-read button uses the header's current index to
 * find or build a BaseBook, opens it and logs an event. Close or back finishes the screen.
 * recommendBooks stays null until a reply with at least one book arrives.
 */
package com.ixderen.read.noveltells.activity;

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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixderen.read.noveltells.bean.BookEndAuthorBean;
import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.book.bookinfo.BookEndImagAdapter;
import com.ixderen.read.noveltells.book.bookinfo.ScaleAlphaPageTransformer;
import com.ixderen.read.noveltells.fragment.RecommendFragment;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.newreader.manager.ChapterManager;
import com.ixderen.read.noveltells.utils.HttpUtils;
import com.ixderen.read.noveltells.utils.LocalDataUploadUtils;
import com.ixderen.read.noveltells.utils.StringUtil;
import com.ixderen.read.noveltells.utils.Utils;
import com.dorretra.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.litepal.LitePal;

public class UserRecommendationActivity extends BaseActivity {

    @BindView(R.id.close_recommend)
    LinearLayout closeRecommend;
    @BindView(R.id.recommend_vp_header)
    ViewPager2 recommendVpHeader;
    @BindView(R.id.recommend_content_re)
    ViewPager2 recommendContentRe;
    @BindView(R.id.recommend_start_read)
    LinearLayout recommendStartRead;
    @BindView(R.id.layout_root)
    RelativeLayout layoutRoot;
    @BindView(R.id.imageview_like)
    ImageView imageViewLike;
    @BindView(R.id.textview_readding)
    TextView textViewReadding;

    /**
     * Allocated again from recommendBooks.size() on each getfragment call.
     */
    private Fragment[] fragments;
    /**
     * Null until initInfos stores a non-empty list; read by both pagers and by the start-read
     * click.
     */
    ArrayList<BookEndAuthorBean.RecommendBooks> recommendBooks;

    /**
     * Builds the RecommendFragment for one content page from its position and the whole list. The
     * array is re-allocated at the list's size on every call, so position must be below
     * recommendBooks.size() or the array access throws.
     */
    public Fragment getfragment(int position) {
        fragments = new Fragment[recommendBooks.size()];
        Fragment fragment = fragments[position];
        if (fragment == null) {
            fragment = RecommendFragment.getiniturl(position, recommendBooks);
            fragments[position] = fragment;
        }
        return fragment;
    }

    /**
     * Adapter for the content pager. Its item count reads recommendBooks, so it must only be
     * attached after that list is set, as initInfos does.
     */
    class Myadapter extends FragmentStateAdapter {

        public Myadapter(FragmentManager fragmentManager, Lifecycle lifecycle) {
            super(fragmentManager, lifecycle);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            return getfragment(position);
        }

        @Override
        public int getItemCount() {
            return recommendBooks.size();
        }
    }

    @Override
    public int initContentView() {
        return R.layout.activity_user_recommendation;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initDatas() {
        // "book_id" is sent empty and "type" is "newuser", so the request names no single book and
        // asks for the new-user list.
        ReaderParams mReaderParams = new ReaderParams(activity);
        mReaderParams.putExtraParams("book_id", "");
        mReaderParams.putExtraParams("type", "newuser");
        String paramsToJson = mReaderParams.generateParamsJson();
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.reader.example/book/special", paramsToJson, false, new HttpUtils.ResponseListener() {

            @Override
            public void onErrorResponse(@NotNull String error) {
                // On failure only the loading dialog is hidden; recommendBooks stays null, so the
                // start-read click returns early.
                Utils.hideLoadingDialog();
            }

            @Override
            public void onResponse(@NotNull String response) {
                initInfos(response);
            }
        });
    }

    /**
     * Parses the reply into BookEndAuthorBean. A null or empty string does nothing, and a reply
     * with zero recommended books closes the screen.
     */
    public void initInfos(String response) {
        if (StringUtil.isNotEmpty(response)) {
            BookEndAuthorBean bean = HttpUtils.getGson().fromJson(response, BookEndAuthorBean.class);
            if (bean.getRecommend_books().size() == 0) {
                finish();
                return;
            }
            // Stored before the adapters are created, since Myadapter and the click handler both
            // read this field.
            this.recommendBooks = bean.getRecommend_books();
            recommendVpHeader.setAdapter(new BookEndImagAdapter(this, recommendBooks));
            // The offscreen limit equals the book count, so every header page stays laid out
            // rather than being rebuilt as it scrolls back into view.
            recommendVpHeader.setOffscreenPageLimit(recommendBooks.size());
            recommendVpHeader.setPageTransformer(new ScaleAlphaPageTransformer());
            recommendVpHeader.setCurrentItem(0);
            // Both pagers start at index 0 so their positions line up before the scroll sync
            // begins.
            recommendContentRe.setAdapter(new Myadapter(getSupportFragmentManager(), getLifecycle()));
            recommendContentRe.setCurrentItem(0);
            ((RecyclerView) recommendVpHeader.getChildAt(0 /* index */)).addOnScrollListener(
                    new RecyclerView.OnScrollListener() {
                        // DRAGGING marks the header as the user's drag source. On IDLE the
                        // content's fake drag ends, and setCurrentItem with its own index snaps it
                        // onto a whole page instead of leaving it part-way.
                        @Override
                        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                            super.onScrollStateChanged(recyclerView, newState);

                            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                                headerDragging = true;
                            } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                headerDragging = false;
                                recommendContentRe.endFakeDrag();
                                recommendContentRe.setCurrentItem(recommendContentRe.getCurrentItem());
                            }
                        }

                        @Override
                        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                            if (headerDragging) {
                                // The width ratio turns header pixels into content pixels. A 300
                                // px header and 1080 px content give 3.6, so a dx of 10 becomes
                                // fakeDragBy(-36). The sign is flipped because a positive
                                // fakeDragBy moves toward the previous page, while a positive
                                // scroll dx moves toward the next.
                                float mScrollOffSet = recommendContentRe.getWidth() / (float) (recommendVpHeader.getWidth());
                                recommendContentRe.beginFakeDrag();
                                recommendContentRe.fakeDragBy(-dx * mScrollOffSet);
                            }
                        }
                    });

            ((RecyclerView) recommendContentRe.getChildAt(0 /* index */)).addOnScrollListener(
                    new RecyclerView.OnScrollListener() {
                        // Mirror of the header listener: a user drag on the content pager drives
                        // the header with fake drags, and IDLE snaps the header back onto a whole
                        // page.
                        @Override
                        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                            super.onScrollStateChanged(recyclerView, newState);

                            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                                contentDragging = true;
                            } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                contentDragging = false;
                                recommendVpHeader.endFakeDrag();
                                recommendVpHeader.setCurrentItem(recommendVpHeader.getCurrentItem());
                            }
                        }

                        @Override
                        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                            if (contentDragging) {
                                // The inverse of the header's ratio. 1080 px content and a 300 px
                                // header give 0.3, so a content dx of 36 moves the header by
                                // -10.8.
                                float mScrollOffSet = recommendVpHeader.getWidth() / (float) (recommendContentRe.getWidth());
                                recommendVpHeader.beginFakeDrag();
                                recommendVpHeader.fakeDragBy(-dx * mScrollOffSet);
                            }
                        }
                    });

        }
    }

    /**
     * Each flag is true only between its pager's DRAGGING and IDLE states, and it decides whether
     * that pager forwards its movement to the other one.
     */
    Boolean headerDragging = false;
    Boolean contentDragging = false;

    @Override
    protected void applyTheme(int mode_num) {
        super.applyTheme(mode_num);
        // Only mode 1 swaps the root background, the image and the read-button drawables. Other
        // modes keep the layout's defaults after the base theme is applied.
        if (mode_num == 1) {
            layoutRoot.setBackgroundResource(R.drawable.bg_b1bdff_f5f7ff_fornovel);
            imageViewLike.setImageResource(R.mipmap.zhixian_fornovel);
            textViewReadding.setBackgroundResource(R.drawable.bg_fa7199_24);
        }
    }

    @OnClick({R.id.close_recommend, R.id.recommend_start_read})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_recommend:
                finish();
                break;
            case R.id.recommend_start_read:
                // The header's index picks the book; the scroll sync keeps the content pager on
                // the same index.
                int currentItem = recommendVpHeader.getCurrentItem();
                // Null before a successful load, so a click at that point does nothing.
                if (recommendBooks == null) return;
                BookEndAuthorBean.RecommendBooks mRecommendBooks = recommendBooks.get(currentItem);
                // A book already stored locally under this id is reused. Otherwise a new BaseBook
                // is filled from the recommendation's id, author, name, cover and flags before
                // opening.
                BaseBook baseBook = LitePal.where("book_id = ?", mRecommendBooks.getBook_id()).findFirst(BaseBook.class);
                if (baseBook == null) {
                    baseBook = new BaseBook();
                    baseBook.setBook_id(mRecommendBooks.getBook_id());
                    baseBook.setAuthor(mRecommendBooks.getAuthor());
                    baseBook.setName(mRecommendBooks.getName());
                    baseBook.setCover(mRecommendBooks.getCover());
                    baseBook.setFlag_type(mRecommendBooks.getFlag_type());
                    baseBook.setFlag(mRecommendBooks.getFlag());
                }
                ChapterManager.getInstance().openBook(baseBook);
                // The event body is a JSON object holding the book id under "id".
                Map<String, String> mMaps = new HashMap<>();
                mMaps.put("id", mRecommendBooks.getBook_id());
                LocalDataUploadUtils.uploadLocalEvent(activity, "new_user_book_read", HttpUtils.getGson().toJson(mMaps));
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen, and the key event still goes on to the base handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
