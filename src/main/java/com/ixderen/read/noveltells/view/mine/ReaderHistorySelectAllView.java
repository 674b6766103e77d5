/*
 * A select-all bar for the reading history, with a checkbox and a label. A tap flips the box and
 * passes the new state to the presenter's selectedAllItems. The presenter comes either from the
 * two-argument constructor or from setPresenter. The attribute-based constructors leave it null,
 * and taps are ignored until one is set. bindSelectAllData lets the owner sync the box with
 * selection changes made elsewhere.
 */
package com.ixderen.read.noveltells.view.mine;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixderen.read.noveltells.presenter.ReaderHistoryPresenter;
import com.dorretra.R;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.AppThemesUtils;

public class ReaderHistorySelectAllView extends BaseViewGroup {
    private TextView textView;
    private CheckBox checkBox;

    private ReaderHistoryPresenter presenter;

    /**
     * The only constructor that sets the presenter. It is assigned after super returns.
     */
    public ReaderHistorySelectAllView(@NonNull Context context, ReaderHistoryPresenter presenter) {
        super(context);
        this.presenter = presenter;
    }

    public ReaderHistorySelectAllView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReaderHistorySelectAllView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
    }

    /**
     * Theme 1 only changes the checkbox selector. Themes 2, 3 and 4 each use their own selector
     * and white label text. Any other value keeps the layout's look.
     */
    private void setAppTheme() {
        int appTheME = AppThemesUtils.getInstance().getAppTheme();
        if (appTheME == 1) {
            checkBox.setBackgroundResource(R.drawable.selector_shelf_checkbox_fornovel);
        } else if (appTheME == 2) {
            checkBox.setBackgroundResource(R.drawable.selector_shelf_checkbox_heynovel);
            textView.setTextColor(Color.WHITE);
        } else if (appTheME == 3) {
            checkBox.setBackgroundResource(R.drawable.selector_shelf_checkbox_bounovel);
            textView.setTextColor(Color.WHITE);
        } else if (appTheME == 4) {
            checkBox.setBackgroundResource(R.drawable.selector_shelf_checkbox_readfun);
            textView.setTextColor(Color.WHITE);
        }
    }

    /**
     * Sets only the box and makes no presenter call, so syncing from outside cannot loop back into
     * selectedAllItems.
     */
    public void bindSelectAllData(boolean isSelected) {
        checkBox.setChecked(isSelected);
    }

    @Override
    protected int resolveLayoutRes(int appTheme) {
        return R.layout.view_readerhistory_selectall;
    }

    @Override
    protected void bindViews(View rootView) {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        checkBox = (CheckBox) rootView.findViewById(R.id.shelfitem_check);
        textView = (TextView) rootView.findViewById(R.id.textview);

        setAppTheme();
    }

    @Override
    protected void initListeners() {
        setOnClickListener(this);
    }

    @Override
    protected void onViewClick3(View view) {
        if (presenter == null) return;
        // The box is toggled first and then read back, so the presenter receives the state the
        // user now sees. For example, an unchecked box becomes checked and true is passed on.
        checkBox.setChecked(!checkBox.isChecked());
        presenter.selectedAllItems(checkBox.isChecked());
    }

    public void setPresenter(ReaderHistoryPresenter presenter) {
        this.presenter = presenter;
    }
}
