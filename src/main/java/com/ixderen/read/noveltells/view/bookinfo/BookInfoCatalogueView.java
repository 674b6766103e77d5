/*
 * Shows a fixed-height catalogue row on the book detail page with the latest chapter label, a
 * finished/ongoing label and, for ongoing books, a relative "Updated … ago" time. Tapping anywhere
 * on the row passes the last bound InfoBook to BookDetailPresenter.showCatalogView. The theme
 * stored in resolveLayoutRes drives both the layout choice and the icon and colour overrides in
 * bindViews. A null InfoBook leaves every view unchanged.
 */
package com.ixderen.read.noveltells.view.bookinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixderen.read.noveltells.bean.InfoBook;
import com.ixderen.read.noveltells.presenter.BookDetailPresenter;
import com.dorretra.R;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class BookInfoCatalogueView extends BaseViewGroup {

    private TextView lastChapter, textViewFinsh, textViewUpdateTime;
    private BookDetailPresenter presenter;
    private ImageView imageViewMark, imageViewRight;
    private int appTheme;
    private InfoBook infoBook;

    public BookInfoCatalogueView(@NonNull Context context) {
        this(context, null);
    }

    public BookInfoCatalogueView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookInfoCatalogueView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bindData(InfoBook infoBook){
        if(infoBook==null){
            return;
        }

        this.infoBook = infoBook;

        lastChapter.setText(infoBook.chapter_label);
        // 1: finished, 0: ongoing
        if(infoBook.is_finished==1){
            textViewFinsh.setText(infoBook.finished);
            textViewUpdateTime.setVisibility(GONE);
        }else if(infoBook.is_finished==0){
            textViewFinsh.setText(infoBook.finished);
            // update_time must be a decimal count of epoch seconds, otherwise Long.parseLong
            // throws. The difference is taken against the current epoch time in seconds.
            long total = System.currentTimeMillis()/1000 - Long.parseLong(infoBook.update_time);
            // The result goes in ascending buckets: seconds under 60, minutes under 3600, hours
            // under 86400, and days under 604800. Integer division truncates, so 125 gives "2
            // minutes" and 3700 gives "1 hours". A week or more hides the text.
            if (total < 60) {
                textViewUpdateTime.setText("Updated " + total + " seconds ago");
            } else if (total < 60 * 60) {
                int minute =  (int) (total / 60);
                textViewUpdateTime.setText("Updated " + minute + " minutes ago");
            }else if(total < 60 * 60 * 24) {
                int hour = (int) (total / 60 / 60);
                textViewUpdateTime.setText("Updated "+hour+" hours ago");
            }else if(total < 60 * 60 * 24 * 7) {
                int day = (int) (total /60/60/24);
                textViewUpdateTime.setText("Updated "+day+" days ago");
            }else{
                textViewUpdateTime.setVisibility(GONE);
            }
        }
    }

    /**
     * Forces the row to exactly 52dp in height, whatever the parent asks for; the width spec
     * passes through unchanged.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) DimensionPixelUtil.dip2px(context,52);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    /**
     * infoBook is null until bindData has received a non-null book, and it is passed to the
     * presenter as is. Without a presenter the click does nothing.
     */
    @Override
    protected void onViewClick3(View clicki) {
        if(presenter!=null){
            presenter.showCatalogView(infoBook);
        }
    }

    public void setPresenter(BookDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected int resolveLayoutRes(int appTheme) {
        this.appTheme = appTheme;

        // Themes 2, 3 and 4 share the alternate layout; the colour and icon differences between
        // them are applied in bindViews.
        if(appTheme==2||appTheme==3||appTheme==4){
            return R.layout.view_bookinfo_catalogue_heynovel;
        }else{
            return R.layout.view_bookinfo_catalogue;
        }
    }

    @Override
    protected void bindViews(View view) {
        // Adds 16dp left and right padding and none on top or bottom. Vertical size comes only
        // from the fixed height in onMeasure.
        int padding_h = (int) DimensionPixelUtil.dip2px(context, 16);
        setPadding(padding_h,0,padding_h,0);

        imageViewMark = (ImageView) view.findViewById(R.id.imageview_chapter);
        lastChapter = (TextView) view.findViewById(R.id.last_chapter);
        textViewFinsh = (TextView) view.findViewById(R.id.is_finished);
        textViewUpdateTime = (TextView) view.findViewById(R.id.update_time);
        imageViewRight = (ImageView) view.findViewById(R.id.imageview_jt);

        // Theme 1 swaps only the chapter icon. Themes 3 and 4 swap the arrow and recolour both
        // status texts, each with its own purple. Theme 2 keeps the layout's defaults.
        if(appTheme==1){
            imageViewMark.setImageResource(R.mipmap.zhixian_fornovel);
        }else if(appTheme==3){
            imageViewRight.setImageResource(R.mipmap.icon_right_arrow_bounovel);

            int colorPurple = getResources().getColor(R.color.color_b348fe);

            textViewFinsh.setTextColor(colorPurple);
            textViewUpdateTime.setTextColor(colorPurple);
        }else if(appTheme==4){
            imageViewRight.setImageResource(R.mipmap.icon_right_arrow_readfun);

            int colorPurple = getResources().getColor(R.color.color_9300FF);

            textViewFinsh.setTextColor(colorPurple);
            textViewUpdateTime.setTextColor(colorPurple);
        }
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {
        // The listener is on the whole row, not a child, so any tap within the row reaches
        // onViewClick3.
        setOnClickListener(this);
    }
}
