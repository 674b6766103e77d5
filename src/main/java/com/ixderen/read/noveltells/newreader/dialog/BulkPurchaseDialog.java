/*
 * A bottom sheet that sells several chapters of the current book at once. The constructor takes
 * the current chapter and a price JSON string. onCreate parses that string into a list of price
 * tiers and the user's balance, fills a three-column grid, and keeps the chosen tier in price and
 * purchaseNum. The purchase button either sends a buy request through bulkPurchaseChapterBuy or
 * sends the user to top up, depending on whether gold plus silver covers price. A successful buy
 * makes the hosting ReadActivity reload the chapter list.
 */
package com.ixderen.read.noveltells.newreader.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.lihang.ShadowLayout;
import com.ixderen.read.noveltells.activity.RechargeActivity;
import com.ixderen.read.noveltells.activity.TaskCenterActivity;
import com.ixderen.read.noveltells.bean.ChapterItem;
import com.ixderen.read.noveltells.config.AppManager;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.newreader.ReadActivity;
import com.ixderen.read.noveltells.newreader.adapter.BulkPurchaseAdapter;
import com.ixderen.read.noveltells.newreader.bean.BookChapterCatalog;
import com.ixderen.read.noveltells.newreader.bean.BulkPurchaseBean;
import com.ixderen.read.noveltells.newreader.bean.GetBookChapterListCallBack;
import com.ixderen.read.noveltells.newreader.manager.ChapterManager;
import com.ixderen.read.noveltells.newreader.manager.ReadSettingManager;
import com.ixderen.read.noveltells.utils.AppThemesUtils;
import com.ixderen.read.noveltells.utils.HttpUtils;
import com.ixderen.read.noveltells.utils.LocalDataUploadUtils;
import com.ixderen.read.noveltells.utils.ToastUtil;
import com.ixderen.read.noveltells.utils.Utils;
import com.dorretra.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The dialog is not cancelable, so only the close icon, the task row, the purchase button or an
 * explicit back press dismisses it.
 */
public class BulkPurchaseDialog extends Dialog implements View.OnClickListener {


    /**
     * The constructor casts its context to ReadActivity, so it must be built from a ReadActivity
     * or it throws ClassCastException. Purchase success and top-up both call back into that
     * activity.
     */
    private ReadActivity mContext;
    private ChapterItem mChapterItem;
    private boolean isNightMode;
    private ImageView earnCoupons;

    /**
     * Discounted price of the selected tier. onCreate sets it to the first tier and the grid
     * listener updates it. It stays 0 when no tiers or no balance were parsed.
     */
    int price=0;
    /**
     * Chapter count of the selected tier, sent as the "num" parameter. It stays "1" until a tier
     * is applied.
     */
    String purchaseNum ="1";
    /**
     * Balance parsed from the "user_remain" key. It is null if parsing failed before that key was
     * read.
     */
    BulkPurchaseBean.UserRemain userRemain;
    /**
     * Raw JSON with a "priceData" array and a "user_remain" object, parsed in onCreate.
     */
    String priceJson;

    public BulkPurchaseDialog(Context context,ChapterItem chapterItem,String priceJson) {
        super(context, R.style.BaseDialogStyle);
        mContext = (ReadActivity)context;
        mChapterItem=chapterItem;
        this.priceJson=priceJson;
    }

    /**
     * Loads a bundled GIF resource into earnCoupons. It fits the image centered, loads at high
     * priority, and shows a system error icon if loading fails. earnCoupons must be bound before
     * this runs.
     */
    private void showEarnCoupons(){
        RequestOptions options = new RequestOptions()
                .fitCenter()
                .error(android.R.drawable.stat_notify_error)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

        Glide.with(getContext())
                .load(R.drawable.gif_earn_coupon)//这里也可以是网络图片，GIF
                .apply(options)
                .into(earnCoupons);

    }


