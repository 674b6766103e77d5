/*
 * Builds the top of the feedback screen: a text box with a remaining-character counter, a grid of
 * attached images, an image count, a tips link, a history label and a submit button. It acts as
 * the FeedBackTopUI for a FeedBackPresenter. setPresenter registers this view with the presenter
 * and hands the presenter to the image adapter. Clicks on submit and tips are forwarded to the
 * presenter, and the presenter calls back here to add or remove images and show the tips dialog.
 * The image list itself lives in FeedBackImageAdapter, which this view queries for paths, the
 * count and the limit.
 */
package com.ixderen.read.noveltells.view.mine;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.luck.picture.lib.entity.LocalMedia;
import com.ixderen.read.noveltells.adapter.FeedBackImageAdapter;
import com.ixderen.read.noveltells.bean.LocalMediaBean;
import com.ixderen.read.noveltells.presenter.FeedBackPresenter;
import com.ixderen.read.noveltells.presenter.ui.FeedBackTopUI;
import com.ixderen.read.noveltells.view.FullyGridLayoutManager;
import com.ixderen.read.noveltells.view.common.FeedBackTipsDialog;
import com.dorretra.R;
import com.yalantis.ucrop.util.MimeType;

import java.util.ArrayList;
import java.util.List;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.AppThemesUtils;

public class FeedBackTopView extends BaseViewGroup implements FeedBackTopUI {

    private EditText editText;

    private TextView editNum, imageNum, textViewSubmit;

    private RecyclerView recyclerView;

    /**
     * Owns the list of image paths. It is created in bindViews, so the UI callbacks that read it
     * need bindViews to have run.
     */
    private FeedBackImageAdapter adapter;

    private FeedBackPresenter presenter;

    private View viewLineEdit, viewLinePic;

    private ConstraintLayout layoutTips;

    private ImageView imageViewTip1, imageViewTip2;

    private TextView textViewTip, textViewRecord;

    /**
     * Created once in bindViews and reused by every popTipsDialog call.
     */
    private FeedBackTipsDialog tipsDialog;

    public FeedBackTopView(@NonNull Context context) {
        this(context, null);
    }

    public FeedBackTopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeedBackTopView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Changes only the submit button background, with separate drawables for themes 1, 3 and 4 and
     * a fallback for the rest. Theme 4 also recolours both dividers, each checked for null because
     * a layout may lack them. bindViews calls this only while enabledFlag is set, and
     * resolveLayoutRes clears that flag for theme 2, so theme 2 keeps the layout's own styling.
     */
    private void setAppTheme() {
        final int theme = AppThemesUtils.getInstance().getAppTheme();
        if (theme == 1) {
            textViewSubmit.setBackgroundResource(R.drawable.bg_fa7199_24);
        } else if (theme == 3) {
            textViewSubmit.setBackgroundResource(R.drawable.bg_b348fe_10);
        } else if (theme == 4) {
            textViewSubmit.setBackgroundResource(R.drawable.bg_9300ff_10);
            final int dividerColor = getResources().getColor(R.color.color_3C2852);
            if (null != viewLineEdit) {
                viewLineEdit.setBackgroundColor(dividerColor);
            }
            if (null != viewLinePic) {
                viewLinePic.setBackgroundColor(dividerColor);
            }
        } else {
            textViewSubmit.setBackgroundResource(R.drawable.bg_5c75dd_7362fa_24);
        }

    }

    @Override
    protected int resolveLayoutRes(int appTheme) {
        // Themes 2, 3 and 4 share one layout; any other value uses the default one.
        if(appTheme == 2){
            enabledFlag = false;
            return R.layout.view_feedback_top_heynovel;
        }
        if (appTheme == 3 || appTheme == 4) {
            return R.layout.view_feedback_top_heynovel;
        }
        return R.layout.view_feedback_top;
    }

