/*
 * Full-size placeholder shown when a page has no data, with an image, a description and an
 * optional action button. resolveLayoutRes stores the theme and picks a dark or default layout.
 * bindViews finds the three child views and restyles the button per theme. initAttrs applies XML
 * attributes for the text, the image and the button visibility. Both initAttrs and the
 * three-argument constructor write to the child views directly, so they depend on bindViews having
 * run first. A click on the button is forwarded through onViewClick3 to the registered
 * ClickAction.
 */
package com.ixderen.read.noveltells.view.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorretra.R;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.AppThemesUtils;

public class LayoutEmptyView extends BaseViewGroup {
    public LayoutEmptyView(@NonNull Context context) {
        this(context, null);
    }

    public LayoutEmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LayoutEmptyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private TextView textViewOper;
    private TextView textViewDesc;

    private ImageView imageView;

    /**
     * Theme captured in resolveLayoutRes and reused by initAttrs to choose the default empty
     * image.
     */
    private int appTheme;

    /**
     * Programmatic constructor; it sets the description and the button visibility on views that
     * must already be bound during super(context).
     */
    public LayoutEmptyView(@NonNull Context context, String desc, boolean showOper) {
        super(context);
        textViewDesc.setText(desc);
        if (showOper) {
            textViewOper.setVisibility(VISIBLE);
        } else {
            textViewOper.setVisibility(GONE);
        }
    }

    @Override
    protected void initViews() {

    }


    public interface ClickAction {
        void onViewClick(View view);
    }

    private ClickAction action;

    /**
     * Clicks are dropped silently when no ClickAction has been set.
     */
    @Override
    protected void onViewClick3(View view) {
        if (action != null) {
            action.onViewClick(view);
        }
    }

    @Override
    protected void initAttrs(AttributeSet attrs) {
        super.initAttrs(attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LayoutEmptyView);
        // Attributes are read by styleable index: 2 is the description, 3 the image, 0 the button
        // text and 1 the button visibility. Empty or missing strings keep the layout's own text.
        String descTex = typedArray.getString(2);
        if (!TextUtils.isEmpty(descTex)) {
            textViewDesc.setText(descTex);
        }
        int imageResId = -1;
        // For themes 2, 3 and 4 the default image is notdata_heynovel, and for any other theme it
        // is notdata; an image given in the XML attribute overrides either.
        if (appTheme == 2 || appTheme == 3 || appTheme == 4) {
            imageResId = R.mipmap.notdata_heynovel;
        } else {
            imageResId = R.mipmap.notdata;
        }
        imageResId = typedArray.getResourceId(3, imageResId);
        imageView.setImageResource(imageResId);
        String operTex = typedArray.getString(0);
        if (!TextUtils.isEmpty(operTex)) {
            textViewOper.setText(operTex);
        }
        // The button stays visible unless the attribute explicitly sets false.
        boolean showOper = typedArray.getBoolean(1, true);
        if (showOper) {
            textViewOper.setVisibility(VISIBLE);
        } else {
            textViewOper.setVisibility(GONE);
        }
        typedArray.recycle();
    }

    public void setAction(ClickAction action) {
        this.action = action;
    }

    /**
     * Replaces whatever image initAttrs chose; imageView must already be bound.
     */
    public void setImageRes(int imageRes) {
        imageView.setImageResource(imageRes);
    }

    @Override
    protected int resolveLayoutRes(int appTheme) {
        this.appTheme = appTheme;
        if (appTheme == 2 || appTheme == 3 || appTheme == 4) {
            return R.layout.view_empty_heynovel;
        } else {
            return R.layout.view_empty;
        }
    }

    @Override
    protected void bindViews(View contentView) {
        // Fills the parent in both directions, unlike CommonEmptyView, which wraps its height.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView = contentView.findViewById(R.id.imageview_empty);
        textViewOper = contentView.findViewById(R.id.textview_oper);
        textViewDesc = contentView.findViewById(R.id.textview_empty_desc);

        // Reads the theme again from AppThemesUtils rather than the cached field. Themes 0 and 2
        // keep the layout's own button styling, and only theme 1 also changes the text color.
        int theme = AppThemesUtils.getInstance().getAppTheme();
        if (theme == 1) {
            textViewOper.setBackgroundResource(R.drawable.bg_fa7199_22);
            textViewOper.setTextColor(getResources().getColor(R.color.color_FA7199));
        } else if (theme == 3) {
            textViewOper.setBackgroundResource(R.drawable.bg_b348fe_10);
        } else if (theme == 4) {
            textViewOper.setBackgroundResource(R.drawable.bg_9300ff_10);
        }
    }

    @Override
    protected void initListeners() {
        // Only the action button gets a listener here; the image and the description have none.
        textViewOper.setOnClickListener(this);
    }
}