    /**
     * Posts book id, chapter id and num to the buy endpoint while a loading dialog is shown. On
     * error it shows the server message and hides the loader.
     */
    public void bulkPurchaseChapterBuy(String num){
        ReaderParams reader = new ReaderParams(mContext);
        reader.putExtraParams("book_id", mChapterItem.getBook_id());
        reader.putExtraParams("chapter_id", mChapterItem.getChapter_id());
        reader.putExtraParams("num", num);
        Utils.showLoadingDialog(mContext);
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.bookapp.example/chapter/buy", reader.generateParamsJson(), false, new HttpUtils.ResponseListener() {
            @Override
            public void onErrorResponse(String message) {
                ToastUtil.showToast(mContext, message);
                Utils.hideLoadingDialog();
            }

            @Override
            public void onResponse(String response) {
                // On success the reader preloads the next chapter and drops cached preview
                // chapters. It then reloads the chapter list with the first argument true. The
                // loader is hidden only once that reload's callback fires, so it stays on screen
                // through the refresh.
                mContext.mPageLoader.preLoadNextChapter();
                ChapterManager.getInstance().clearPriviewChapters();
                ChapterManager.getInstance().loadChapterList(true, mChapterItem.getBook_id(), new GetBookChapterListCallBack() {
                    @Override
                    public void getBookChapterList(BookChapterCatalog bookChapterCatalog) {
                        Utils.hideLoadingDialog();
                    }
                });
            }
        });
    }


    @Override
    public void onBackPressed() {
        // Dialog.onBackPressed only cancels cancelable dialogs, and this one is not cancelable, so
        // the explicit dismiss is what closes it.
        super.onBackPressed();
        dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bulk_dialog_close:
                dismiss();
                break;
            case R.id.bulk_dialog_task:
                dismiss();
                // The dialog is dismissed first, then the task center opens and a local click
                // event is logged.
                mContext.startActivity(new Intent(mContext, TaskCenterActivity.class));
                LocalDataUploadUtils.uploadLocalEvent(getContext(), "order_pop_task_click", "");
                break;
            case R.id.bulk_purchase_button:
                // The combined gold and silver balance is compared with the selected tier's price.
                // With gold 300, silver 50 and price 300, the buy request goes out and the dialog
                // closes at once, before the response arrives.
                if (userRemain.getGold_remain()+userRemain.getSilver_remain()>=price) {
                    bulkPurchaseChapterBuy(purchaseNum);
                    dismiss();
                }else{
                    dismiss();
                    // The shortfall decides the top-up path. With price 2000 and a balance of 300
                    // + 50, the shortfall is 1650, which is over 1000, so the recharge screen
                    // opens and a show event is logged. With price 400 and the same balance, the
                    // shortfall is 50, so the activity's own recharge() handles it.
                    if(price-userRemain.getGold_remain()-userRemain.getSilver_remain()>1000){
                        mContext.startActivity(new Intent(mContext,RechargeActivity.class));
                        LocalDataUploadUtils.uploadLocalEvent(getContext(), "order_bulk_recharge_pop_show", "");

                    }else{
                        mContext.recharge();
                    }
                }

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both back-key cancel and outside-touch cancel are disabled, so the user must act on one
        // of the dialog's controls.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        setContentView(R.layout.dialog_bulk_purchase);
        isNightMode = ReadSettingManager.getInstance().isNightMode();
        // Night colors apply only when the foreground activity is a ReadActivity. From any other
        // screen the light palette is used.
        if(!(AppManager.getCurrentActivity() instanceof ReadActivity)){
            isNightMode=false;
        }
        Display d = window.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        // The window width is set to the full display width, so with bottom gravity the sheet
        // spans the screen edge to edge.
        p.width = d.getWidth(); // 宽度充满屏幕
        window.setAttributes(p);

        RelativeLayout dialogBackground = findViewById(R.id.dialog_background);
        ShadowLayout pageContainer = findViewById(R.id.bulk_dialog_page_container);
        ImageView close = findViewById(R.id.bulk_dialog_close);
        close.setOnClickListener(this);
        LinearLayout task = findViewById(R.id.bulk_dialog_task);
        task.setOnClickListener(this);
        TextView buttonTV = findViewById(R.id.bulk_purchase_button);
        buttonTV.setOnClickListener(this);


        // Theme 1 swaps the purchase button background. Other themes keep the layout default.
        if (AppThemesUtils.getInstance().getAppTheme()==1){
            buttonTV.setBackgroundResource(R.drawable.bg_fa7199_24);
        }

        TextView priceTip = findViewById(R.id.bulk_dialog_price_tip);
        TextView priceText = findViewById(R.id.bulk_dialog_price_text);
        TextView balanceTip = findViewById(R.id.bulk_dialog_balance_tip);
        TextView balanceTipText = findViewById(R.id.bulk_dialog_balance_tip_text);
        TextView purchaseChapter = findViewById(R.id.purchase_chapter);
        LinearLayout pageBg = findViewById(R.id.bulk_dialog_page_bg);
        View line =findViewById(R.id.bulk_dialog_task_line);


        // Both branches set the same set of views, so adding a themed view means editing both.
        if (isNightMode) {
            dialogBackground.setBackgroundColor(getContext().getResources().getColor(R.color.black));
            pageContainer.setShadowColor(getContext().getResources().getColor(R.color.color_EDEDED));
            pageContainer.setStrokeColor(getContext().getResources().getColor(R.color.color_1A1A1A));
            pageBg.setBackgroundColor(getContext().getResources().getColor(R.color.color_1A1A1A));
            priceTip.setTextColor(getContext().getResources().getColor(R.color.color_D4CFCF));
            priceText.setTextColor(getContext().getResources().getColor(R.color.color_D4CFCF));
            balanceTip.setTextColor(getContext().getResources().getColor(R.color.color_D4CFCF));
            balanceTipText.setTextColor(getContext().getResources().getColor(R.color.color_D4CFCF));
            purchaseChapter.setTextColor(getContext().getResources().getColor(R.color.color_D4CFCF));
            close.setImageResource(R.mipmap.purchase_dialog_close_night);
            line.setBackgroundColor(getContext().getResources().getColor(R.color.color_1A1A1A));
        } else {
            dialogBackground.setBackgroundColor(getContext().getResources().getColor(R.color.color_FAFAFA));
            pageContainer.setShadowColor(getContext().getResources().getColor(R.color.color_EDEDED));
            pageContainer.setStrokeColor(getContext().getResources().getColor(R.color.white));
            pageBg.setBackgroundColor(getContext().getResources().getColor(R.color.white));
            priceTip.setTextColor(getContext().getResources().getColor(R.color.color_343434));
            priceText.setTextColor(getContext().getResources().getColor(R.color.color_343434));
            balanceTip.setTextColor(getContext().getResources().getColor(R.color.color_343434));
            balanceTipText.setTextColor(getContext().getResources().getColor(R.color.color_343434));
            purchaseChapter.setTextColor(getContext().getResources().getColor(R.color.color_343434));
            close.setImageResource(R.mipmap.purchase_dialog_close);
            line.setBackgroundColor(getContext().getResources().getColor(R.color.color_EDEDED));
        }

        List<BulkPurchaseBean.PriceData> priceList = new ArrayList<>();
        try {
            // Each priceData element is handed to Gson as a JSON string, and user_remain is read
            // after the loop. A JSONException stops parsing silently, so priceList keeps only the
            // tiers read so far and userRemain may stay null.
            JSONObject jsonObject = new JSONObject(priceJson);
            JSONArray jsonArray = jsonObject.getJSONArray("priceData");
            for(int i=0;i<jsonArray.length();i++){
                BulkPurchaseBean.PriceData price= HttpUtils.getGson().fromJson(jsonArray.getString(i), BulkPurchaseBean.PriceData.class);
                priceList.add(price);
            }
            userRemain = HttpUtils.getGson().fromJson(jsonObject.getString("user_remain"), BulkPurchaseBean.UserRemain.class);
        } catch (JSONException e) {
        }
        RecyclerView recyclerView = findViewById(R.id.bulk_purchase_re);
        BulkPurchaseAdapter myAdapter  = new BulkPurchaseAdapter(mContext,priceList);
        // The grid shows three tiers per row.
        int spanCount = 3; // 3 columns
        // Attach the adapter to a RecyclerView.

        recyclerView.setLayoutManager(new GridLayoutManager(mContext, spanCount));

        recyclerView.setAdapter(myAdapter);
        // Tapping a tier marks it selected in the adapter, copies its discount price and count
        // into the shared fields, and relabels the button. The button reads "continue reading"
        // when the balance covers the price and "top up" otherwise, or when userRemain is null.
        myAdapter.setOnItemListener(new BulkPurchaseAdapter.OnItemListener() {
            @Override
            public void onClick(View itemView, int index, int type) {
                myAdapter.setDefSelect(index);
                price = priceList.get(index).getDiscount_price();
                purchaseNum=priceList.get(index).getNum();
                priceText.setText(price+mContext.getResources().getString(R.string.purchase_dialog_coins_right));
                if (userRemain!=null && userRemain.getGold_remain() + userRemain.getSilver_remain()>=price){
                    buttonTV.setText(mContext.getResources().getString(R.string.purchase_dialog_continue_reading));
                }else {
                    buttonTV.setText(mContext.getResources().getString(R.string.purchase_dialog_top_up));
                }

            }
        });


        // The first-chapter label uses the title of the chapter passed to the constructor.
        purchaseChapter.setText("Purchase from "+mChapterItem.getChapter_title());
        // The first tier is preselected only when both a balance and at least one tier were
        // parsed. Otherwise the labels keep their layout defaults and price stays 0.
        if (userRemain!=null && priceList.size()>0) {
            balanceTipText.setText(userRemain.getGold_remain() + mContext.getResources().getString(R.string.purchase_dialog_coins_right) + "+" + userRemain.getSilver_remain() + mContext.getResources().getString(R.string.purchase_dialog_coupons_right));
            price=priceList.get(0).getDiscount_price();
            purchaseNum=priceList.get(0).getNum();
            priceText.setText(price+" Coins");
            if (userRemain != null && userRemain.getGold_remain() + userRemain.getSilver_remain() >= price) {
                buttonTV.setText(mContext.getResources().getString(R.string.purchase_dialog_continue_reading));
            } else {
                buttonTV.setText(mContext.getResources().getString(R.string.purchase_dialog_top_up));
            }
        }

        // Closing the dialog hides the system bars again with dark status and navigation icons for
        // the reader. It then releases the ImmersionBar state held for this dialog.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                ImmersionBar.with(mContext)
                        .hideBar(BarHide.FLAG_HIDE_BAR)
                        .statusBarDarkFont(true)
                        .navigationBarDarkIcon(true)
                        .init();
                ImmersionBar.destroy(mContext, BulkPurchaseDialog.this);
            }
        });

        // The GIF view is bound only here, at the end of onCreate, and showEarnCoupons needs it as
        // its load target, so the two lines must stay in this order.
        earnCoupons = findViewById(R.id.earn_coupon);
        showEarnCoupons();


    }
}
