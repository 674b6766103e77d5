/*
 * Shows a book's chapter catalog as an overlay that fills its parent, with an inner panel that
 * slides in from the left and an optional header for the book's cover, name, chapter count and a
 * flag badge. A CatalogPresenter is created in initViews with this view as its CatalogUI.
 * loadChapters drives the presenter, which reports back through setBookInfoData,
 * setChapterInfoData, the loading-dialog methods and showReaderPurchase. The layout type given to
 * resolveLayoutRes is kept in appTheme and later picks the colors in setAppTheme and setNightMode.
 * Tapping the header asks the presenter to open the book page, and a tap on the overlay slides the
 * panel out and then hides the whole view.
 */
package com.ixderen.read.noveltells.view.common;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.NotchUtils;
import com.ixderen.read.noveltells.adapter.CatalogAdapter;
import com.ixderen.read.noveltells.bean.ChapterItem;
import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.newreader.bean.BookChapterCatalog;
import com.ixderen.read.noveltells.newreader.manager.ReadSettingManager;
import com.ixderen.read.noveltells.presenter.CatalogPresenter;
import com.ixderen.read.noveltells.presenter.ui.CatalogUI;
import com.ixderen.read.noveltells.utils.StringUtil;
import com.ixderen.read.noveltells.view.GlideImageLoader;
import com.dorretra.R;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.view.LoaddingDialog;

public class CatalogView extends BaseViewGroup implements CatalogUI {
    private CatalogPresenter presenter;
    private ConstraintLayout layoutRoot;
    private ConstraintLayout layoutHead;
    private View viewDis;                        //通用顶部距离
    private ImageView imageView;
    private TextView textViewName;
    private TextView textViewChapter;
    private RecyclerView recyclerView;
    private boolean isShowBookInfo;             //是否显示书籍信息
    private LoaddingDialog loaddingDialog;

    private LinearLayout layoutAd;
    private ImageView imageViewIcon;
    private TextView textViewFree;
    /**
     * Receives onReaderPurchase when the presenter asks for the purchase flow. It may stay null,
     * and then that request is dropped.
     */
    private CatalogViewCallBack callBack;


    /**
     * Layout type received in resolveLayoutRes. Values 2, 3 and 4 select the alternate layout and
     * palettes, and any other value selects the default ones.
     */
    private int appTheme;

    public CatalogView(@NonNull Context context) {
        this(context, null);
    }

    public CatalogView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CatalogView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int resolveLayoutRes(int type) {
        // Stored before the layout is chosen so that setAppTheme and setNightMode can later pick
        // colors that match this layout.
        appTheme = type;
        if (type == 2 || type == 3 || type == 4) {
            return R.layout.view_catalog_heynovel;
        }
        return R.layout.view_catalog;
    }

    @Override
    protected void bindViews(View view) {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setBackgroundColor(getResources().getColor(R.color.color_68_313131));
        layoutRoot = view.findViewById(R.id.layout_root);
        layoutHead = view.findViewById(R.id.layout_head);
        layoutAd = view.findViewById(R.id.layout_ad);
        viewDis = view.findViewById(R.id.view_dis);
        imageView = view.findViewById(R.id.book_im);
        imageViewIcon = view.findViewById(R.id.ad_icon);
        textViewFree = view.findViewById(R.id.ad_text);
        textViewChapter = view.findViewById(R.id.book_zhang);
        textViewName = view.findViewById(R.id.book_na);
        // Created once here and reused by every show and hide call below.
        loaddingDialog = new LoaddingDialog(context);
        recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // Deferred with post so the notch check runs on a later pass of the UI thread. On a
        // notched screen the spacer viewDis takes the notch height.
        post(new Runnable() {
            @Override
            public void run() {
                boolean bangScreen = NotchUtils.hasNotchScreen(getActivity());
                int heightBangNum = NotchUtils.getNotchHeight(getActivity());
                if (bangScreen) {
                    modifyTopMargin(heightBangNum);
                }
            }
        });
    }

    @Override
    protected void initAttrs(AttributeSet attrs) {
        // Attributes are read by index. When index 0 is absent the header is shown, because the
        // default is true.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CatalogView);
        isShowBookInfo = typedArray.getBoolean(0, true);
        typedArray.recycle();

    }

