/*
 * Renders one row of the coin transaction history: a date, a detail text, a title and an optional
 * chapter line, all taken from a CoinsBean.ListBean. The theme number passed to resolveLayoutRes
 * is cached in appTheme and then drives the margins and padding chosen in bindViews. setAppTheme
 * then replaces appTheme with the value from AppThemesUtils and sets the text and divider colours,
 * and bindData reads that value to colour the detail text. bindViews must run before bindData,
 * since bindData writes into the views that bindViews looks up.
 */
package com.ixderen.read.noveltells.view.mine;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixderen.read.noveltells.bean.CoinsBean;
import com.dorretra.R;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.AppThemesUtils;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class ConsumerItemView extends BaseViewGroup {

    /**
     * Filled by bindViews and null until then.
     */
    private TextView textViewTitle, textViewChapter, textViewData, textViewConsumer;

    private View viewLine;

    /**
     * Holds the theme number, first from resolveLayoutRes and then from AppThemesUtils in
     * setAppTheme. Values 2, 3 and 4 select colour variants, and any other value keeps the
     * layout's own colours.
     */
    private int appTheme;

    public ConsumerItemView(@NonNull Context context) {
        this(context, null);
    }

    public ConsumerItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConsumerItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Recolours the title, chapter, date and divider for themes 2, 3 and 4 and changes nothing for
     * other themes. Theme 4 uses the same text colours as 2 and 3 but a different divider colour,
     * and then hides the divider. textViewConsumer is not touched here because bindData colours
     * it.
     */
    private void setAppTheme() {
        final int theme = AppThemesUtils.getInstance().getAppTheme();
        appTheme = theme;
        if (appTheme == 2 || theme == 3) {
            textViewTitle.setTextColor(getResources().getColor(R.color.color_90_ffffff));
            textViewChapter.setTextColor(getResources().getColor(R.color.color_7b7c80));
            textViewData.setTextColor(getResources().getColor(R.color.color_807b7c80));
            viewLine.setBackgroundColor(getResources().getColor(R.color.color_45485b));
        } else if (appTheme == 4) {
            textViewTitle.setTextColor(getResources().getColor(R.color.color_90_ffffff));
            textViewChapter.setTextColor(getResources().getColor(R.color.color_7b7c80));
            textViewData.setTextColor(getResources().getColor(R.color.color_807b7c80));
            viewLine.setBackgroundColor(getResources().getColor(R.color.color_3C2852));
            viewLine.setVisibility(View.GONE);
        }
    }

    @Override
    protected int resolveLayoutRes(int appTheme) {
        // Stored here because bindViews reads it, so this must run before bindViews.
        this.appTheme = appTheme;
        if(appTheme == 4) {
            // Theme 4 gives the row its own rounded background, which is why bindViews adds inner
            // padding only in the theme 4 branch.
            setBackgroundResource(R.drawable.bg_2a1543_10);
        }
        return R.layout.view_consumer_item;
    }

    @Override
    protected void bindViews(View contentView) {
        // Outside theme 4 the row gets 16dp side margins and a 10dp bottom gap. Theme 4 keeps the
        // 16dp sides, uses 15dp for the bottom margin, and pads all four sides by 15dp so the
        // content sits inside its background.
        if (appTheme != 4) {
            int margin = (int) DimensionPixelUtil.dip2px(context, 16f);
            int bottom = (int) DimensionPixelUtil.dip2px(context, 10f);
            ViewGroup.MarginLayoutParams feedBack = new ViewGroup.MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            feedBack.bottomMargin = bottom;
            feedBack.leftMargin = margin;
            feedBack.rightMargin = margin;
            setLayoutParams(feedBack);
        } else {
            int margin = (int) DimensionPixelUtil.dip2px(context, 16f);
            int padding15 = (int) DimensionPixelUtil.dip2px(context, 15f);
            ViewGroup.MarginLayoutParams feedBack = new ViewGroup.MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            feedBack.bottomMargin = padding15;
            feedBack.leftMargin = margin;
            feedBack.rightMargin = margin;
            setLayoutParams(feedBack);
            setPadding(padding15, padding15, padding15, padding15);
        }
        textViewTitle = contentView.findViewById(R.id.article);
        textViewChapter = contentView.findViewById(R.id.chapter_text);
        textViewData = contentView.findViewById(R.id.date);
        textViewConsumer = contentView.findViewById(R.id.detail_type);
        viewLine = contentView.findViewById(R.id.view_line_consumer);
        // Runs after the lookups above, since it writes into these views.
        setAppTheme();
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {

    }

    /**
     * May only be called after bindViews. The detail text is always set; it is coloured for themes
     * 2, 3 and 4 and left at the layout colour otherwise.
     */
    public void bindData(CoinsBean.ListBean bean) {
        textViewData.setText(bean.getDate());
        String consumer = bean.getDetail();

        if(appTheme == 2){
            textViewConsumer.setTextColor(getResources().getColor(R.color.color_fa6894));
            textViewConsumer.setText(consumer);
        } else if(appTheme == 3){
            textViewConsumer.setTextColor(getResources().getColor(R.color.color_b348fe));
            textViewConsumer.setText(consumer);
        } else if(appTheme == 4) {
            textViewConsumer.setTextColor(getResources().getColor(R.color.color_9300FF));
            textViewConsumer.setText(consumer);
        } else {
            textViewConsumer.setText(consumer);
        }

        // Type 1 rows belong to a book. The title prefers the book name and falls back to the
        // article text when the name is null, and the chapter line shows only when a chapter title
        // exists. For any other type the article becomes the title and the chapter line is hidden.
        // Visibility is set both ways so a view bound again does not keep its previous state.
        if (1 == bean.getType()) {
            if (bean.getBook().getName() == null) {
                textViewTitle.setText(bean.getArticle());
            } else {
                textViewTitle.setText(bean.getBook().getName());
            }
            if (bean.getChapter().getTitle() == null) {
                textViewChapter.setVisibility(View.GONE);
            } else {
                textViewChapter.setVisibility(View.VISIBLE);
                textViewChapter.setText(bean.getChapter().getTitle());
            }
        } else {
            textViewTitle.setText(bean.getArticle());
            textViewChapter.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onViewClick3(View v) {

    }
}
