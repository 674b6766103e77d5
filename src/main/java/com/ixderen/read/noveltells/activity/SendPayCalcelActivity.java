/*
 * Shows a feedback sheet asking why a payment was cancelled, with four toggleable reason rows and
 * a free-text box. The selected state of each row's ImageView is the only record of the chosen
 * reasons. On send, the code reads those states, joins the chosen row labels into one
 * comma-prefixed string, and posts it with the typed text and the order identifiers taken from the
 * intent. Colours and icons are set once in initView by operNightMode, from the theme recorded in
 * resolveLayoutRes and the reader's night-mode setting. A successful post finishes the activity,
 * while a failed one only hides the loading dialog and leaves the sheet open.
 */
package com.ixderen.read.noveltells.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.KeyboardUtils;
import com.ixderen.read.noveltells.http.BaseObserver;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.http.service.StoreApiLibUtils;
import com.ixderen.read.noveltells.newreader.manager.ReadSettingManager;
import com.ixderen.read.noveltells.utils.QMUIStatusBarHelper;
import com.ixderen.read.noveltells.utils.ToastUtil;
import com.ixderen.read.noveltells.view.common.SoftHideKeyBoardUtil;
import com.rxjava.rxlife.RxLife;
import com.dorretra.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import ixderen.read.lib_common.activity.BaseActivity;
import ixderen.read.lib_common.net.BaseResponse;

public class SendPayCalcelActivity extends BaseActivity {
    private ConstraintLayout layoutClick, layoutTip1, layoutTip2, layoutTip3, layoutTip4;
    private ImageView imageView, imageViewMark, imageViewTip1, imageViewTip2, imageViewTip3, imageViewTip4;
    private TextView textViewMark, textViewTip1, textViewTip2, textViewTip3, textViewTip4, textViewSend;
    private EditText editText;
    /**
     * Read once in initView and used only by operNightMode.
     */
    private boolean isNightMode;
    /**
     * Set in resolveLayoutRes and read by operNightMode, which has styling branches for 0, 1 and 2
     * only.
     */
    private int appTheme;
    /**
     * Order identifiers from the intent, sent as trade_no (orderid) and out_trade_no (gpaid); they
     * stay null if the extra is missing or there is no intent.
     */
    private String orderid, gpaid;
    private String name;

