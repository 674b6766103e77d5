/*
 * Shows a purchase sheet that cannot be cancelled, built from a PurchaseDialogBean. It appears
 * either as one horizontal item list or, when the bean has more than one payment method, as tabs
 * that each hold a child fragment. initViews reads the appTheme field that getLayoutId sets, so it
 * relies on getLayoutId having run first. Tapping an item closes the sheet, logs events and hands
 * the item to PayManager or GooglePayUtil. Dismissal then re-applies hidden system bars to the
 * current activity.
 */
package com.ixderen.read.noveltells.newreader.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.huntmobi.web2app.hm;
import com.huntmobi.web2app.utils.OutNetCallback;
import com.ixderen.read.noveltells.activity.TopUpActivity;
import com.ixderen.read.noveltells.activity.adapter.MainPageAdapter;
import com.ixderen.read.noveltells.activity.adapter.RechargPayInfoDialogFragment;
import com.ixderen.read.noveltells.bean.PurchaseDialogBean;
import com.ixderen.read.noveltells.config.AppManager;
import com.ixderen.read.noveltells.dialog.BaseDialogFragment;
import com.ixderen.read.noveltells.newreader.adapter.RechargeDialogAdapter;
import com.ixderen.read.noveltells.newreader.manager.ChapterManager;
import com.ixderen.read.noveltells.pay.GooglePayUtil;
import com.ixderen.read.noveltells.pay.PayManager;
import com.ixderen.read.noveltells.utils.LocalDataUploadUtils;
import com.ixderen.read.noveltells.utils.Utils;
import com.ixderen.read.noveltells.view.MyViewPager;
import com.ixderen.read.noveltells.view.OnTabSelectListener;
import com.ixderen.read.noveltells.view.SlidingTabLayout;
import com.ixderen.read.noveltells.view.mine.VipView;
import com.dorretra.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ixderen.read.lib_common.utils.AppThemesUtils;

/**
 * 充值弹框
 */
