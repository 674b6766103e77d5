/*
 * Overlay that hosts a SubScribeView inside a bottom panel and slides that panel in and out with
 * two animations. showSelef makes the overlay visible and plays the show animation. Tapping
 * layout_closed plays the hide animation, whose end hides the panel and then the whole overlay;
 * closedSubscribeView hides it at once with no animation. Presenter and data are passed on to the
 * inner SubScribeView once bindViews has found it.
 */
package com.ixderen.read.noveltells.view.mine;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixderen.read.noveltells.bean.SubscribeInfoBean;
import com.ixderen.read.noveltells.presenter.SubscribePresenter;
import com.dorretra.R;

import java.util.List;

import ixderen.read.lib_common.activity.BaseViewGroup;

/**
 * 描述:用户订阅信息视图
 */
public class MineSubscribeView extends BaseViewGroup {


    private SubScribeView subScribeView;
    private ConstraintLayout layoutBottom;
    private SubscribePresenter presenter;
    /**
     * Loaded in initViews; initListeners attaches listeners to both, so initViews has to run
     * first.
     */
    private Animation bottomAnimShow;
    private Animation bottomAnimHide;
    private int appTheme;

    public MineSubscribeView(@NonNull Context context) {
        this(context, null);
    }

    public MineSubscribeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MineSubscribeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onViewClick3(View v) {
        int id = v.getId();
        if (id == R.id.layout_closed) {
            // Clearing first stops a show animation that may still be running before the hide
            // animation starts.
            layoutBottom.clearAnimation();
            layoutBottom.startAnimation(bottomAnimHide);
        }
    }

    public void setPresenter(SubscribePresenter presenter) {
        this.presenter = presenter;
        // If called before bindViews the presenter is only stored here and is not forwarded later.
        if (subScribeView != null) {
            subScribeView.setPresenter(presenter);
        }
    }

    @Override
    protected void initViews() {
        bottomAnimShow = AnimationUtils.loadAnimation(context, R.anim.menu_ins_new);
        bottomAnimHide = AnimationUtils.loadAnimation(context, R.anim.menu_outs_new);
    }

    @Override
    protected int resolveLayoutRes(int appTheme) {
        this.appTheme = appTheme;
        return R.layout.view_subscribe_mine;
    }

    @Override
    protected void bindViews(View v) {
        v.findViewById(R.id.layout_closed).setOnClickListener(this);
        subScribeView = (SubScribeView) v.findViewById(R.id.subscribe_view);
        layoutBottom = (ConstraintLayout) v.findViewById(R.id.layout_bottom);
    }

    @Override
    protected void initListeners() {
        // Registering a listener makes the overlay clickable, so taps on it do not reach views
        // behind it.
        this.setOnClickListener(this);
        bottomAnimShow.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The panel is marked visible only once the slide-in finishes.
                layoutBottom.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        bottomAnimHide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                layoutBottom.setVisibility(INVISIBLE);
                // The overlay is hidden only after the slide-out ends, so the animation stays on
                // screen until then.
                MineSubscribeView.this.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public void bindData(List<SubscribeInfoBean.SubscribeDetailInfoBean> subscribeDetailInfoBeans) {
        // Without a bound SubScribeView the list is dropped.
        if (subScribeView != null) {
            subScribeView.bindData(subscribeDetailInfoBeans);
        }
    }

    public void closedSubscribeView() {
        layoutBottom.clearAnimation();
        // Unlike the layout_closed tap, this skips the hide animation and leaves layoutBottom's
        // visibility as it was.
        this.setVisibility(GONE);
    }

    public void showSelef() {
        this.setVisibility(VISIBLE);
        layoutBottom.clearAnimation();
        layoutBottom.startAnimation(bottomAnimShow);
    }
}
