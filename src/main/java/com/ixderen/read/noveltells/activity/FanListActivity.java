/*
 * Shows the fan ranking for one book. The first three entries of page 1 fill a podium of name,
 * score and avatar views, the remaining entries go into a vertical list, and later pages are
 * appended to that list. A pull-to-refresh layout drives paging through the shared pageNum field:
 * refresh resets it to 1, load-more raises it, and then initData posts the request. initInfo
 * parses the reply into the podium, the list and the current user's own row. A gift button fetches
 * gift data and opens a dialog, and confirming in that dialog reloads page 1.
 */
package com.ixderen.read.noveltells.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.ixderen.read.noveltells.activity.adapter.FansListAdapter;
import com.ixderen.read.noveltells.bean.FansListBean;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.newreader.dialog.GiftsDialog;
import com.ixderen.read.noveltells.utils.HttpUtils;
import com.ixderen.read.noveltells.utils.StringUtil;
import com.ixderen.read.noveltells.utils.Utils;
import com.ixderen.read.noveltells.view.GlideImageLoader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.dorretra.R;

import java.util.ArrayList;

public class FanListActivity extends BaseActivity {

    /**
     * Theme id stored by applyTheme. setAvaterData reads it to pick the default avatar, and a
     * value of 1 chooses the novel-style image.
     */
    private int appTheme;
    @BindView(R.id.fan_title)
    RelativeLayout fantitle;
    @BindView(R.id.fans_title_back)
    LinearLayout fansTitleBack;
    @BindView(R.id.to_gifts)
    TextView toGifts;
    @BindView(R.id.reading_follow_re)
    RecyclerView readingFollowRe;
    @BindView(R.id.fans_refreshCon)
    SmartRefreshLayout fansRefreshCon;
    @BindView(R.id.fans_top2_ava)
    ImageView fansTop2Ava;
    @BindView(R.id.fans_top2_name)
    TextView fansTop2Name;
    @BindView(R.id.fans_top2_num)
    TextView fansTop2Num;
    @BindView(R.id.fans_top1_ava)
    ImageView fansTop1Ava;
    @BindView(R.id.fans_top1_name)
    TextView fansTop1Name;
    @BindView(R.id.fans_top1_num)
    TextView fansTop1Num;
    @BindView(R.id.fans_top3_ava)
    ImageView fansTop3Ava;
    @BindView(R.id.fans_top3_name)
    TextView fansTop3Name;
    @BindView(R.id.fans_top3_num)
    TextView fansTop3Num;
    @BindView(R.id.user_head)
    ImageView userHead;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.user_text)
    TextView userText;
    @BindView(R.id.rule_text)
    TextView ruleText;
    /**
     * Book whose ranking is shown. It is read from the "bookId" intent extra in initViews and sent
     * with both the ranking request and the gift request.
     */
    String bookId;
    /**
     * Last page requested. onRefresh sets it to 1, onLoadMore raises it before sending, and a
     * failed later-page request lowers it again.
     */
    int pageNum = 1;
    /**
     * Holds the list rows below the podium. It starts with no data until the first page arrives.
     */
    FansListAdapter fansAdapter = new FansListAdapter(null);
    /**
     * Last gift dialog opened, kept so that onPause can dismiss it if it is still showing.
     */
    GiftsDialog giftsDialog;

    @Override
    public int initContentView() {
        return R.layout.activity_fan_list;
    }

    /**
     * Left empty. Ranking data is loaded through initData(String), which is called from the
     * refresh listener and from the gift dialog.
     */
    @Override
    public void initDatas() {

    }

    /**
     * Requests one ranking page. On error the loading dialog is hidden and a failed later page is
     * stepped back in pageNum, and the list and views stay as they were.
     */
    public void initData(String mPageNum) {
        ReaderParams params = new ReaderParams(activity);
        params.putExtraParams("book_id", bookId);
        params.putExtraParams("page_num", mPageNum);
        HttpUtils.getInstance().sendRequestRequestParams3(
                "https://api.storyhub.example/fans/ranking", params.generateParamsJson(),
                false, new HttpUtils.ResponseListener() {
                    @Override
                    public void onErrorResponse(String error) {
                        Utils.hideLoadingDialog();
                        // The step back only happens when the failed page is still the newest one
                        // asked for. Example: load-more raises pageNum to 3, the request for "3"
                        // fails, pageNum returns to 2, and the next load-more asks for 3 again. If
                        // a refresh has set pageNum to 1 in the meantime, the stale failure leaves
                        // it alone.
                        if (pageNum > 1 && mPageNum.equals(String.valueOf(pageNum))) {
                            pageNum--;
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        Utils.hideLoadingDialog();
                        initInfo(response);
                    }
                });
    }

    @Override
    public void initInfo(String response) {

        // Parses the whole reply into one bean. The ranking list decides which paging branch runs,
        // and the user part fills the bottom row.
        FansListBean bean = HttpUtils.getGson().fromJson(response, FansListBean.class);

        if (bean.getRanking().getList() != null && bean.getRanking().getList().size() > 0) {
            ArrayList<FansListBean.Ranking.List> lists = new ArrayList<>();
            // Page 1 rebuilds the screen: entries 0 to 2 go to the podium and only the rest reach
            // the adapter. Example: 25 entries give three podium slots and 22 list rows, and those
            // rows replace whatever the list held before.
            if (bean.getRanking().getCurrent_page() == 1) {

                for (int i = 0; i < bean.getRanking().getList().size(); i++) {

                    if (i == 0) {
                        fansTop1Name.setText(bean.getRanking().getList().get(i).getNickname());
                        fansTop1Num.setText(bean.getRanking().getList().get(i).getScore());
                        // An empty avatar falls back to the theme's default head image instead of
                        // loading through Glide.
                        if (StringUtil.isNotEmpty(bean.getRanking().getList().get(i).getAvatar()))
                            Glide.with(activity).load(bean.getRanking().getList().get(i).getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                    .into(fansTop1Ava);
                        else
                            setAvaterData(fansTop1Ava);
                    } else if (i == 1) {
                        fansTop2Name.setText(bean.getRanking().getList().get(i).getNickname());
                        fansTop2Num.setText(bean.getRanking().getList().get(i).getScore());
                        if (StringUtil.isNotEmpty(bean.getRanking().getList().get(i).getAvatar()))
                            Glide.with(activity).load(bean.getRanking().getList().get(i).getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                    .into(fansTop2Ava);
                        else
                            setAvaterData(fansTop2Ava);
                    } else if (i == 2) {
                        fansTop3Name.setText(bean.getRanking().getList().get(i).getNickname());
                        fansTop3Num.setText(bean.getRanking().getList().get(i).getScore());
                        if (StringUtil.isNotEmpty(bean.getRanking().getList().get(i).getAvatar()))
                            Glide.with(activity).load(bean.getRanking().getList().get(i).getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                    .into(fansTop3Ava);
                        else
                            setAvaterData(fansTop3Ava);

                    } else {
                        lists.add(bean.getRanking().getList().get(i));

                    }
                }
                // Load-more is switched on after every non-empty first page, even one that is also
                // the last page. A later empty reply turns it off.
                fansRefreshCon.setEnableLoadMore(true);
                fansAdapter.setDatas(lists);
            } else {
                // Later pages are appended whole, with no podium split. Reaching the total page
                // count disables load-more and returns early, so that reply does not refresh the
                // user row.
                if (bean.getRanking().getCurrent_page() == bean.getRanking().getTotal_page()) {
                    fansAdapter.addData(bean.getRanking().getList());
                    fansRefreshCon.setEnableLoadMore(false);
                    return;
                } else {
                    fansAdapter.addData(bean.getRanking().getList());
                }

            }

        } else {
            // An empty or missing list stops further load-more. The user row below is still
            // updated.
            fansRefreshCon.setEnableLoadMore(false);
        }

        // Reached after a first page, a middle page or an empty list.
        FansListBean.User user = bean.getUser();

        userName.setText(user.getNickname());
        userText.setText(user.getText());

        // Uses the project's head-image loader here, unlike the podium slots, which apply a circle
        // crop directly.
        if (StringUtil.isNotEmpty(user.getAvatar()))
            GlideImageLoader.setHeadImage(activity, user.getAvatar(), userHead);
        else
            setAvaterData(userHead);

    }

    /**
     * Sets the default head image on views that have no avatar URL. It picks one variant for
     * appTheme 1 and the standard image for any other value.
     */
    private void setAvaterData(ImageView avater) {
        if (appTheme == 1)
            avater.setImageResource(R.mipmap.icon_def_head_fornovel);
        else
            avater.setImageResource(R.mipmap.icon_def_head);
    }

    @Override
    public void initViews() {
        int statusBarHeight = getStatusBarHeight(activity);
        // Pushes the title bar down by the status bar height. The cast assumes the title bar's
        // parent is a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fantitle.getLayoutParams();
        layoutParams.topMargin = statusBarHeight;
        fantitle.setLayoutParams(layoutParams);
        bookId = getIntent().getStringExtra("bookId");


        readingFollowRe.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        readingFollowRe.setAdapter(fansAdapter);

        // Starts a refresh. initViews never calls initData itself, so the first page is requested
        // through onRefresh below.
        fansRefreshCon.autoRefresh();
        fansRefreshCon.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

                // Raises the page before asking, so the request names the new page.
                // onErrorResponse in initData lowers it again if that request fails.
                pageNum++;
                initData(pageNum + "");
                // Both indicators are closed right after the request is sent, without waiting for
                // its reply.
                fansRefreshCon.finishLoadMore();
                fansRefreshCon.finishRefresh();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resets paging so that initInfo takes its first-page branch and replaces the
                // list.
                pageNum = 1;
                initData(pageNum + "");
                fansRefreshCon.finishLoadMore();
                fansRefreshCon.finishRefresh();
            }
        });

    }

    @Override
    protected void applyTheme(int theme) {
        super.applyTheme(theme);
        // Kept for setAvaterData. Only theme 1 also swaps the gift button's background.
        appTheme = theme;
        if (theme == 1) {
            toGifts.setBackgroundResource(R.drawable.bg_fa7199_17);
        }
    }

    @OnClick({R.id.fans_title_back, R.id.rule_text, R.id.to_gifts})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fans_title_back:
                finish();
                break;
            case R.id.rule_text:
                // Opens the ranking rules page in the app's web view, passing its address under
                // the "result" extra.
                startActivity(new Intent(this, WebViewActivity.class).putExtra("result", "https://api.storyhub.example/site-web/fans-rule"));
                break;
            case R.id.to_gifts:
                showGiftsDialog();
                break;

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes a gift dialog that is still open when the activity pauses.
        if (giftsDialog != null && giftsDialog.isShowing())
            giftsDialog.dismiss();
    }

    public void showGiftsDialog() {
        // The loading dialog shown here is hidden on both success and error.
        Utils.showLoadingDialog(activity);
        ReaderParams params = new ReaderParams(activity);
        params.putExtraParams("book_id", bookId);
        HttpUtils.getInstance().sendRequestRequestParams3(
                "https://api.storyhub.example/fans/gift", params.generateParamsJson(),
                false, new HttpUtils.ResponseListener() {
                    @Override
                    public void onErrorResponse(String error) {
                        Utils.hideLoadingDialog();
                    }

                    @Override
                    public void onResponse(String response) {
                        Utils.hideLoadingDialog();

                        // A new dialog is built from the gift reply on each tap and replaces the
                        // stored one.
                        giftsDialog = new GiftsDialog(activity, false, response, false, bookId, true, new GiftsDialog.OnListener() {
                            @Override
                            public void onConfirm() {
                                // After confirm, the ranking is reloaded from page 1 so the new
                                // scores show. This goes through initData directly rather than
                                // through the refresh layout.
                                pageNum = 1;
                                initData(pageNum + "");
                            }

                        });
                        giftsDialog.show();
                    }
                });
    }
}
