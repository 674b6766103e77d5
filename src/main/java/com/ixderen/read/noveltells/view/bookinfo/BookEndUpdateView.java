/*
 * Shows the "still updating" block at the end of a book, with an optional update-frequency row.
 * resolveLayoutRes picks the theme's layout and background and stores the theme. bindViews then
 * looks up the views and applies theme-1 colours. bindData is called afterwards to show or hide
 * the frequency row. Themes 3 and 4 share one layout but use different backgrounds. Themes 2 and 3
 * share a background but use different layouts.
 */
package com.ixderen.read.noveltells.view.bookinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixderen.read.noveltells.bean.BookEndAuthorBean;
import com.dorretra.R;

import ixderen.read.lib_common.activity.BaseViewGroup;

public class BookEndUpdateView extends BaseViewGroup {

    private ImageView imageViewUpdate, imageViewBottom;
    private TextView textViewUpdate, textViewLeft, textViewRight, textViewFrequency;
    private View viewLine;
    private ConstraintLayout layoutFrequency;
    private int appTheme;

    public BookEndUpdateView(@NonNull Context context) {
        this(context, null);
    }

    public BookEndUpdateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookEndUpdateView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * bean must be non-null. A null or empty frequency hides both the divider and the frequency
     * row; any other text is shown as given.
     */
    public void bindData(BookEndAuthorBean bean) {
        if (bean.getUpdate_frequency() == null || "".equals(bean.getUpdate_frequency())) {
            // viewLine is null-checked because findViewById returns null when the inflated layout
            // has no view_line. layoutFrequency and update_frequency are used without a check, so
            // every layout must contain them.
            if(viewLine!=null){
                viewLine.setVisibility(View.GONE);
            }

            layoutFrequency.setVisibility(View.GONE);
        } else {
            if(viewLine!=null){
                viewLine.setVisibility(View.VISIBLE);
            }

            layoutFrequency.setVisibility(View.VISIBLE);
            textViewFrequency.setText(bean.getUpdate_frequency());
        }
    }

    /**
     * Only theme 1 restyles the view. It relies on all seven of these views being present in
     * view_end_update.
     */
    public void setAppTheme(){
        if(appTheme==1){
            imageViewUpdate.setImageResource(R.mipmap.icon_goingon_top_fornovel);
            imageViewBottom.setImageResource(R.mipmap.icon_goingon_bottom_fornovel);
            textViewUpdate.setTextColor(getResources().getColor(R.color.color_8F4B3E));
            textViewFrequency.setTextColor(getResources().getColor(R.color.color_FA7199));
            textViewFrequency.setBackgroundColor(getResources().getColor(R.color.color_fff5f8));
            textViewLeft.setBackgroundResource(R.drawable.dotted_line_fornovel);
            textViewRight.setBackgroundResource(R.drawable.dotted_line_fornovel);
        }
    }
    /**
     * Themes 2, 3 and 4 clear enabledFlag and set the view's own background before inflation; the
     * default branch changes neither.
     */
    @Override
    protected int resolveLayoutRes(int appTheme) {
        this.appTheme = appTheme;

        if(appTheme==2){
            enabledFlag = false;
            setBackgroundResource(R.drawable.bg_2a2c33_10);
            return R.layout.view_end_update_heynovel;
        }else if(appTheme==3){
            enabledFlag = false;
            setBackgroundResource(R.drawable.bg_2a2c33_10);
            return R.layout.view_end_update_bounovel;
        }else if(appTheme==4){
            enabledFlag = false;
            setBackgroundResource(R.drawable.bg_2a1543_10);
            return R.layout.view_end_update_bounovel;
        }else{
            return R.layout.view_end_update;
        }
    }

    @Override
    protected void bindViews(View view) {
        viewLine = (View) view.findViewById(R.id.view_line);
        layoutFrequency = (ConstraintLayout) view.findViewById(R.id.layout_frequency);
        textViewFrequency = (TextView) view.findViewById(R.id.update_frequency);

        imageViewUpdate = (ImageView) view.findViewById(R.id.imageview_update);
        imageViewBottom = (ImageView) view.findViewById(R.id.imageview_bottom);
        textViewUpdate = (TextView) view.findViewById(R.id.textview_update);
        textViewLeft = (TextView) view.findViewById(R.id.textview_left);
        textViewRight = (TextView) view.findViewById(R.id.textview_right);

        setAppTheme();
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void onViewClick3(View clicki) {

    }
}
