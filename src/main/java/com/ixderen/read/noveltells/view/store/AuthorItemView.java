/*
 * Renders one book in an author's works list: a cover, name, description, heat count and an
 * optional badge, with colours picked from the app theme. bindViews looks up the child views,
 * fixes this view's own margins and applies theme styling once. bindData then fills the views from
 * one list entry and remembers its position. A tap is forwarded to the presenter with that stored
 * position, so bindData and setPresenter must both have run for a click to do anything useful.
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

import com.ixderen.read.noveltells.bean.AuthorInfoBean;
import com.ixderen.read.noveltells.presenter.AuthorPresenter;
import com.ixderen.read.noveltells.view.GlideImageLoader;
import com.dorretra.R;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.AppThemesUtils;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class AuthorItemView extends BaseViewGroup {

    private AuthorInfoBean.BookList.List list;
    /**
     * Index of the bound entry, handed to the presenter on click; it stays 0 until bindData runs.
     */
    private int position;
    private AuthorPresenter presenter;

    private ImageView imageView,imageViewAd;
    private LinearLayout layoutAd;
    /**
     * Background the badge layout had when inflated. It is kept so badge type 1 can restore it
     * after types 2 or 4 have replaced it with a gradient.
     */
    private Drawable adBackground;
    private TextView textViewName,textViewDesc,textViewHot,textViewAd,textViewFlagType;

    public AuthorItemView(@NonNull Context context) {
        this(context,null);
    }

    public AuthorItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public AuthorItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int resolveLayoutRes(int layoutId) {
        return R.layout.view_author_item;
    }

    @Override
    protected void bindViews(View view) {

        // Replaces this view's layout params with full width, wrap height and a 20 dp top gap,
        // converted to pixels, so rows stand apart.
        int topdis = (int) DimensionPixelUtil.dip2px(context, 20);

        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);

        layoutParams.topMargin = topdis;

        setLayoutParams(layoutParams);

        imageView = view.findViewById(R.id.book_ima);

        layoutAd = view.findViewById(R.id.linear_ad_free);
        adBackground = layoutAd.getBackground();
        imageViewAd = view.findViewById(R.id.ad_icon);
        textViewAd = view.findViewById(R.id.ad_text);
        textViewFlagType = view.findViewById(R.id.flag_type);

        textViewName = view.findViewById(R.id.author_works_book_name);
        textViewDesc = view.findViewById(R.id.author_works_book_content);
        textViewHot = view.findViewById(R.id.author_works_book_hot);

        // Theme styling runs here, after every view it touches has been looked up; calling it
        // earlier would dereference null fields.
        setAppTheme();

    }

    private void setAppTheme() {

        // Theme 1 only restyles the heat label. Themes 2 to 4 also give the cover a placeholder
        // background and recolour the name and description text. Any other value keeps the
        // layout's own styling.
        int theme = AppThemesUtils.getInstance().getAppTheme();
        if (theme == 1) {

            Drawable drawablel= getResources().getDrawable(R.mipmap.mall_hot_fornovel);
            // setCompoundDrawables draws with the drawable's current bounds, so they are set to
            // its minimum size first; without this the icon would have empty bounds and not
            // appear.
            drawablel.setBounds(0, 0, drawablel.getMinimumWidth(), drawablel.getMinimumHeight());
            textViewHot.setCompoundDrawables(drawablel, null, null, null);
            textViewHot.setTextColor(getResources().getColor(R.color.color_FA7199));

        } else if (theme == 2) {

            imageView.setBackgroundResource(R.drawable.bg_c7c7cc_4);
            textViewName.setTextColor(Color.WHITE);
            textViewDesc.setTextColor(getResources().getColor(R.color.color_7b7c80));

            Drawable drawablel= getResources().getDrawable(R.mipmap.mall_hot_heynovel);
            drawablel.setBounds(0, 0, drawablel.getMinimumWidth(), drawablel.getMinimumHeight());
            textViewHot.setCompoundDrawables(drawablel, null, null, null);
            textViewHot.setTextColor(getResources().getColor(R.color.color_fa6894));

        }else if (theme == 3) {

            imageView.setBackgroundResource(R.drawable.bg_c7c7cc_4);
            textViewName.setTextColor(Color.WHITE);
            textViewDesc.setTextColor(getResources().getColor(R.color.color_7b7c80));

            Drawable drawablel= getResources().getDrawable(R.mipmap.mall_hot_bounovel);
            drawablel.setBounds(0, 0, drawablel.getMinimumWidth(), drawablel.getMinimumHeight());
            textViewHot.setCompoundDrawables(drawablel, null, null, null);
            textViewHot.setTextColor(getResources().getColor(R.color.color_b348fe));

        }else if (theme == 4) {

            imageView.setBackgroundResource(R.drawable.bg_c7c7cc_4);
            textViewName.setTextColor(Color.WHITE);
            textViewDesc.setTextColor(getResources().getColor(R.color.color_7b7c80));

            Drawable drawablel= getResources().getDrawable(R.mipmap.mall_hot_readfun);
            drawablel.setBounds(0, 0, drawablel.getMinimumWidth(), drawablel.getMinimumHeight());
            textViewHot.setCompoundDrawables(drawablel, null, null, null);
            textViewHot.setTextColor(getResources().getColor(R.color.color_9300FF));

        }

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void onViewClick3(View v) {

        // Taps are ignored until a presenter is set; otherwise the position stored by bindData is
        // passed on.
        if(this.presenter == null){
            return;
        }

        this.presenter.skipToInfoOrReaderPage(this.position);

    }

    @Override
    protected void initListeners() {

        // The whole row is the click target, not a single child.
        setOnClickListener(this);

    }

    public void bindData(AuthorInfoBean.BookList.List list, int position) {

        this.list = list;
        this.position = position;

        // The cover is loaded through the shared loader with a corner radius of 4.
        GlideImageLoader.setRadiusCacheImage(getContext(), 4, list.getCover(), imageView);

        textViewName.setText(list.getName());
        textViewHot.setText(list.getHot_num());
        textViewDesc.setText(list.getDescription());

        // The badge is chosen by flag_type. Type 1 shows the icon on the original background, and
        // types 2 and 4 hide the icon and use a gradient. Anything else hides the badge, so
        // flag_type 3, for example, takes the last branch.
        if(1 == list.getFlag_type()){

            layoutAd.setVisibility(View.VISIBLE);
            // Restoring the saved background matters when this view is reused for another entry; a
            // previous type 2 or 4 bind would otherwise leave its gradient here.
            layoutAd.setBackground(adBackground);
            imageViewAd.setVisibility(View.VISIBLE);
            textViewAd.setText(list.getFlag());

        }else if(2 == list.getFlag_type()){

            layoutAd.setVisibility(View.VISIBLE);
            layoutAd.setBackgroundResource(R.drawable.bg_gradient_purple_2);
            imageViewAd.setVisibility(View.GONE);

            textViewAd.setText(list.getFlag());

        }else if(4 == list.getFlag_type()){

            layoutAd.setVisibility(View.VISIBLE);
            layoutAd.setBackgroundResource(R.drawable.bg_gradient_free_2);
            imageViewAd.setVisibility(View.GONE);

            textViewAd.setText(list.getFlag());

        }else{

            // Unknown flag types hide both the badge layout and the flag type label.
            layoutAd.setVisibility(View.GONE);
            textViewFlagType.setVisibility(View.GONE);
        }

    }

    public void setPresenter(AuthorPresenter presenter) {

        this.presenter = presenter;

    }
}
