/*
 * Shows a bottom-anchored dialog with a grid of gifts parsed from a JSON string, up to three fan
 * avatars, and one button that either sends the selected gift to the server or opens the top-up
 * screen. onCreate inflates the layout, binds the views, styles them by app theme and by the
 * white-background and night flags, and then calls handData. handData must run after the views
 * exist because it writes to them. handData and the adapter's item click both set selectedGiftId
 * and buttonType by comparing the user's coin balance with a gift's price. The button's click
 * handler reads buttonType to choose between mSendGifts and TopUpActivity, and a successful send
 * notifies the listener, posts a refresh event and dismisses the dialog.
 */
package com.ixderen.read.noveltells.newreader.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.activity.FansActivity;
import com.ixderen.read.noveltells.activity.TopUpActivity;
import com.ixderen.read.noveltells.bean.FansBean;
import com.ixderen.read.noveltells.bean.GiftsListBean;
import com.ixderen.read.noveltells.eventbus.ReaderMessgae;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.newreader.adapter.GiftsListAdapter;
import com.ixderen.read.noveltells.utils.HttpUtils;
import com.ixderen.read.noveltells.utils.StringUtil;
import com.ixderen.read.noveltells.utils.ToastUtil;
import com.ixderen.read.noveltells.utils.Utils;
import com.ixderen.read.noveltells.view.GlideImageLoader;
import com.dorretra.R;

import java.util.List;

