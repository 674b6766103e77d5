/*
 * Provides the search screen's title bar: a keyword field, a clear icon and a cancel button, laid
 * out per theme and forced to 40dp tall. The text watcher shows the clear icon and toggles the
 * presenter's search UI whenever the field becomes empty or non-empty. The IME search action
 * records the keyword and runs a search. These listeners call presenter without a null check, so
 * setPresenter must run before the user can type or submit; button taps are simply ignored until
 * it does.
 */
package com.ixderen.read.noveltells.view.store;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixderen.read.noveltells.presenter.SearchPresenter;
import com.ixderen.read.noveltells.utils.StringUtil;
import com.dorretra.R;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class SearchTitleView extends BaseViewGroup {

    private TextView textView;
    private EditText editText;
    private ImageView imageView;

    private SearchPresenter presenter;

    public SearchTitleView(@NonNull Context context) {
        this(context, null);
    }

    public SearchTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchTitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int resolveLayoutRes(int appTheme) {
        // Themes 2 and 3 share one layout, theme 4 has another and every other theme uses the
        // default; each layout must contain the three ids read in bindViews.
        if (appTheme == 2 || appTheme == 3) {
            return R.layout.view_search_title_heynovel;
        } else if (appTheme == 4) {
            return R.layout.view_search_title_readfun;
        }
        return R.layout.view_search_title;
    }

    @Override
    protected void bindViews(View view) {
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Full width with a 5dp gap above; the height set here is overridden by onMeasure.
        layoutParams.topMargin = (int) DimensionPixelUtil.dip2px(context, 5);
        setLayoutParams(layoutParams);

        textView = view.findViewById(R.id.activity_search_cancel);
        editText = view.findViewById(R.id.activity_search_keywords);
        imageView = view.findViewById(R.id.close_et);
    }

    @Override
    protected void initViews() {
        editText.clearFocus();
    }

    @Override
    protected void initListeners() {
        textView.setOnClickListener(this);
        imageView.setOnClickListener(this);

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView textView, int actionId, KeyEvent event) {
                // Only the search key submits; other editor actions do nothing here.
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    String keyWord = "" + editText.getText().toString();
                    // Empty text is skipped, so no blank keyword reaches history. The false
                    // returned below marks the action as not consumed.
                    if(StringUtil.isNotEmpty(keyWord)){
                        presenter.addKeyWordToHistory(keyWord,false);
                        presenter.searchDataByKeyWord(keyWord,1,true);
                    }
                }
                return false;
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every change, including those made by setEditText and the clear icon.
                // Clearing the field by any route therefore hides the icon and calls
                // showSearchUI(false).
                if(s.length() == 0){
                    presenter.showSearchUI(false);
                    imageView.setVisibility(GONE);
                }else {
                    presenter.showSearchUI(true);
                    imageView.setVisibility(VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onViewClick3(View view) {
        if (presenter == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.activity_search_cancel:
                presenter.closedSearch();
                break;
            case R.id.close_et:
                // Setting empty text fires the watcher, which hides this icon and switches the
                // search UI off.
                editText.setText("");
                break;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Discards the parent's height spec and measures at exactly 40dp; width is measured from
        // the spec that was passed in.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) DimensionPixelUtil.dip2px(context, 40), MeasureSpec.EXACTLY));
    }

    /**
     * Also runs the text watcher, so a non-empty value shows the clear icon and turns the search
     * UI on.
     */
    public void setEditText(String content){
        editText.setText(content);
    }

    public void setPresenter(SearchPresenter presenter) {
        this.presenter = presenter;
    }

}