    @Override
    protected void bindViews(View contentView) {
        ViewGroup.LayoutParams theme = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(theme);

        editText = contentView.findViewById(R.id.activity_feedback_content);
        editNum = contentView.findViewById(R.id.activity_feedback_percentage);
        imageNum = contentView.findViewById(R.id.gris_num);
        textViewSubmit = contentView.findViewById(R.id.comment_titlebar_add_feedback);
        recyclerView = contentView.findViewById(R.id.grid_view);

        FullyGridLayoutManager manager = new FullyGridLayoutManager(context, 4, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(manager);

        adapter = new FeedBackImageAdapter(6);
        recyclerView.setAdapter(adapter);

        viewLinePic = contentView.findViewById(R.id.view_line_pic);
        viewLineEdit = contentView.findViewById(R.id.view_line_edit);
        layoutTips = contentView.findViewById(R.id.layout_tips);
        imageViewTip1 = contentView.findViewById(R.id.imageview_tips);
        imageViewTip2 = contentView.findViewById(R.id.imageview_tips2);
        textViewTip = contentView.findViewById(R.id.textview_tips);
        tipsDialog = new FeedBackTipsDialog(getContext());
        textViewRecord = contentView.findViewById(R.id.textview_record);

        if(enabledFlag){
            setAppTheme();
        }
    }

    @Override
    protected void initViews() {
        editText.clearFocus();
    }

    @Override
    protected void initListeners() {
        layoutTips.setOnClickListener(this);
        textViewSubmit.setOnClickListener(this);
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows how many of 3000 characters remain; for example, 120 typed characters give
                // 2880/3000. It runs after every change, including text set from code.
                int currentNum = 3000 - editable.length();
                editNum.setText(String.format("%s/3000", "" + currentNum));
            }
        });

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action hides the keyboard, and returning false still lets the default
                // handling for that action run.
                KeyboardUtils.hideSoftInput(editText);
                return false;
            }
        });
    }

    /**
     * Registers this view with the presenter and passes the presenter on to the adapter once
     * bindViews has created it. listSize controls the history label: zero or a negative value
     * hides it, and anything above zero shows it.
     */
    public void setPresenter(FeedBackPresenter presenter, int listSize) {
        this.presenter = presenter;
        presenter.setTopUI(this);
        if (null != adapter) {
            adapter.setPresenter(presenter);
        }
        if (listSize <= 0) {
            textViewRecord.setVisibility(GONE);
        } else {
            textViewRecord.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void onViewClick3(View v) {
        // Submit sends the trimmed text, so text made only of spaces reaches the presenter as an
        // empty string. This view performs no emptiness check itself. onViewClick3 uses the
        // presenter directly, so setPresenter must be called before any click.
        if (v.getId() == R.id.comment_titlebar_add_feedback) {
            String content = editText.getText().toString().trim();
            presenter.submit(content);
        } else if (R.id.layout_tips == v.getId()) {
            presenter.popTipsDialog();
        }
    }

    @Override
    public void addImagePathes(List<LocalMedia> list) {
        List<String> fileStrs = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            LocalMedia m = list.get(i);
            LocalMediaBean localMedia = new LocalMediaBean();

            if (MimeType.isHasImage(m.getMimeType())) {
                if (!TextUtils.isEmpty(m.getCompressPath())) {
                    localMedia.setImage(m.getCompressPath());
                } else if (!TextUtils.isEmpty(m.getRealPath())) {
                    localMedia.setImage(m.getRealPath());
                } else {
                    localMedia.setImage(m.getPath());
                }
            }
            fileStrs.add(localMedia.getImage());
        }

        if (adapter != null) {
            adapter.addItems(fileStrs, false);
            imageNum.setText("" + adapter.getRealImageCount());
        }
    }

    @Override
    public List<String> getImageStrs() {
        // Reads straight from the adapter, so bindViews must have run before the presenter asks
        // for paths or the limit.
        return adapter.getImageStrs();
    }

    @Override
    public int getMaxPicNum() {
        return adapter.getMaxPicNum();
    }

    @Override
    public void popTipsDialog() {
        if (null != tipsDialog) {
            tipsDialog.showDialog(false);
        }
    }

    @Override
    public void removePic(String url) {
        if(adapter != null){
            adapter.removeItem(url);
            imageNum.setText("" + adapter.getRealImageCount());
        }
    }
}
