/*
 * Shows a bottom-anchored dialog for buying a bundle of chapters starting from a given chapter. It
 * lists the bundle prices in a three-column grid and shows the user's coin and coupon balance.
 * bindData stores the chapter, the balance and the price list, and selects the first bundle; a
 * grid tap replaces chapterPrice and chapterNums, which onDialogClick later compares with gold
 * plus silver remaining. The app theme picks the layout and button drawable, and the night-mode
 * flag picks the palette, which modifyNightMode can re-apply to the dialog and its adapter. A
 * purchase or a small shortfall is handed to the caller's ClickAction; a large shortfall opens the
 * top-up screen instead.
 */
package com.ixderen.read.noveltells.view.reader;

import android.content.Context;
import android.content.Intent;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lihang.ShadowLayout;
import com.ixderen.read.noveltells.activity.NewTaskCenterActivity;
import com.ixderen.read.noveltells.activity.TopUpActivity;
import com.ixderen.read.noveltells.bean.ChapterItem;
import com.ixderen.read.noveltells.newreader.adapter.BulkPurchaseAdapter;
import com.ixderen.read.noveltells.newreader.bean.BulkPurchaseBean;
import com.ixderen.read.noveltells.newreader.manager.ReadSettingManager;
import com.ixderen.read.noveltells.newreader.page.PageLoader;
import com.ixderen.read.noveltells.utils.LocalDataUploadUtils;
import com.dorretra.R;

import java.util.List;

import ixderen.read.lib_common.activity.BaseDialog;
import ixderen.read.lib_common.utils.AppThemesUtils;

public class BatchPurchaseDialog extends BaseDialog {

    private RelativeLayout containBg;
    private ShadowLayout shadowLayout;
    private ImageView closeImg;
    private LinearLayout taskLayout;
    private TextView bulkPurchaseButton;
    private TextView priceTip;
    private TextView priceText;
    private TextView balanceTip;
    private TextView balanceText;
    private TextView begainChapterText;
    private LinearLayout purchasePageBg;
    private View taskRightLine;
    private ImageView earnCoupons;
    /**
     * Starts from ReadSettingManager in initViews and is overwritten by modifyNightMode;
     * operNightMode reads it to choose the palette.
     */
    private boolean isNightMode;
    private PageLoader pageLoader;
    private ChapterItem chapterItem;
    private RecyclerView bulkPurchaseRe;
    private BulkPurchaseAdapter adapter;
    /**
     * Cached by getContentLayoutRes; operNightMode branches on it, so it must hold the theme
     * before colors are applied.
     */
    private int appTheme;

    /**
     * Optional caller callback; both uses in onDialogClick check it for null.
     */
    private ClickAction clickAction;
    /**
     * Gold and silver balances from the last bindData; every affordability check sums the two.
     */
    private BulkPurchaseBean.UserRemain userRemain;
    private List<BulkPurchaseBean.PriceData> priceDataList;
    /**
     * Discount price of the selected bundle; stays 0 until bindData receives a balance and a
     * non-empty price list.
     */
    private int chapterPrice;
    /**
     * Bundle size of the selected entry, passed as a string to onBatchPurchaseAction.
     */
    private String chapterNums;

    public BatchPurchaseDialog(@NonNull Context context) {
        super(context, R.style.BaseDialogStyle);
    }

