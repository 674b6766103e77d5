/*
 * Draws a wide book card with a cover, name, author, description and an optional flag badge, and
 * opens the book through the presenter when tapped. One layout serves every theme: bindViews finds
 * the children and then setAppTheme recolors them for the dark themes. bindData fills the card and
 * stores the position and label for onViewClick3. onMeasure fixes the card's width at 280dp.
 */
package com.ixderen.read.noveltells.view.store;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.presenter.StorePresenter;
import com.ixderen.read.noveltells.view.GlideImageLoader;
import com.dorretra.R;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.AppThemesUtils;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class StoreStyle5ItemView extends BaseViewGroup {
    private int appTheme;
    public StoreStyle5ItemView(@NonNull Context context) {
        this(context,null);
    }

    public StoreStyle5ItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public StoreStyle5ItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int resolveLayoutRes(int appTheme) {
        this.appTheme=appTheme;

        // Returns the same layout for every theme; setAppTheme applies the theme differences in
        // code.
        return R.layout.view_store_style5_item;

    }


    private StorePresenter presenter;
    private ImageView imageView,imageViewAd;
    private LinearLayout layoutAd;
    /**
     * This is the flag badge's background as inflated. It is kept so flag type 1 can restore it
     * after types 2 or 4 replaced it.
     */
    private Drawable layoutAdDefaultBackground;
    private TextView  textViewAd,textViewFlagType;
    private TextView textViewName,textViewAuthor,textViewContent;
    private ConstraintLayout layoutInfo;

    private void setAppTheme() {
        // Reads the theme from the AppThemesUtils singleton instead of using the value passed to
        // resolveLayoutRes. Themes 2, 3 and 4 get the same dark colors, and any other theme keeps
        // the layout's own.
        appTheme = AppThemesUtils.getInstance().getAppTheme();
        if (appTheme==2||appTheme==3||appTheme==4){
            imageView.setBackgroundResource(R.drawable.bg_c7c7cc_4);
            layoutInfo.setBackgroundResource(R.drawable.bg_2a2c33_10);

            textViewName.setTextColor(Color.WHITE);

            textViewAuthor.setTextColor(getResources().getColor(R.color.color_7b7c80));

            textViewContent.setTextColor(Color.WHITE);




        }
    }

    private int position;
    private StroreBookcLable list;
    public void bindData(StroreBookcLable.Book book, int position, StroreBookcLable list){
        this.position=position;
        this.list=list;
        GlideImageLoader.setRadiusCacheImage(getContext(), 4, book.getCover(), imageView);
        textViewName.setText(book.getName());
        textViewAuthor.setText(book.getAuthor());
        textViewContent.setText(book.getDescription());
        // Flag type 1 shows the badge with its icon and original background. Types 2 and 4 swap in
        // a gradient background and hide the icon. All three set the badge text from getFlag.
        if (1 == book.getFlag_type()) {

            layoutAd.setVisibility(VISIBLE);
            layoutAd.setBackground(layoutAdDefaultBackground);
            imageViewAd.setVisibility(VISIBLE);
            textViewAd.setText(book.getFlag());
        }else if ((2 == book.getFlag_type())) {

            layoutAd.setVisibility(VISIBLE);

            layoutAd.setBackgroundResource(R.drawable.bg_gradient_purple_2);

            imageViewAd.setVisibility(GONE);

            textViewAd.setText(book.getFlag());
        }else if ((4 == book.getFlag_type())) {

            layoutAd.setVisibility(VISIBLE);

            layoutAd.setBackgroundResource(R.drawable.bg_gradient_free_2);

            imageViewAd.setVisibility(GONE);

            textViewAd.setText(book.getFlag());
        }else {
            // Any other flag type hides both the badge and textViewFlagType. The three branches
            // above do not touch textViewFlagType's visibility.
            layoutAd.setVisibility(GONE);
            textViewFlagType.setVisibility(GONE);
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is forced to exactly 280dp whatever the parent's spec, while the height spec
        // passes through. Each card therefore has the same width in a horizontal list.
        super.onMeasure(MeasureSpec.makeMeasureSpec((int) DimensionPixelUtil.dip2px(context,280), MeasureSpec.EXACTLY), heightMeasureSpec);


    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void onViewClick3(View view) {
        // Taps before setPresenter is called do nothing.
        if (presenter==null){
            return;
        }
        // Sends the label and the index rather than the Book itself.
        presenter.skipToInfoOrReaderPage(position,list);



    }

    @Override
    protected void initListeners() {
        // The whole card is the click target.
        setOnClickListener(this);
    }

    public void setPresenter(StorePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void bindViews(View view) {
        int margin=(int)DimensionPixelUtil.dip2px(context,14);
        // Content-sized card with a 14dp top margin and no side margins.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = margin;
        setLayoutParams(params);

        imageView = view.findViewById(R.id.book_ima);

        imageViewAd = view.findViewById(R.id.ad_icon);
        layoutAd=view.findViewById(R.id.linear_ad_free);
        // Captured here, before any bind changes the badge background.
        layoutAdDefaultBackground=layoutAd.getBackground();
        layoutInfo=view.findViewById(R.id.layout_info);
        textViewAd=view.findViewById(R.id.ad_text);
        textViewFlagType=view.findViewById(R.id.flag_type);

        textViewName = view.findViewById(R.id.head_book_name);


        textViewAuthor = view.findViewById(R.id.head_book_ogawa);

        textViewContent = view.findViewById(R.id.head_book_content);
        // Must come last, since it styles imageView, layoutInfo and the three text views found
        // above.
        setAppTheme();
    }
}
