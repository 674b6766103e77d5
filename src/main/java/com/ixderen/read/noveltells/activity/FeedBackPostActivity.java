/*
 * Wires the feedback form to a FeedBackPresenter. initView finds the top view and sends clicks on
 * the back arrow and the history link to onViewClick. initData creates the presenter, hands it to
 * the top view and asks for the first history page. That reply comes back through setFeedBackData,
 * which hands the presenter over again together with the number of earlier entries.
 */
package com.ixderen.read.noveltells.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixderen.read.noveltells.bean.FeedbackListBean;
import com.ixderen.read.noveltells.presenter.FeedBackPresenter;
import com.ixderen.read.noveltells.presenter.ui.FeedBackUI;
import com.ixderen.read.noveltells.view.mine.FeedBackTopView;
import com.dorretra.R;

import ixderen.read.lib_common.activity.BaseActivity;

/**
 * Feedback form: text and pictures sent through FeedBackPresenter.submit, which closes the screen
 * on success. The link to the earlier feedback (FeedBackActivity) shows once the user has some.
 */
public class FeedBackPostActivity extends BaseActivity implements FeedBackUI {
    /**
     * Nullable lets the binding leave this null when the layout has no back arrow; its listener is
     * set only when the view exists.
     */
    @Nullable
    @BindView(R.id.titlebar_back)
    ImageView titlebarBack;

    private FeedBackTopView topView;
    private FeedBackPresenter presenter;

    @Override
    protected int resolveLayoutRes(int appTheme) {
        return R.layout.activity_feedback_post;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        topView = findViewById(R.id.feedback_top_view);
        if (titlebarBack != null) {
            titlebarBack.setOnClickListener(this);
        }
        findViewById(R.id.textview_record).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        presenter = new FeedBackPresenter(this);
        // Starts with a count of 0. setFeedBackData repeats this call with the real count once the
        // first history page arrives.
        topView.setPresenter(presenter, 0);
        // The first history page only tells whether the link to it is shown.
        presenter.requestFeedBackData(1, false);
    }

    @Override
    protected void onViewClick(View view) {
        if (view.getId() == R.id.titlebar_back) {
            finish();
        } else if (view.getId() == R.id.textview_record) {
            startActivity(new Intent(this, FeedBackActivity.class));
        }
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    /**
     * Left empty because this screen has no refresh layout to stop.
     */
    @Override
    public void finshRefresh() {
    }

    @Override
    public void setFeedBackData(FeedbackListBean.DataDTO data) {
        // A reply with a null list counts as 0, the same as no earlier feedback; a page of 3
        // entries passes 3.
        topView.setPresenter(presenter, data.getList() == null ? 0 : data.getList().size());
    }
}
