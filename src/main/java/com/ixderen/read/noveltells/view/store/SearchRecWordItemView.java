/*
 * Shows one recommended search keyword as a chip and turns a tap on it into a search. bindViews
 * sets the chip's wrap-content size, default background and 19dp side padding, and reads the
 * current theme into appTheme. bindData then picks the icon, background and text color from the
 * word's hot sign and that theme. Once setPresenter has supplied a SearchPresenter, a tap records
 * the keyword in history, starts a search for it and logs a click event.
 */
package com.ixderen.read.noveltells.view.store;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixderen.read.noveltells.bean.SerachItem;
import com.ixderen.read.noveltells.presenter.SearchPresenter;
import com.ixderen.read.noveltells.utils.LocalDataUploadUtils;
import com.dorretra.R;

import java.util.HashMap;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.AppThemesUtils;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class SearchRecWordItemView extends BaseViewGroup {

    /**
     * The word most recently given to bindData, read on click; it is null until the first bind,
     * and clicks do nothing until then.
     */
    private SerachItem.HotWord hotWord;

    private TextView textView;
    private ImageView imageView;

    /**
     * Theme number read from AppThemesUtils in bindViews; bindData branches on it to choose every
     * color and drawable.
     */
    private int appTheme;
    private SearchPresenter presenter;

    public SearchRecWordItemView(@NonNull Context context) {
        super(context);
    }

    public SearchRecWordItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchRecWordItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int resolveLayoutRes(int appTheme) {
        return R.layout.view_rec_word;
    }

    @Override
    protected void bindViews(View view) {
        setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // Default look for a word that is not hot; bindData replaces the background on every bind.
        setBackgroundResource(R.drawable.search_hot_word_bg1);
        // The padding is horizontal only, so the chip's height comes from its content while its
        // text gets room on both sides.
        int padding = (int) DimensionPixelUtil.dip2px(context, 19);
        setPadding(padding, 0, padding, 0);

        imageView = view.findViewById(R.id.hot_img);
        textView = view.findViewById(R.id.item_hot_word_content);
        setAppTheme();
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initListeners() {
        setOnClickListener(this);
    }

    private void setAppTheme() {
        appTheme = AppThemesUtils.getInstance().getAppTheme();

    }

    public void bindData(SerachItem.HotWord hotWord) {
        this.hotWord = hotWord;
        textView.setText(hotWord.getKeyword());

        // Hot sign 1 shows the hot icon with a theme-specific accent: themes 2 to 4 each get their
        // own background with white text, and theme 1 and every other theme get a tinted drawable
        // with colored text.
        if(1 == hotWord.getHotsign()) {
            if(appTheme == 1) {
                imageView.setImageResource(R.mipmap.mall_hot_fornovel);
                setBackgroundResource(R.drawable.search_hot_word_bg2_fornovel);
                textView.setTextColor(getContext().getResources().getColor(R.color.color_FA7199));
            } else if (appTheme == 2) {
                imageView.setImageResource(R.mipmap.mall_hot_heynovel_hotword);
                setBackgroundResource(R.drawable.bg_fa6894_15);
                textView.setTextColor(Color.WHITE);
            } else if (appTheme == 3) {
                imageView.setImageResource(R.mipmap.mall_hot_heynovel_hotword);
                setBackgroundResource(R.drawable.bg_b348fe_15);
                textView.setTextColor(Color.WHITE);
            } else if (appTheme == 4) {
                imageView.setImageResource(R.mipmap.mall_hot_heynovel_hotword);
                setBackgroundResource(R.drawable.bg_9300ff_15);
                textView.setTextColor(Color.WHITE);
            } else {
                imageView.setImageResource(R.mipmap.mall_hot);
                setBackgroundResource(R.drawable.search_hot_word_bg2);
                textView.setTextColor(getContext().getResources().getColor(R.color.color_686bfb));
            }

            // Made visible for every theme because an earlier bind of a word that was not hot may
            // have hidden it.
            imageView.setVisibility(View.VISIBLE);
        } else {
            // Any other hot sign hides the icon: themes 2 and 3 share one background, theme 4 has
            // its own, and the rest fall back to the default background with grey text.
            if (appTheme == 2 || appTheme == 3) {
                imageView.setVisibility(View.GONE);
                setBackgroundResource(R.drawable.bg_21272e_15);
                textView.setTextColor(Color.WHITE);
            } else if(appTheme == 4) {
                imageView.setVisibility(View.GONE);
                setBackgroundResource(R.drawable.bg_391d5f_15);
                textView.setTextColor(Color.WHITE);
            } else {
                imageView.setVisibility(View.GONE);
                setBackgroundResource(R.drawable.search_hot_word_bg1);
                textView.setTextColor(getContext().getResources().getColor(R.color.color_8C8C8C));
            }
        }
    }

    @Override
    protected void onViewClick3(View view) {
        // Taps are ignored until a presenter is set, and also when the word or its keyword is
        // empty.
        if (presenter == null) {
            return;
        }
        if (hotWord != null && !TextUtils.isEmpty(hotWord.getKeyword())) {
            // Passes true to addKeyWordToHistory, where a typed search in SearchTitleView passes
            // false; the search always asks for page 1.
            presenter.addKeyWordToHistory(hotWord.getKeyword(),true);
            presenter.searchDataByKeyWord(hotWord.getKeyword(), 1,true);

            // The event labels the click as type tag, with the keyword as name and the word's id
            // as bid.
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("type", "tag");
            hashMap.put("name", hotWord.getKeyword());
            hashMap.put("bid", hotWord.getId());
            LocalDataUploadUtils.uploadLocalEvent(context, "search_item_click", hashMap);
        }

    }

    /**
     * Until this is called, onViewClick3 returns early and taps have no effect.
     */
    public void setPresenter(SearchPresenter presenter) {
        this.presenter = presenter;
    }

}