    @Override
    protected void initViews() {
        // Depends on isShowBookInfo from initAttrs and appTheme from resolveLayoutRes already
        // being set. With the header shown, colors follow the reader's night-mode setting. Without
        // it, setAppTheme applies a fixed palette.
        if (isShowBookInfo) {
            layoutHead.setVisibility(VISIBLE);
            viewDis.setVisibility(VISIBLE);
            setNightMode(ReadSettingManager.getInstance().isNightMode());
        } else {
            layoutHead.setVisibility(GONE);
            viewDis.setVisibility(GONE);
            setAppTheme();
        }
        // The presenter is created last, so loadChapters and the header click need initViews to
        // have run first, or presenter is still null.
        presenter = new CatalogPresenter(this);
    }

    @Override
    protected void initListeners() {
        // This view handles both clicks, and onViewClick3 tells them apart by id.
        setOnClickListener(this);
        layoutHead.setOnClickListener(this);
    }

    public void setCallBack(CatalogViewCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Results come back through the CatalogUI methods below, mainly setBookInfoData and
     * setChapterInfoData.
     */
    public void loadChapters(BaseBook book, String chapterId, int isDesc) {
        presenter.loadChapters(book, chapterId, isDesc);
    }

    //修改gap
    private void modifyTopMargin(int statusBarHeight) {
        // Assumes viewDis sits directly in a ConstraintLayout. Its height, not a margin, takes the
        // given value, which pushes the content below it down by that amount.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) viewDis.getLayoutParams();
        layoutParams.height = statusBarHeight;
        viewDis.setLayoutParams(layoutParams);
    }

    @Override
    protected void onViewClick3(View v) {
        if (v.getId() == R.id.layout_head) {
            presenter.skipToBookInfoPage();
        } else {
            hideSelf();
        }
    }

    @Override
    public boolean isShowInfo() {
        return isShowBookInfo;
    }

    @Override
    public void hideDriectSelf() {
        // Hides at once without the slide that hideSelf plays.
        if (this.getVisibility() != GONE) {
            this.setVisibility(GONE);
        }
    }

    /**
     * Called only when the header is hidden. Types 2 and 3 share one palette and type 4 has its
     * own, while any other type keeps the colors from its layout.
     */
    private void setAppTheme() {
        if (appTheme == 2 || appTheme == 3) {
            layoutRoot.setBackgroundColor(getContext().getResources().getColor(R.color.color_21272e));
            viewDis.setBackgroundColor(getResources().getColor(R.color.color_2a2c33));
            layoutHead.setBackgroundResource(R.drawable.bg_2a2c33_40);
            textViewName.setTextColor(Color.WHITE);
        } else if (appTheme == 4) {
            layoutRoot.setBackgroundColor(getContext().getResources().getColor(R.color.color_1e1033));
            viewDis.setBackgroundColor(getResources().getColor(R.color.color_2a1543));
            layoutHead.setBackgroundResource(R.drawable.bg_2a1543_40);
            textViewName.setTextColor(Color.WHITE);
        }
    }

    //修改背景色和字体颜色
    public void setNightMode(boolean isNight) {
        // Types 2 and 3 switch between a dark and a light palette by isNight. Type 4 uses the
        // light palette only when it is day and the header is shown, and the dark one otherwise.
        // Every other type has its own pair, which also recolors textViewChapter.
        if (appTheme == 2 || appTheme == 3) {
            if (isNight == true) {
                layoutRoot.setBackgroundColor(getContext().getResources().getColor(R.color.color_21272e));
                viewDis.setBackgroundColor(getResources().getColor(R.color.color_2a2c33));
                layoutHead.setBackgroundResource(R.drawable.bg_2a2c33_40);
                textViewName.setTextColor(Color.WHITE);
            } else {
                layoutRoot.setBackgroundColor(getContext().getResources().getColor(R.color.color_ffffff));
                viewDis.setBackgroundColor(getResources().getColor(R.color.color_f1f2f3));
                layoutHead.setBackgroundResource(R.drawable.bg_f1f2f3_40);
                textViewName.setTextColor(Color.BLACK);
            }
        } else if (appTheme == 4) {
            // For example, type 4 with isNight false but isShowBookInfo false still gets the dark
            // palette, the same one setAppTheme uses.
            if (isNight == false && isShowBookInfo) {
                layoutRoot.setBackgroundColor(getContext().getResources().getColor(R.color.color_ffffff));
                viewDis.setBackgroundColor(getResources().getColor(R.color.color_f1f2f3));
                layoutHead.setBackgroundResource(R.drawable.bg_f1f2f3_40);
                textViewName.setTextColor(Color.BLACK);
            } else {
                layoutRoot.setBackgroundColor(getContext().getResources().getColor(R.color.color_1e1033));
                viewDis.setBackgroundColor(getResources().getColor(R.color.color_2a1543));
                layoutHead.setBackgroundResource(R.drawable.bg_2a1543_40);
                textViewName.setTextColor(Color.WHITE);
            }
        } else {
            if (isNight) {
                layoutRoot.setBackgroundColor(getContext().getResources().getColor(R.color.color_1C1C1E));

                int bgColor = getContext().getResources().getColor(R.color.color_1A1A1A);
                layoutHead.setBackgroundColor(bgColor);
                viewDis.setBackgroundColor(bgColor);

                textViewName.setTextColor(getContext().getResources().getColor(R.color.color_D4CFCF));
                textViewChapter.setTextColor(getContext().getResources().getColor(R.color.color_6F7070));
            } else {
                layoutRoot.setBackgroundColor(getContext().getResources().getColor(R.color.color_ffffff));

                int bgColor = getContext().getResources().getColor(R.color.color_fbfbfb);
                layoutHead.setBackgroundColor(bgColor);
                viewDis.setBackgroundColor(bgColor);

                textViewName.setTextColor(getContext().getResources().getColor(R.color.color_1E1E1E));
                textViewChapter.setTextColor(getContext().getResources().getColor(R.color.color_666666));
            }
        }
    }

    private void hideSelf() {
        // Slides the panel left by its measured width over 200 ms. For example, a 720-pixel panel
        // goes from translationX 0 to -720. If the panel has not been measured, its width is 0, so
        // the panel does not move and the view simply hides when the animation ends.
        int toX = -layoutRoot.getMeasuredWidth();
        ObjectAnimator animator = ObjectAnimator.ofFloat(layoutRoot, "translationX", 0, toX);
        animator.setDuration(200);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The overlay is hidden only after the slide completes. layoutRoot keeps its
                // off-screen offset, and showSelf starts from that same offset.
                if (CatalogView.this.getVisibility() != View.GONE) {
                    CatalogView.this.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.start();
    }

    private void showSelf() {
        // The reverse of hideSelf: the panel starts one width off to the left and moves to 0 over
        // 200 ms.
        int fromX = -layoutRoot.getMeasuredWidth();
        ObjectAnimator animator = ObjectAnimator.ofFloat(layoutRoot, "translationX", fromX, 0f);
        animator.setDuration(200);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The overlay is made visible when the animation starts rather than when it ends,
                // so the slide itself can be seen.
                if (CatalogView.this.getVisibility() != View.VISIBLE) {
                    CatalogView.this.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (CatalogView.this.layoutRoot.getVisibility() != View.VISIBLE) {
                    CatalogView.this.layoutRoot.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    //--------------------------------------------接口相关-----------------------------------------
    @Override
    public void setBookInfoData(BookChapterCatalog info) {
        // Each field is applied only when it is non-empty, so a missing value leaves whatever the
        // view showed before.
        if (!StringUtil.isEmpty(info.cover)) {
            GlideImageLoader.setRadiusCacheImageWithoutPlaceholder(context, 4, info.cover, imageView);
        }
        if (!StringUtil.isEmpty(info.name)) {
            textViewName.setText(info.name);
        }
        if (!StringUtil.isEmpty(info.chapter_count)) {
            // For example, a chapter_count of "120" is shown as "120 Chapters".
            textViewChapter.setText(info.chapter_count + " Chapters");
        }

        // flag_type 1 shows the badge with the layout's own background and icon. Types 2 and 4
        // swap the background and hide the icon. Any other value hides the badge.
        if (1 == info.getFlag_type()) {
            layoutAd.setVisibility(VISIBLE);
            textViewFree.setText(info.flag);
        } else if (2 == info.getFlag_type()) {
            layoutAd.setVisibility(VISIBLE);
            layoutAd.setBackgroundResource(R.drawable.bg_gradient_purple_2);
            imageViewIcon.setVisibility(GONE);
            textViewFree.setText(info.flag);

        } else if (4 == info.getFlag_type()) {
            layoutAd.setVisibility(VISIBLE);
            layoutAd.setBackgroundResource(R.drawable.bg_gradient_free_2);
            imageViewIcon.setVisibility(GONE);
            textViewFree.setText(info.flag);
        } else {
            layoutAd.setVisibility(GONE);
        }

    }

    @Override
    public void setChapterInfoData(List<ChapterItem> catalogs, String chapterId, int position) {
        // Works on a copy, so removing the leading entry does not change the caller's list.
        ArrayList<ChapterItem> catalogList = new ArrayList<>();
        catalogList.addAll(catalogs);
        if (catalogList.size() > 0) {
            ChapterItem chapterItem = catalogList.get(0);
            // A first entry whose chapter id is the book id followed by "-5" is dropped. For
            // example, book id "88" with a first chapter id "88-5" is removed.
            if (chapterItem.getChapter_id().equals(chapterItem.getBook_id() + "-5")) {
                catalogList.remove(0);
            }
        }
        if (!catalogList.isEmpty()) {
            // A null or "0" chapter id means no chapter is current. The first remaining chapter is
            // then marked current and the list starts at the top.
            if (chapterId == null || chapterId.equals("0")) {
                chapterId = catalogList.get(0).getChapter_id();
                position = 0;
            }
            CatalogAdapter adapter = new CatalogAdapter(isShowBookInfo, catalogList, chapterId, presenter);
            recyclerView.setAdapter(adapter);
            // Scrolls only when position is below the list size. Otherwise the list stays at its
            // default position.
            if (position < catalogList.size()) {
                recyclerView.scrollToPosition(position);
            }
            // The panel slides in only after the adapter is set, and an empty catalog leaves the
            // view as it was.
            showSelf();
        }
    }

    @Override
    public void showLoaddingDialog(String msg) {
        // The show and hide methods both need an Activity. From a background thread, the work is
        // posted with runOnUiThread. A finishing activity, or a dialog already in the wanted
        // state, makes the call do nothing.
        Activity activity = getActivity();
        if (activity == null) return;
        if (!isMainThread()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (activity.isFinishing()) return;
                    if (loaddingDialog != null && !loaddingDialog.isShowing()) {
                        loaddingDialog.showDialog();
                    }
                }
            });
        } else {
            if (!activity.isFinishing() && loaddingDialog != null && !loaddingDialog.isShowing()) {
                loaddingDialog.showDialog();
            }
        }

    }

    @Override
    public void delayHideLoaddingDialog(long canshu) {
        // A delay of 0 falls back to 300 ms, so 0 gives 300 and 1500 stays 1500. Observable.timer
        // emits on RxJava's computation scheduler, which is why hideLoaddingDialog has to handle
        // being called off the main thread.
        Observable.timer(canshu == 0 ? 300 : canshu, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        hideLoaddingDialog();
                    }
                });
    }

