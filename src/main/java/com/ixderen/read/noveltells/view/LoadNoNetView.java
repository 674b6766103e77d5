/*
 * A vertical LinearLayout that fills its parent, centres its content and, on construction,
 * inflates the view_no_net layout into itself.
 */
package com.ixderen.read.noveltells.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorretra.R;

public class LoadNoNetView extends LinearLayout {
    private Context mContext;

    public LoadNoNetView(@NonNull Context context) {
        this(context, null);
    }

    public LoadNoNetView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here. mContext is set before initView because inflation
     * reads it, and initData and setListener run only after the layout exists.
     */
    public LoadNoNetView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
        initData();
        setListener();
    }

    private void initView() {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // With a non-null root, inflate attaches the inflated views directly as children of this
        // layout.
        LayoutInflater.from(mContext).inflate(R.layout.view_no_net, this);
    }

    private void initData() {

    }

    private void setListener() {

    }

}