    /**
     * Repaints the dialog's views; the view fields must already be bound by setupViews. In night
     * mode, themes 2 and 3 share a dark grey palette, theme 4 has its own purple-tinted palette,
     * and every other theme falls back to near-black. Day mode uses one light palette whatever the
     * theme.
     */
    private void operNightMode() {
        if (isNightMode) {
            if (appTheme == 2 || appTheme == 3) {
                containBg.setBackgroundColor(getContext().getResources().getColor(R.color.color_2a2c33));
                shadowLayout.setShadowColor(getContext().getResources().getColor(R.color.color_21272e));
                shadowLayout.setStrokeColor(getContext().getResources().getColor(R.color.color_45485b));
                purchasePageBg.setBackgroundColor(getContext().getResources().getColor(R.color.color_21272e));
                priceTip.setTextColor(getContext().getResources().getColor(R.color.color_90_ffffff));
                priceText.setTextColor(getContext().getResources().getColor(R.color.color_90_ffffff));
                balanceTip.setTextColor(getContext().getResources().getColor(R.color.color_90_ffffff));
                balanceText.setTextColor(getContext().getResources().getColor(R.color.color_90_ffffff));
                begainChapterText.setTextColor(getContext().getResources().getColor(R.color.color_90_ffffff));
                closeImg.setImageResource(R.mipmap.purchase_dialog_close_night);
                taskRightLine.setBackgroundColor(getContext().getResources().getColor(R.color.color_1A1A1A));
            } else if (appTheme == 4) {
                containBg.setBackgroundColor(getContext().getResources().getColor(R.color.color_1e1033));
                shadowLayout.setShadowColor(getContext().getResources().getColor(R.color.color_2a1543));
                shadowLayout.setStrokeColor(getContext().getResources().getColor(R.color.color_3C2852));
                purchasePageBg.setBackgroundColor(getContext().getResources().getColor(R.color.color_2a1543));
                priceTip.setTextColor(getContext().getResources().getColor(R.color.color_90_ffffff));
                priceText.setTextColor(getContext().getResources().getColor(R.color.color_90_ffffff));
                balanceTip.setTextColor(getContext().getResources().getColor(R.color.color_90_ffffff));
                balanceText.setTextColor(getContext().getResources().getColor(R.color.color_90_ffffff));
                begainChapterText.setTextColor(getContext().getResources().getColor(R.color.color_90_ffffff));
                closeImg.setImageResource(R.mipmap.purchase_dialog_close_night);
                taskRightLine.setBackgroundColor(getContext().getResources().getColor(R.color.color_1A1A1A));
            } else {
                containBg.setBackgroundColor(getContext().getResources().getColor(R.color.color_000000));
                shadowLayout.setShadowColor(getContext().getResources().getColor(R.color.color_EDEDED));
                shadowLayout.setStrokeColor(getContext().getResources().getColor(R.color.color_1A1A1A));
                purchasePageBg.setBackgroundColor(getContext().getResources().getColor(R.color.color_1A1A1A));
                priceTip.setTextColor(getContext().getResources().getColor(R.color.color_D4CFCF));
                priceText.setTextColor(getContext().getResources().getColor(R.color.color_D4CFCF));
                balanceTip.setTextColor(getContext().getResources().getColor(R.color.color_D4CFCF));
                balanceText.setTextColor(getContext().getResources().getColor(R.color.color_D4CFCF));
                begainChapterText.setTextColor(getContext().getResources().getColor(R.color.color_D4CFCF));
                closeImg.setImageResource(R.mipmap.purchase_dialog_close_night);
                taskRightLine.setBackgroundColor(getContext().getResources().getColor(R.color.color_1A1A1A));
            }
        } else {
            containBg.setBackgroundColor(getContext().getResources().getColor(R.color.color_FAFAFA));
            shadowLayout.setShadowColor(getContext().getResources().getColor(R.color.color_EDEDED));
            shadowLayout.setStrokeColor(getContext().getResources().getColor(R.color.color_ffffff));
            purchasePageBg.setBackgroundColor(getContext().getResources().getColor(R.color.color_ffffff));
            priceTip.setTextColor(getContext().getResources().getColor(R.color.color_343434));
            priceText.setTextColor(getContext().getResources().getColor(R.color.color_343434));
            balanceTip.setTextColor(getContext().getResources().getColor(R.color.color_343434));
            balanceText.setTextColor(getContext().getResources().getColor(R.color.color_343434));
            begainChapterText.setTextColor(getContext().getResources().getColor(R.color.color_343434));
            closeImg.setImageResource(R.mipmap.purchase_dialog_close);
            taskRightLine.setBackgroundColor(getContext().getResources().getColor(R.color.color_EDEDED));
        }
    }

    /**
     * Only themes 1, 3 and 4 replace the button background; other themes keep the drawable from
     * the layout. The theme is read into a local that shadows the appTheme field.
     */
    private void setAppTheme() {
        int appTheme = AppThemesUtils.getInstance().getAppTheme();
        if (appTheme == 1) {
            bulkPurchaseButton.setBackgroundResource(R.drawable.bg_fa7199_24);
        } else if (appTheme == 3) {
            bulkPurchaseButton.setBackgroundResource(R.drawable.bg_b348fe_4);
        } else if (appTheme == 4) {
            bulkPurchaseButton.setBackgroundResource(R.drawable.bg_9300ff_4);
        }
    }