    @Override
    public void hideLoaddingDialog() {
        Activity activity = getActivity();
        if (activity == null) return;
        if (!isMainThread()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (activity.isFinishing()) return;
                    if (loaddingDialog != null && loaddingDialog.isShowing()) {
                        loaddingDialog.hideDialog();
                    }
                }
            });
        } else {
            if (!activity.isFinishing() && loaddingDialog != null && loaddingDialog.isShowing()) {
                loaddingDialog.hideDialog();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The dialog goes with the view, also while the activity is finishing.
        if (loaddingDialog != null && loaddingDialog.isShowing()) {
            loaddingDialog.dismiss();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void showToastMsg(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void showToastMsg(int messageId) {
        ToastUtils.showShort(messageId);
    }

    @Override
    public void showReaderPurchase() {
        // With no callback set, the purchase request is ignored.
        if (callBack != null) {
            callBack.onReaderPurchase();
        }
    }

    @Override
    public Context getActivityContext() {
        return context;
    }

    @Override
    public Activity getActivity() {
        // Casts the construction context. The notch check and the dialog methods assume the view
        // was built with an Activity, and getFragmentActivity assumes a FragmentActivity.
        return (Activity) context;
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        return (FragmentActivity) context;
    }

    protected boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    //-------------------------------callBack--------------------------------------------
    public interface CatalogViewCallBack {
        void onReaderPurchase();
    }
}