import ixderen.read.lib_common.eventbus.EventBusUtils;
import ixderen.read.lib_common.utils.AppThemesUtils;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class GiftsDialog extends Dialog {

    private Context mContext;
    private OnListener mListener;
    TextView followersText;
    ImageView followersImage;

    RecyclerView giftsRecycler;

    ImageView firstHeadImage;
    ImageView secondHeadImage;
    ImageView thirdHeadImage;
    TextView sendGiftsText;

    /**
     * Gift id sent as gift_id. It stays null until handData finds at least one gift, and
     * afterwards it always holds the last selected product id as a string.
     */
    String selectedGiftId;
    String giftsJson;
    String bookId;
    /**
     * A value of 1 means the balance covers the selected gift, so the button sends it, and 2 means
     * it does not, so the button opens top-up. It stays 0 when the gift list is empty, and the
     * click handler treats 0 the same as 2.
     */
    public int buttonType;
    /**
     * Read in onCreate. Values 1 to 4 pick theme-specific resources, and any other value falls
     * through to the default resources.
     */
    private int appTheme;
    boolean nightMode;
    boolean whiteBackground;
    boolean hideFans;

    RelativeLayout followersLayout;
    LinearLayout giftsLinear;
    LinearLayout sendGiftsLayout;

    public GiftsDialog(Context context, boolean nightMode, String giftsJson
        , boolean whiteBackground, String bookId, boolean hideFans, OnListener listener) {
        super(context, R.style.BaseDialogStyle);
        mContext = context;
        this.nightMode = nightMode;
        this.giftsJson = giftsJson;
        this.whiteBackground = whiteBackground;
        this.mListener = listener;
        this.bookId = bookId;
        this.hideFans = hideFans;
    }


    /**
     * Fallback avatar for fans without an avatar URL. Theme 1 has its own image, themes 2 to 4
     * share one, and every other theme uses the generic head. It depends on appTheme having been
     * set in onCreate before handData runs.
     */
    private void setAvaterData(ImageView imageView) {
        if (appTheme == 1) {
            imageView.setImageResource(R.mipmap.icon_def_head_fornovel);
        } else if (appTheme == 2 ||appTheme ==3 ||appTheme ==4) {
            imageView.setImageResource(R.mipmap.icon_def_head_heynovel);
        } else {
            imageView.setImageResource(R.mipmap.icon_def_head);
        }


    }

    /**
     * Parses the whole payload once with Gson and preselects the first gift. For example, with a
     * balance of 50 coins and a first gift costing 100, the button reads "Top up" and buttonType
     * becomes 2. With a balance of 100, the button reads "Send Gifts" and buttonType becomes 1.
     */
    public void handData(String gifts_list) {
        GiftsListBean giftsListBean = HttpUtils.getGson().fromJson(gifts_list, GiftsListBean.class);
        List<GiftsListBean.Gift> gifts = giftsListBean.getGift();
        FansBean fans = giftsListBean.getFans();
        if (gifts.size() > 0) {
            selectedGiftId = gifts.get(0).getId() + "";
            if (giftsListBean.getCoins() >= gifts.get(0).getCoins()) {
                sendGiftsText.setText("Send Gifts");
                buttonType = 1;
            } else {
                sendGiftsText.setText("Top up");
                buttonType = 2;
            }
        }
        GiftsListAdapter adapter = new GiftsListAdapter(mContext, gifts, nightMode);
        // Lays the gifts out in four columns, so eight gifts fill two rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
        giftsRecycler.setLayoutManager(gridLayoutManager);
        giftsRecycler.setAdapter(adapter);
        // hideFans overrides the server flag. Otherwise the followers row is shown only when
        // is_show equals 1.
        if (hideFans) {
            followersLayout.setVisibility(View.GONE);
        } else {
            if (1 == fans.getIs_show()) {
                followersLayout.setVisibility(View.VISIBLE);
            } else {
                followersLayout.setVisibility(View.GONE);
            }
        }


        // Only indices 0, 1 and 2 are mapped to head images, so extra fans are ignored. With fewer
        // than three fans, the remaining head images keep whatever the layout gives them.
        if (fans.getList() != null && fans.getList().size() > 0) {
            for (int i = 0; i < fans.getList().size(); i++) {
                if (i == 0) {
                    if (StringUtil.isNotEmpty(fans.getList().get(i).getAvatar())) {
                        GlideImageLoader.setHeadImage(mContext, fans.getList().get(i).getAvatar(), firstHeadImage);
                    } else {
                        setAvaterData(firstHeadImage);
                    }
                } else if (i == 1) {
                    if (StringUtil.isNotEmpty(fans.getList().get(i).getAvatar())) {
                        GlideImageLoader.setHeadImage(mContext, fans.getList().get(i).getAvatar(), secondHeadImage);
                    } else {
                        setAvaterData(secondHeadImage);
                    }
                } else if (i == 2) {
                    if (StringUtil.isNotEmpty(fans.getList().get(i).getAvatar())) {
                        GlideImageLoader.setHeadImage(mContext, fans.getList().get(i).getAvatar(), thirdHeadImage);
                    } else {
                        setAvaterData(thirdHeadImage);
                    }
                }
            }
        }

        // Re-evaluates the button against the balance parsed when handData ran, which is not
        // refreshed while the dialog stays open. The adapter is told the clicked position so it
        // can mark it as selected.
        adapter.setOnItemListener(new GiftsListAdapter.OnItemListener() {
            @Override
            public void onClick(View convertView, int position, int coins, int productId) {
                adapter.setDefSelect(position);
                selectedGiftId = productId + "";
                if (giftsListBean.getCoins() >= coins) {
                    sendGiftsText.setText("Send Gifts");
                    buttonType = 1;
                } else {
                    sendGiftsText.setText("Top up");
                    buttonType = 2;
                }
            }
        });
        // Opens the fan list for the same book id this dialog was created with.
        followersLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.startActivity(new Intent(mContext, FansActivity.class).putExtra("bookId",bookId));
            }
        });
    }

    /**
     * Posts book_id and gift_id as a JSON body. On error it only hides the loading dialog, so the
     * dialog stays open with its selection intact. On success it shows a toast, calls the
     * listener, posts the refresh event and then dismisses. The listener is called without a null
     * check, so callers must pass one.
     */
    public void mSendGifts() {
        ReaderParams params = new ReaderParams(mContext);
        params.putExtraParams("book_id", bookId);
        params.putExtraParams("gift_id", selectedGiftId);
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.reader.example/fans/send-gift"
            , params.generateParamsJson(), false, new HttpUtils.ResponseListener() {
                @Override
                public void onErrorResponse(String error) {
                    Utils.hideLoadingDialog();
                }

                @Override
                public void onResponse(String response) {

                    ToastUtil.showToast(mContext, "Sent successfully!");
                    mListener.onConfirm();
                    // Posts a ReaderMessgae carrying the amount-refresh key on the shared event
                    // bus, so any subscriber can react after a gift has been paid for.
                    EventBusUtils.getInstanse().postEvent(new ReaderMessgae("reader_message_user_amount_refresh"));
                    GiftsDialog.this.dismiss();
                }
            });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme must be read before the styling below and before handData, because
        // setAvaterData depends on it.
        appTheme = AppThemesUtils.getInstance().getAppTheme();
        // Anchors the window to the bottom, and the steps below widen it to the full display width
        // so the sheet spans the screen.
        getWindow().setGravity(Gravity.BOTTOM);
        setCancelable(true);
        setContentView(R.layout.dialog_gifts);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = display.getWidth();
        getWindow().setAttributes(layoutParams);

        followersText = (TextView) findViewById(R.id.followers_text);
        followersImage = (ImageView) findViewById(R.id.followers_img);
        followersLayout = (RelativeLayout) findViewById(R.id.followers_re);

        firstHeadImage = (ImageView) findViewById(R.id.head1);
        secondHeadImage = (ImageView) findViewById(R.id.head2);
        thirdHeadImage = (ImageView) findViewById(R.id.head3);
        sendGiftsText = (TextView) findViewById(R.id.send_gifts);
        giftsLinear = (LinearLayout) findViewById(R.id.gifts_lin);
        giftsRecycler = (RecyclerView) findViewById(R.id.gifts_re);
        sendGiftsLayout = (LinearLayout) findViewById(R.id.gift_dialog_send_gifts_ll);
        // Theme 1 only swaps the button background. Themes 2, 3 and 4 also add 23 dp left and
        // right margins, converted to pixels, before setting their own background.
        if (appTheme == 1) {
            sendGiftsText.setBackgroundResource(R.drawable.bg_fa7199_24);
        } else if (appTheme == 2) {
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) sendGiftsText.getLayoutParams();
            layoutParams1.leftMargin = (int) DimensionPixelUtil.dip2px(mContext, 23f);
            layoutParams1.rightMargin = (int) DimensionPixelUtil.dip2px(mContext, 23f);
            sendGiftsText.setLayoutParams(layoutParams1);
            sendGiftsText.setBackgroundResource(R.drawable.bg_fb6894_04);
        } else if (appTheme == 3) {
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) sendGiftsText.getLayoutParams();
            layoutParams1.leftMargin = (int) DimensionPixelUtil.dip2px(mContext, 23f);
            layoutParams1.rightMargin = (int) DimensionPixelUtil.dip2px(mContext, 23f);
            sendGiftsText.setLayoutParams(layoutParams1);
            sendGiftsText.setBackgroundResource(R.drawable.bg_b348fe_4);
        } else if (appTheme == 4) {
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) sendGiftsText.getLayoutParams();
            layoutParams1.leftMargin = (int) DimensionPixelUtil.dip2px(mContext, 23f);
            layoutParams1.rightMargin = (int) DimensionPixelUtil.dip2px(mContext, 23f);
            sendGiftsText.setLayoutParams(layoutParams1);
            sendGiftsText.setBackgroundResource(R.drawable.bg_9300ff_4);
        }




        // With a white background, night mode picks between dark and light variants. Without it,
        // night mode is ignored and the theme alone decides. sendGiftsLayout is restyled only in
        // the white-background branch and in the default-theme branch, so themes 2 to 4 keep the
        // layout's own background for it.
        if (whiteBackground) {
            followersLayout.setBackgroundResource(nightMode ? R.drawable.new_white_bg_2 : R.drawable.new_white_bg_1);
            followersText.setTextColor(!nightMode
                ? mContext.getResources().getColor(R.color.color_000000) :
                mContext.getResources().getColor(R.color.color_D4CFCF));
            followersImage.setImageResource(nightMode ? R.mipmap.right_img : R.mipmap.right_black);

            giftsLinear.setBackgroundResource(nightMode ? R.color.color_000000 : R.color.color_ffffff);
            sendGiftsLayout.setBackgroundResource(nightMode ? R.color.color_1C1C1E : R.drawable.bg_shadow_gift);
        } else {
            if (appTheme == 2|| appTheme == 3) {
                followersLayout.setBackgroundResource(R.drawable.new_white_bg_heynovel);
                followersText.setTextColor(mContext.getResources().getColor(R.color.color_D4CFCF));
                followersImage.setImageResource( R.mipmap.right_img);

                giftsLinear.setBackgroundResource(R.color.color_21272e);
            }else if(appTheme == 4){
                followersLayout.setBackgroundResource(R.drawable.new_white_bg_readfun);
                followersText.setTextColor(mContext.getResources().getColor(R.color.color_D4CFCF));
                followersImage.setImageResource( R.mipmap.right_img);

                giftsLinear.setBackgroundResource(R.color.color_2a1543);
            }  else {
                followersLayout.setBackgroundResource(R.drawable.new_white_bg_1);
                followersText.setTextColor(mContext.getResources().getColor(R.color.color_000000));
                followersImage.setImageResource(R.mipmap.right_black);

                giftsLinear.setBackgroundResource(R.color.color_ffffff);
                sendGiftsLayout.setBackgroundResource(R.drawable.bg_shadow_gift);

            }
        }

        // Must come after the views are bound and styled, because handData sets text, visibility,
        // the adapter and avatars on them.
        handData(giftsJson);

        sendGiftsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any buttonType other than 1, including 0 for an empty list, goes to top-up.
                if (1 == buttonType) {
                    mSendGifts();
                } else {
                    // Passes isRead set to 1 to the top-up screen and closes this dialog. Because
                    // the balance is parsed only once, the user must reopen the dialog to see the
                    // new balance.
                    mContext.startActivity(new Intent(mContext, TopUpActivity.class).putExtra("isRead",1));
                    GiftsDialog.this.dismiss();
                }
            }
        });
    }

    /**
     * Callback for the dialog's owner. onConfirm fires only after the server accepts a gift, never
     * on error or on top-up.
     */
    public interface OnListener {
        void onConfirm();
    }
}