    /**
     * Loads the animated coupon drawable through Glide, scaled with fitCenter, showing the
     * platform error icon if loading fails.
     */
    private void showEarnCoupons() {
        RequestOptions options = new RequestOptions()
                .fitCenter()
                .error(android.R.drawable.stat_notify_error)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        Glide.with(getContext())
                .load(R.drawable.gif_earn_coupon)
                .apply(options)
                .into(earnCoupons);
    }

    /**
     * Does nothing if either the chapter or the bean is null. The first call creates the adapter
     * over the price list; later calls pass the new list to addItems on the existing adapter. The
     * field priceDataList is always replaced, so grid clicks index the latest list.
     */
    public void bindData(ChapterItem chapterKey, BulkPurchaseBean bulkPurchaseBean, PageLoader pageLoader) {
        if (chapterKey == null || bulkPurchaseBean == null) return;
        this.pageLoader = pageLoader;
        this.chapterItem = chapterKey;
        this.userRemain = bulkPurchaseBean.getUser_remain();
        List<BulkPurchaseBean.PriceData> priceDataList = bulkPurchaseBean.getPriceData();
        this.priceDataList = priceDataList;
        if (adapter == null){
            adapter = new BulkPurchaseAdapter(activityContext, priceDataList);
            bulkPurchaseRe.setAdapter(adapter);
        }else {
            adapter.addItems(priceDataList);
        }
        begainChapterText.setText("Purchase from " + chapterKey.getChapter_title());
        // Without a balance or with an empty list, the price, balance and button texts keep their
        // previous content. Example: first bundle priced 30 with 20 gold and 15 silver gives 35 >=
        // 30, so the button reads continue reading rather than top up.
        if (userRemain != null && priceDataList.size() > 0){
            balanceText.setText(userRemain.getGold_remain() + activityContext.getResources().getString(R.string.purchase_dialog_coins_right)
                    + "+" + userRemain.getSilver_remain() + activityContext.getResources().getString(R.string.purchase_dialog_coupons_right));
            chapterPrice = priceDataList.get(0).getDiscount_price();
            chapterNums = priceDataList.get(0).getNum();
            priceText.setText(chapterPrice + " Coins");
            if (userRemain!=null && userRemain.getGold_remain() + userRemain.getSilver_remain() >= chapterPrice){
                bulkPurchaseButton.setText(activityContext.getResources().getString(R.string.purchase_dialog_continue_reading));
            }else {
                bulkPurchaseButton.setText(activityContext.getResources().getString(R.string.purchase_dialog_top_up));
            }
        }

        // Replaces the selection each time an item is tapped. It reads the tapped bundle's price
        // and count from the field list and recomputes the button label. A missing balance always
        // yields the top-up label.
        adapter.setOnItemListener(new BulkPurchaseAdapter.OnItemListener() {
            @Override
            public void onClick(View view, int position, int pos) {
                adapter.setDefSelect(position);
                chapterPrice = BatchPurchaseDialog.this.priceDataList.get(position).getDiscount_price();
                chapterNums = BatchPurchaseDialog.this.priceDataList.get(position).getNum();
                priceText.setText(chapterPrice + activityContext.getResources().getString(R.string.purchase_dialog_coins_right));
                if (BatchPurchaseDialog.this.userRemain!=null && userRemain.getGold_remain() + userRemain.getSilver_remain() >= chapterPrice){
                    bulkPurchaseButton.setText(activityContext.getResources().getString(R.string.purchase_dialog_continue_reading));
                }else {
                    bulkPurchaseButton.setText(activityContext.getResources().getString(R.string.purchase_dialog_top_up));
                }
            }
        });
    }

    /**
     * Updates the flag, repaints this dialog and forwards the mode to the adapter, which only
     * exists once bindData has run.
     */
    public void modifyNightMode(boolean isNightMode) {
        this.isNightMode = isNightMode;
        operNightMode();
        if (adapter!=null){
            adapter.modifyNightMode(isNightMode);
        }
    }

    /**
     * Back presses and outside touches do not close the dialog. The night-mode flag is read from
     * settings before the first repaint.
     */
    @Override
    protected void initViews() {
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        isNightMode = ReadSettingManager.getInstance().isNightMode();
        operNightMode();
        showEarnCoupons();
    }

    /**
     * Pins the window to the bottom edge and stretches it to the display's full width.
     */
    @Override
    protected void initDialogData() {
        getWindow().setGravity(Gravity.BOTTOM);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = display.getWidth(); // 设置宽度
        getWindow().setAttributes(lp);
    }