public class RechargeDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Builds the dialog from the night-mode flag and the bean, then shows it under the fixed tag
     * "tag" through the base class.
     */
    public static void showDialog(FragmentManager fragmentManager, boolean nightMode, PurchaseDialogBean purchaseBean) {
        RechargeDialog rechargeDialog = new RechargeDialog(nightMode, purchaseBean);
        rechargeDialog.showDialog(fragmentManager, "tag");
    }

    RecyclerView rechargeList;
    RelativeLayout backgroundLayout;

    private VipView vipView;

    MyViewPager viewPager;
    SlidingTabLayout tabLayout;
    LinearLayout payInfoLayout;
    TextView viewAllText;
    TextView tipText;
    /**
     * mTitlesArrays, getRecommend and getRecommendTe are parallel arrays indexed by payment-method
     * position and are passed together to the tab layout; with three methods, index 2 of each
     * holds the third method's title, recommend value and recommend text.
     */
    private String[] mTitlesArrays;
    private int[] getRecommend;
    private String[] getRecommendTe;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Theme code: 2, 3 and 4 each get their own layout and night colors, and any other value uses
     * the default layout; in initViews, 1 also gets a pink accent.
     */
    private int appTheme;

    @Override
    protected int getLayoutId() {
        appTheme = AppThemesUtils.getInstance().getAppTheme();
        if (appTheme == 2) {// heynovel
            return R.layout.dialog_recharge_heynovel;
        } else if (appTheme == 3) {// bounovel
            return R.layout.dialog_recharge_bounovel;
        } else if (appTheme == 4) {// readfun
            return R.layout.dialog_recharge_readfun;
        } else {
            return R.layout.dialog_recharge;
        }
    }

    RelativeLayout contentLayout;
    boolean nightMode;
    PurchaseDialogBean purchaseBean;

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them.
     */
    public RechargeDialog() {
    }

    /**
     * initViews reads both fields, so purchaseBean must be set before the view is built.
     */
    public RechargeDialog(boolean nightMode, PurchaseDialogBean purchaseBean) {
        this.nightMode = nightMode;
        this.purchaseBean = purchaseBean;
    }


    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        // Back presses and outside touches cannot close the sheet, so it closes only through the
        // close icon, the view-all link, the VIP action or an item tap.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        rechargeList = rootView.findViewById(R.id.recharge_re);
        backgroundLayout = rootView.findViewById(R.id.recharge_background);
        tipText = rootView.findViewById(R.id.recharge_dialog_tip);
        ImageView closeImg = rootView.findViewById(R.id.recharge_dialog_close);
        closeImg.setOnClickListener(this);
        closeImg.setImageResource(nightMode ? R.mipmap.purchase_dialog_close_night : R.mipmap.purchase_dialog_close);
        viewAllText = rootView.findViewById(R.id.view_all);
        vipView = rootView.findViewById(R.id.vip_view);
        // Not every themed layout has a VIP view, hence the null check; tapping it just closes the
        // sheet.
        if (null != vipView) {
            vipView.operNightMode(nightMode);
            vipView.setAction(new VipView.VipClickAction() {
                @Override
                public void onClickAction(View view) {
                    dismiss();
                }
            });
        }

        payInfoLayout = rootView.findViewById(R.id.dialog_payinfo_ll);
        tabLayout = rootView.findViewById(R.id.dialog_all_tab);
        tabLayout.setSnapOnTabClick(true);
        viewPager = rootView.findViewById(R.id.dialog_viewpager);

        viewAllText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Themes 2 and 3 share one dark color, theme 4 has its own, and the rest use a third; in
        // day mode all use white backgrounds and black tip text.
        if (appTheme == 2 || appTheme == 3) {
            backgroundLayout.setBackgroundColor(!nightMode ? getResources().getColor(R.color.color_ffffff) : getResources().getColor(R.color.color_21272e));
            payInfoLayout.setBackgroundColor(!nightMode ? getResources().getColor(R.color.color_ffffff) : getResources().getColor(R.color.color_21272e));
            tipText.setTextColor(!nightMode ? getResources().getColor(R.color.color_000000) : getResources().getColor(R.color.color_90_ffffff));

        } else if (appTheme == 4) {
            backgroundLayout.setBackgroundColor(!nightMode ? getResources().getColor(R.color.color_ffffff) : getResources().getColor(R.color.color_1e1033));
            payInfoLayout.setBackgroundColor(!nightMode ? getResources().getColor(R.color.color_ffffff) : getResources().getColor(R.color.color_1e1033));
            tipText.setTextColor(!nightMode ? getResources().getColor(R.color.color_000000) : getResources().getColor(R.color.color_90_ffffff));
        } else {
            backgroundLayout.setBackgroundColor(!nightMode ? getResources().getColor(R.color.color_ffffff) : getResources().getColor(R.color.color_1C1C1E));
            payInfoLayout.setBackgroundColor(!nightMode ? getResources().getColor(R.color.color_ffffff) : getResources().getColor(R.color.color_1C1C1E));
            tipText.setTextColor(!nightMode ? getResources().getColor(R.color.color_000000) : getResources().getColor(R.color.color_D4CFCF));

        }
        viewAllText.setOnClickListener(this);
        fragments = new ArrayList<>();
        // The arrays are sized to the payment-method count; with one or zero methods they stay
        // unused because the tab branch is skipped.
        mTitlesArrays = new String[purchaseBean.getPay_info().size()];
        getRecommend = new int[purchaseBean.getPay_info().size()];
        getRecommendTe = new String[purchaseBean.getPay_info().size()];
        // Tabs appear only when there are at least two payment methods, and the plain list is
        // hidden.
        if (purchaseBean.getPay_info().size() > 1) {
            payInfoLayout.setVisibility(View.VISIBLE);
            rechargeList.setVisibility(View.GONE);
            tabLayout.setTextUnselectColor(!nightMode ? getResources().getColor(R.color.color_000000) : getResources().getColor(R.color.color_D4CFCF));
            for (int i = 0; i < purchaseBean.getPay_info().size(); i++) {
                PurchaseDialogBean.PayInfo bean = purchaseBean.getPay_info().get(i);
                // Each fragment's listener captures its own bean, so position indexes that
                // method's item list and the pay id sent to PayManager belongs to the same method.
                // The sheet closes first.
                fragments.add(RechargPayInfoDialogFragment.getiniturl(bean, new OnItemClickListener() {
                    @Override
                    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                        dismiss();
                        PayManager.jumtToPayment(bean.getItems().get(position), bean.getPay_id());
                    }
                }));
                mTitlesArrays[i] = purchaseBean.getPay_info().get(i).getPay_title();
                getRecommend[i] = purchaseBean.getPay_info().get(i).getRecommend();
                getRecommendTe[i] = purchaseBean.getPay_info().get(i).getRecommend_text();
            }
            MainPageAdapter mainPageAdapter = new MainPageAdapter(getChildFragmentManager(), fragments);
            viewPager.setAdapter(mainPageAdapter);
            viewPager.setScanScroll(true);
            tabLayout.setViewPager(viewPager, mTitlesArrays, getRecommend, getRecommendTe);
            tabLayout.setCurrentTab(0);
            // Selecting a tab logs "order_pop_click_show_payment" with that method's title as
            // "type".
            tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
                @Override
                public void onTabSelect(int position) {
                    HashMap<String, String> attr = new HashMap<>();
                    attr.put("type", purchaseBean.getPay_info().get(position).getPay_title());
                    LocalDataUploadUtils.uploadLocalEvent(AppManager.getCurrentActivity(), "order_pop_click_show_payment", attr);
                }

                @Override
                public void onTabReselect(int position) {
                }
            });
            // Swiping pages logs the same event and title as a tab selection, so changes made by
            // swipe are also recorded.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    HashMap<String, String> attr = new HashMap<>();
                    attr.put("type", purchaseBean.getPay_info().get(position).getPay_title());
                    LocalDataUploadUtils.uploadLocalEvent(AppManager.getCurrentActivity(), "order_pop_click_show_payment", attr);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        } else {
            // Covers both one method and no methods. With one, its items fill the horizontal list;
            // with none, the guard below skips setup and the list stays without an adapter.
            payInfoLayout.setVisibility(View.GONE);
            rechargeList.setVisibility(View.VISIBLE);


            if (purchaseBean.getPay_info()!=null && purchaseBean.getPay_info().size()>0) {
                PurchaseDialogBean.PayInfo bean = purchaseBean.getPay_info().get(0);
                RechargeDialogAdapter rechargeAdapter = new RechargeDialogAdapter(bean.getItems(), nightMode);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
                        AppManager.getCurrentActivity(), RecyclerView.HORIZONTAL, false);
                rechargeList.setLayoutManager(linearLayoutManager);
                rechargeList.setAdapter(rechargeAdapter);
                rechargeAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                        // The tapped item comes from the adapter's own data, which is the first
                        // method's item list.
                        List<PurchaseDialogBean.PayInfo.Items> items = rechargeAdapter.getData();

                        // The content list holds the open book's id, or stays empty when
                        // ChapterManager has no current book.
                        List<String> contentlist = new ArrayList<>();
                        if (ChapterManager.getInstance().mBaseBook != null) {
                            contentlist.add(ChapterManager.getInstance().mBaseBook.book_id);
                        }
                        // Posts "AddToCart" with currency "USD" and the item's price; both
                        // callbacks are left empty, so the result is ignored.
                        hm.EventPost("", "AddToCart", "USD", items.get(position).getGoods_price(), "product", contentlist, new OutNetCallback() {
                            @Override
                            public void UpdateW2aDataEvent(String s) {

                            }

                            @Override
                            public void callbackDealwith(Object o) {

                            }
                        });

                        LocalDataUploadUtils.uploadFbEvent("order_pop_click_item", null);
                        // The local event records the goods id and the fixed type "google" for
                        // this single-list path.
                        HashMap<String, String> googleAttr = new HashMap<>();
                        googleAttr.put("id", items.get(position).getGoods_id());
                        googleAttr.put("type", "google");
                        LocalDataUploadUtils.uploadLocalEvent(AppManager.getCurrentActivity(), "order_pop_click_item", googleAttr);
                        // Shows the recharge dialog, starts the purchase with the item's google
                        // id, goods id and price, and then closes this sheet.
                        Utils.showRechargeDialog(AppManager.getCurrentActivity());
                        GooglePayUtil.getInstance().start(AppManager.getCurrentActivity(), items.get(position).getGoogle_id(), items.get(position).getGoods_id(), items.get(position).getGoods_price());
                        dismiss();
                    }
                });
            }
        }
        // A tap on a tab moves the pager to the matching page.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // view_all is looked up again here to recolor it for theme 1.
        TextView myAllCoin = rootView.findViewById(R.id.view_all);
        ImageView imagerightTv = rootView.findViewById(R.id.imageview_right);
        int appTheme = AppThemesUtils.getInstance().getAppTheme();
        // Theme 1 uses a pink accent for the view-all text, the tab indicator and the selected tab
        // text, and swaps in its own arrow icon.
        if (appTheme == 1){
            imagerightTv.setImageResource(R.mipmap.read_right_fornovel);
            myAllCoin.setTextColor(getResources().getColor(R.color.color_FA7199));
            tabLayout.setIndicatorColor(getResources().getColor(R.color.color_FA7199));
            tabLayout.setTextSelectColor(getResources().getColor(R.color.color_FA7199));
        }
    }

    /**
     * After the sheet closes, the current activity gets its status and navigation bars hidden
     * again with dark icons. This is skipped when there is no current activity or it is finishing.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        Activity activity = AppManager.getCurrentActivity();
        if (activity != null && !activity.isFinishing()) {
            ImmersionBar
                    .with(activity)
                    .hideBar(BarHide.FLAG_HIDE_BAR)
                    .statusBarDarkFont(true)
                    .navigationBarDarkIcon(true)
                    .init();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.recharge_dialog_close) {
            dismiss();
        } else if (id == R.id.view_all) {
            // Opens TopUpActivity with "isRead" set to 1, logs "order_pop_click_all" and closes
            // the sheet.
            startActivity(new Intent(AppManager.getCurrentActivity(), TopUpActivity.class).putExtra("isRead", 1));
            LocalDataUploadUtils.uploadLocalEvent(AppManager.getCurrentActivity(), "order_pop_click_all", "");
            dismiss();
        }
    }
}
