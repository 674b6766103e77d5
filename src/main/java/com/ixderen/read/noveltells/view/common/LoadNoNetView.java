/*
 * Full-screen no-network placeholder with a retry text view. resolveLayoutRes picks the layout
 * from the theme and, as a side effect, paints this view's background: dark for themes 2 to 4 and
 * white otherwise. bindViews makes the view fill its parent with ConstraintLayout parameters,
 * finds the retry view and restyles it for the current theme.
 */
package com.ixderen.read.noveltells.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dorretra.R;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.AppThemesUtils;

public class LoadNoNetView extends BaseViewGroup {
    public LoadNoNetView(@NonNull Context context) {
        this(context, null);
    }

    public LoadNoNetView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadNoNetView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private TextView textView;

    @Override
    protected void initViews() {

    }

    @Override
    protected void onViewClick3(View view) {

    }

    @Override
    protected int resolveLayoutRes(int theme) {
        // Themes 2 and 3 share the 21272e background, theme 4 reuses the same layout with a 1e1033
        // background, and every other value gets white with the plain layout.
        if (theme == 2 || theme == 3) {
            setBackgroundColor(getResources().getColor(R.color.color_21272e));
            return R.layout.view_no_net_heynovel;
        } else if (theme == 4) {
            setBackgroundColor(getResources().getColor(R.color.color_1e1033));
            return R.layout.view_no_net_heynovel;
        } else {
            setBackgroundColor(getResources().getColor(R.color.color_ffffff));
            return R.layout.view_no_net;
        }
    }

    @Override
    protected void bindViews(View contentView) {
        // Fills the parent in both directions, using ConstraintLayout parameters.
        setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT));
        textView = (TextView) contentView.findViewById(R.id.to_retry);
        setAppTheme();
    }

    private void setAppTheme() {
        // Theme 1 changes both the background and the text color of the retry view, themes 3 and 4
        // change only the background, and themes 0 and 2 keep the layout's styling. The theme is
        // read fresh from AppThemesUtils, not passed along from resolveLayoutRes.
        int theme = AppThemesUtils.getInstance().getAppTheme();
        if (theme == 1) {
            textView.setBackgroundResource(R.drawable.bg_fa7199_22);
            textView.setTextColor(getResources().getColor(R.color.color_FA7199));
        } else if (theme == 3) {
            textView.setBackgroundResource(R.drawable.bg_b348fe_10);
        } else if (theme == 4) {
            textView.setBackgroundResource(R.drawable.bg_9300ff_10);
        }
    }

    @Override
    protected void initListeners() {

    }
}