    /**
     * Themes 2, 3 and 4 share the heynovel layout; any other value uses the default layout. The
     * theme is also stored for operNightMode.
     */
    @Override
    protected int getContentLayoutRes() {
        appTheme = AppThemesUtils.getInstance().getAppTheme();
        if (appTheme == 2 || appTheme == 3 ||
                appTheme == 4) {
            return R.layout.dialog_bulk_purchase_heynovel;
        } else {
            return R.layout.dialog_bulk_purchase;
        }
    }

    public void setClickAction(ClickAction clickAction){
        this.clickAction = clickAction;
    }

    /**
     * Binds every field that operNightMode and onDialogClick touch. It also sets up the
     * three-column grid, which the adapter from bindData fills.
     */
    @Override
    protected void setupViews(View view) {
        containBg = view.findViewById(R.id.dialog_background);
        shadowLayout = view.findViewById(R.id.bulk_dialog_page_container);
        closeImg = view.findViewById(R.id.bulk_dialog_close);
        taskLayout = view.findViewById(R.id.bulk_dialog_task);
        bulkPurchaseButton = view.findViewById(R.id.bulk_purchase_button);
        priceTip = view.findViewById(R.id.bulk_dialog_price_tip);
        priceText = view.findViewById(R.id.bulk_dialog_price_text);
        balanceTip = view.findViewById(R.id.bulk_dialog_balance_tip);
        balanceText = view.findViewById(R.id.bulk_dialog_balance_tip_text);
        begainChapterText = view.findViewById(R.id.purchase_chapter);
        purchasePageBg = view.findViewById(R.id.bulk_dialog_page_bg);
        taskRightLine = view.findViewById(R.id.bulk_dialog_task_line);
        earnCoupons = view.findViewById(R.id.earn_coupon);
        bulkPurchaseRe = view.findViewById(R.id.bulk_purchase_re);
        GridLayoutManager manager = new GridLayoutManager(activityContext,3);
        bulkPurchaseRe.setLayoutManager(manager);
        setAppTheme();
    }

    /**
     * When gold plus silver covers chapterPrice, the callback gets the chapter and bundle size and
     * then the dialog closes. Otherwise the dialog closes first and the shortfall decides the
     * route. Example: price 1500 with 200 gold and 100 silver leaves 1200 > 1000, so TopUpActivity
     * opens and an event is logged. Price 500 with 100 gold leaves 400, so onRechargeAction is
     * called. The task entry closes the dialog, opens the task center and logs its own event.
     */
    @Override
    protected void onDialogClick(View view) {
        if (view.getId() == R.id.bulk_purchase_button){
            if (userRemain.getGold_remain() + userRemain.getSilver_remain() >= chapterPrice){
                if (clickAction!= null){
                    clickAction.onBatchPurchaseAction(chapterItem,chapterNums);
                }
                dismiss();
            }else {
                dismiss();
                if(chapterPrice - userRemain.getGold_remain() - userRemain.getSilver_remain() > 1000){
                    Intent intent = new Intent(activityContext, TopUpActivity.class);
                    activityContext.startActivity(intent);
                    LocalDataUploadUtils.uploadLocalEvent(getContext(),"order_bulk_recharge_pop_show","");
                }else {
                    if (clickAction!= null){
                        clickAction.onRechargeAction();
                    }
                }
            }
        }else if (view.getId() == R.id.bulk_dialog_close){
            dismiss();
        }else if (view.getId() == R.id.bulk_dialog_task){
            dismiss();
            Intent intent = new Intent(activityContext, NewTaskCenterActivity.class);
            activityContext.startActivity(intent);
            LocalDataUploadUtils.uploadLocalEvent(getContext(),"order_pop_task_click","");
        }
    }

    /**
     * These three views are the ids that onDialogClick handles.
     */
    @Override
    protected void initListeners() {
        closeImg.setOnClickListener(this);
        taskLayout.setOnClickListener(this);
        bulkPurchaseButton.setOnClickListener(this);
    }


    /**
     * Implemented by the caller. onBatchPurchaseAction receives the starting chapter and the
     * selected bundle size when the balance is enough. onRechargeAction is called when the
     * shortfall is 1000 or less.
     */
    public interface ClickAction {

        void onBatchPurchaseAction(ChapterItem chapterItem,String nums);

        void onRechargeAction();
    }

}