    @Override
    protected int resolveLayoutRes(int appThemeType) {
        QMUIStatusBarHelper.translucent(getActivity());
        appTheme = appThemeType;
        // Every theme uses the same layout; the theme only changes colours and backgrounds,
        // through operNightMode.
        return R.layout.activity_send_paycacel;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            name = intent.getStringExtra("name");
            orderid = intent.getStringExtra("orderid");
            gpaid = intent.getStringExtra("gpaid");
        }
        // The hint is set even when there is no intent; editText comes from initView, so that must
        // have run first.
        editText.setHint("Please tell us your desired payment method or reason for cancellation so that we can improve.");
    }

    @Override
    protected void initView() {
        SoftHideKeyBoardUtil.assistActivity(this);
        layoutClick = findViewById(R.id.layout_click);
        layoutTip1 = findViewById(R.id.layout_tips1);
        layoutTip2 = findViewById(R.id.layout_tips2);
        layoutTip3 = findViewById(R.id.layout_tips3);
        layoutTip4 = findViewById(R.id.layout_tips4);
        imageView = findViewById(R.id.image_closed);
        imageViewMark = findViewById(R.id.iamgeview_mark);
        textViewMark = findViewById(R.id.textview_mark);
        imageViewTip1 = findViewById(R.id.imageview_tips1);
        imageViewTip2 = findViewById(R.id.imageview_tips2);
        imageViewTip3 = findViewById(R.id.imageview_tips3);
        imageViewTip4 = findViewById(R.id.imageview_tips4);
        textViewTip1 = findViewById(R.id.textview_tips1);
        textViewTip2 = findViewById(R.id.textview_tips2);
        textViewTip3 = findViewById(R.id.textview_tips3);
        textViewTip4 = findViewById(R.id.textview_tips4);
        textViewSend = findViewById(R.id.textview_send);
        editText = findViewById(R.id.edittext_sendcacel);
        // Disabling long click, together with the selection callback set in onPostInit, keeps the
        // copy/paste menu from opening.
        editText.setLongClickable(false);
        isNightMode = ReadSettingManager.getInstance().isNightMode();
        // Must come after all views are found, and needs appTheme already set by resolveLayoutRes,
        // because it styles those views by theme.
        operNightMode();
    }

    @Override
    protected void onPostInit() {
        super.onPostInit();
        findViewById(R.id.layout_root).setOnClickListener(this);
        imageView.setOnClickListener(this);
        // layout_click has no branch in onViewClick, so its listener consumes taps inside the
        // sheet instead of letting them reach layout_root, which closes the page.
        layoutClick.setOnClickListener(this);
        layoutTip1.setOnClickListener(this);
        layoutTip2.setOnClickListener(this);
        layoutTip3.setOnClickListener(this);
        layoutTip4.setOnClickListener(this);
        textViewSend.setOnClickListener(this);
        editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
                // Returning false aborts the text-selection action mode, so no selection menu is
                // shown.
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode actionMode) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onViewClick(View view) {
        int id = view.getId();
        if (id == R.id.layout_root || id == R.id.image_closed) {
            closedPage();
        } else if (id == R.id.textview_send) {
            // A reason counts as chosen when its row's ImageView is selected; the tap branches at
            // the end of this method flip that state.
            boolean isTipSelected = imageViewTip1.isSelected() || imageViewTip2.isSelected() || imageViewTip3.isSelected() || imageViewTip4.isSelected();
            // The text isn't trimmed here, so whitespace-only input passes the check below and is
            // sent as typed.
            String content = editText.getText().toString();
            // Sending goes ahead if at least one reason is chosen or the text is non-empty; when
            // both are missing the user gets the toast and no request is sent.
            if (!isTipSelected && TextUtils.isEmpty(content)) {
                ToastUtil.showToast(getActivity(), "Please select the reason for your cancellation,your feedback can help us improve.");
                return;
            }
            // Each chosen label is appended with a leading comma. Rows 1 and 3 labelled A and C
            // give ",A,C", and with no rows chosen the string stays empty.
            String tips = "";
            if (imageViewTip1.isSelected()) {
                tips = tips + "," + textViewTip1.getText().toString().trim();
            }
            if (imageViewTip2.isSelected()) {
                tips = tips + "," + textViewTip2.getText().toString().trim();
            }
            if (imageViewTip3.isSelected()) {
                tips = tips + "," + textViewTip3.getText().toString().trim();
            }
            if (imageViewTip4.isSelected()) {
                tips = tips + "," + textViewTip4.getText().toString().trim();
            }
            sendCacelContent(tips, content);
        } else if (id == R.id.layout_tips1) {
            // Each reason row toggles its own ImageView's selected state, so a second tap clears
            // the choice.
            imageViewTip1.setSelected(!imageViewTip1.isSelected());
        } else if (id == R.id.layout_tips2) {
            imageViewTip2.setSelected(!imageViewTip2.isSelected());
        } else if (id == R.id.layout_tips3) {
            imageViewTip3.setSelected(!imageViewTip3.isSelected());
        } else if (id == R.id.layout_tips4) {
            imageViewTip4.setSelected(!imageViewTip4.isSelected());
        }
    }

    @Override
    protected boolean isStatusBarLightAllowed() {
        return false;
    }

    @Override
    protected boolean isNavBarHidden() {
        return false;
    }

    /**
     * Hides the soft keyboard, if shown, before finishing; the success path in sendCacelContent
     * calls finish() directly and skips this step.
     */
    private void closedPage() {
        if (KeyboardUtils.isSoftInputVisible(getActivity())) {
            KeyboardUtils.hideSoftInput(getWindow());
        }
        finish();
    }

    private void operNightMode() {
        // Styles the sheet for theme 2, 0 or 1, each with a night branch and a day branch, and any
        // other theme keeps the layout's own colours. The send button background differs per theme
        // in both modes. The three day branches set the same values, and the night branches differ
        // only in the sheet background: color_21272e for theme 2, color_000000 for 0 and 1.
        if (appTheme == 2) {
            textViewSend.setBackgroundResource(R.drawable.bg_fa6894_4);
            if (isNightMode) {
                layoutClick.setBackgroundColor(getColor(R.color.color_21272e));
                imageView.setImageResource(R.mipmap.purchase_dialog_close_night);
                imageViewMark.setImageResource(R.mipmap.image_pay_tips_moon);
                textViewMark.setTextColor(getColor(R.color.color_fff5de));
                int textColor = getColor(R.color.color_90_ffffff);
                textViewTip1.setTextColor(textColor);
                textViewTip2.setTextColor(textColor);
                textViewTip3.setTextColor(textColor);
                textViewTip4.setTextColor(textColor);
                editText.setBackgroundResource(R.drawable.bg_45485b_10);
                editText.setTextColor(textColor);
            } else {
                layoutClick.setBackgroundColor(getColor(R.color.color_ffffff));
                imageView.setImageResource(R.mipmap.purchase_dialog_close);
                imageViewMark.setImageResource(R.mipmap.image_pay_tips_day);
                textViewMark.setTextColor(getColor(R.color.color_fcb622));
                int textColor = getColor(R.color.color_000000);
                textViewTip1.setTextColor(textColor);
                textViewTip2.setTextColor(textColor);
                textViewTip3.setTextColor(textColor);
                textViewTip4.setTextColor(textColor);
                editText.setBackgroundResource(R.drawable.bg_f0f0f0_10);
                editText.setTextColor(Color.BLACK);
            }
        } else if (appTheme == 0) {
            textViewSend.setBackgroundResource(R.drawable.bg_5c75dd_7362fa_24);
            if (isNightMode) {
                layoutClick.setBackgroundColor(getColor(R.color.color_000000));
                imageView.setImageResource(R.mipmap.purchase_dialog_close_night);
                imageViewMark.setImageResource(R.mipmap.image_pay_tips_moon);
                textViewMark.setTextColor(getColor(R.color.color_fff5de));
                int textColor = getColor(R.color.color_90_ffffff);
                textViewTip1.setTextColor(textColor);
                textViewTip2.setTextColor(textColor);
                textViewTip3.setTextColor(textColor);
                textViewTip4.setTextColor(textColor);
                editText.setBackgroundResource(R.drawable.bg_45485b_10);
                editText.setTextColor(textColor);
            } else {
                layoutClick.setBackgroundColor(getColor(R.color.color_ffffff));
                imageView.setImageResource(R.mipmap.purchase_dialog_close);
                imageViewMark.setImageResource(R.mipmap.image_pay_tips_day);
                textViewMark.setTextColor(getColor(R.color.color_fcb622));
                int textColor = getColor(R.color.color_000000);
                textViewTip1.setTextColor(textColor);
                textViewTip2.setTextColor(textColor);
                textViewTip3.setTextColor(textColor);
                textViewTip4.setTextColor(textColor);
                editText.setBackgroundResource(R.drawable.bg_f0f0f0_10);
                editText.setTextColor(Color.BLACK);
            }
        } else if (appTheme == 1) {
            textViewSend.setBackgroundResource(R.drawable.bg_fa7199_24);
            if (isNightMode) {
                layoutClick.setBackgroundColor(getColor(R.color.color_000000));
                imageView.setImageResource(R.mipmap.purchase_dialog_close_night);
                imageViewMark.setImageResource(R.mipmap.image_pay_tips_moon);
                textViewMark.setTextColor(getColor(R.color.color_fff5de));
                int textColor = getColor(R.color.color_90_ffffff);
                textViewTip1.setTextColor(textColor);
                textViewTip2.setTextColor(textColor);
                textViewTip3.setTextColor(textColor);
                textViewTip4.setTextColor(textColor);
                editText.setBackgroundResource(R.drawable.bg_45485b_10);
                editText.setTextColor(textColor);
            } else {
                layoutClick.setBackgroundColor(getColor(R.color.color_ffffff));
                imageView.setImageResource(R.mipmap.purchase_dialog_close);
                imageViewMark.setImageResource(R.mipmap.image_pay_tips_day);
                textViewMark.setTextColor(getColor(R.color.color_fcb622));
                int textColor = getColor(R.color.color_000000);
                textViewTip1.setTextColor(textColor);
                textViewTip2.setTextColor(textColor);
                textViewTip3.setTextColor(textColor);
                textViewTip4.setTextColor(textColor);
                editText.setBackgroundResource(R.drawable.bg_f0f0f0_10);
                editText.setTextColor(Color.BLACK);
            }
        }
    }

    private void sendCacelContent(String tips, String content) {
        // The loading dialog is always shown here and hidden in both callbacks.
        showLoaddingDialog("");
        ReaderParams readerParams = new ReaderParams(this);
        readerParams.putExtraParams("name", name);
        // pay_channel and reach_type are fixed strings. reason is the comma-joined label string
        // built in onViewClick, and content is the raw, untrimmed text.
        readerParams.putExtraParams("pay_channel", "2");
        readerParams.putExtraParams("trade_no", orderid);
        readerParams.putExtraParams("out_trade_no", gpaid);
        readerParams.putExtraParams("reach_type", "3");
        readerParams.putExtraParams("reason", tips);
        readerParams.putExtraParams("content", content);
        String postBody = readerParams.generateParamsJson();
        // RxLife.as(this) binds the request to this activity's lifecycle, so its callbacks stop
        // once the activity is destroyed.
        StoreApiLibUtils.getInstance().sendCacelContent(postBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<Object>>() {
                    @Override
                    protected void onSuccess(BaseResponse<Object> baseResponse) {
                        hideLoaddingDialog();
                        // Success finishes the page without reading the response body.
                        finish();
                    }

                    @Override
                    protected void onError(Throwable e, String errorMsg, String field) {
                        // On error only the dialog is hidden; the sheet stays open with the chosen
                        // reasons and the text intact, so send can be pressed again.
                        hideLoaddingDialog();
                    }
                });
    }
}
