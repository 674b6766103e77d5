/*
 * Shows a preview of one recommended book: its name, then its first chapter title and text,
 * fetched through UserRecommendPresenter. getiniturl packs a book list and an index into the
 * fragment arguments. initData reads them back, shows the chosen book's name and asks the
 * presenter for details, and setBookInfoData fills the title and body. The view fields are looked
 * up in initLoaddingDialog, so it must run before the other methods touch them. Body text goes
 * through setParagraphSpacing, which widens the gap between paragraphs.
 */
package com.ixderen.read.noveltells.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import com.ixderen.read.noveltells.bean.InfoBook;
import com.ixderen.read.noveltells.bean.InfoBookItem;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.config.ReaderApplication;
import com.ixderen.read.noveltells.newreader.utils.SharedPreUtils;
import com.ixderen.read.noveltells.presenter.UserRecommendPresenter;
import com.ixderen.read.noveltells.presenter.ui.UserRecommendFragmentUI;
import com.dorretra.R;

import java.util.ArrayList;
import java.util.List;

import ixderen.read.lib_common.activity.BaseFragment;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

/**
 * 推书
 */
public class UserRecommendFragment extends BaseFragment implements UserRecommendFragmentUI{
    private View view;
    private TextView textViewTitle;
    private TextView textViewContent;
    private TextView textViewName;
    private ArrayList<StroreBookcLable.Book> bookList;
    private int position;
    private UserRecommendPresenter presenter;
    private LinearLayout layoutView;
    /**
     * Stores the index under "position" and the serialized list under "bean"; initData reads both
     * keys back, so the names must stay in step.
     */
    public static UserRecommendFragment getiniturl(int position, ArrayList<StroreBookcLable.Book> bookList) {
        UserRecommendFragment fragment = new UserRecommendFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putSerializable("bean", bookList);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Renders string with extra vertical space after each line break. Every "\n" becomes "\n\r",
     * and the "\r" is covered by an ImageSpan of a 1-pixel-wide drawable, so it is drawn as a tall
     * blank image. Example: "a\nb" becomes "a\n\rb", the break is found at index 1, and the span
     * covers index 2 to 3.
     */
    public static void setParagraphSpacing(Context context, TextView textView, String string, int textSize, int i) {
        if (!string.contains("\n")) {
            textView.setText(string);
        } else {
            String replace =string.replace("\n", "\n\r");
            List<Integer> list = new ArrayList();
            // Collects the index of every "\n\r" pair, restarting two characters on so each pair
            // is counted once; the first lookup cannot be -1 because the string contains a break.
            int indexOf = replace.indexOf("\n\r");
            list.add(indexOf);
            while (indexOf != -1) {
                indexOf = replace.indexOf("\n\r", indexOf + 2);
                if (indexOf != -1) {
                    list.add(indexOf);
                }
            }
            float height =textView.getLineHeight();
            // Any exception while building the spans is caught and ignored, leaving the TextView
            // with its previous text.
            try {
                SpannableString spannableString = new SpannableString(replace);
                float value;
                Drawable drawable;
                // Without a context, the application context supplies the drawable and the screen
                // density.
                if (context == null) {
                    drawable = ContextCompat.getDrawable(ReaderApplication.getAppContext(), R.drawable.paragraph_space);
                    value = ReaderApplication.getAppContext().getResources().getDisplayMetrics().density;
                } else {
                    drawable = ContextCompat.getDrawable(context, R.drawable.paragraph_space);
                    value = context.getResources().getDisplayMetrics().density;
                }
                // Gap height is (lineHeight - i*density)/1.2 + (textSize - i)*density. With
                // lineHeight 40, density 2, textSize 39 and i 7: 26/1.2 = 21.67, plus 32*2 = 64,
                // gives 85.67, which is cast to 85.
                drawable.setBounds(0, 0, 1, (int) ((height - i*value)/1.2+(textSize - i) * value));
                //自定义的Span文本空行
                for (Integer intValue : list) {
                    int intValue2 = intValue.intValue();
                    // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE; every span shares the same
                    // drawable and bounds.
                    spannableString.setSpan(new ImageSpan(drawable), intValue2 + 1, intValue2 + 2, 33);
                }

                textView.setText(spannableString);
            } catch (Exception e) {
            }
        }


    }

    @Override
    protected void onViewClick2(View v) {

    }

    @Override
    protected void onThemeApplied(int themeconfig) {
        super.onThemeApplied(themeconfig);
        switch (themeconfig) {
            case 2:
            case 3:
                view.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                params.topMargin=0;
                params.leftMargin=(int) DimensionPixelUtil.dip2px(getContext(),16f);
                textViewTitle.setLayoutParams(params);
                textViewTitle.setGravity(Gravity.LEFT);
                layoutView.setBackgroundResource(R.drawable.bg_000000_12);
                textViewName.setTextColor(Color.WHITE);
                textViewTitle.setTextColor(Color.WHITE);
                textViewContent.setTextColor(Color.WHITE);
                break;
            case 4:
                view.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams params2=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                params2.topMargin=0;
                params2.leftMargin=(int) DimensionPixelUtil.dip2px(getContext(),16f);
                textViewTitle.setLayoutParams(params2);
                textViewTitle.setGravity(Gravity.LEFT);
                layoutView.setBackgroundResource(R.drawable.bg_1e1033_12);
                textViewName.setTextColor(Color.WHITE);
                textViewTitle.setTextColor(Color.WHITE);
                textViewContent.setTextColor(Color.WHITE);
                break;
        }
    }

    @Override
    protected void onViewReady() {

    }

    @Override
    protected void initData() {
        presenter=new UserRecommendPresenter(this);
        position = getArguments().getInt("position");
        bookList = (ArrayList<StroreBookcLable.Book>) getArguments().getSerializable("bean");
        // An empty list or an index past its end skips the request, so no name or content is set.
        if (bookList != null&&bookList.size()>0&&position<bookList.size()) {
            // The list's name appears at once; setBookInfoData later overwrites it with the
            // fetched book's name.
            textViewName.setText(bookList.get(position).getName());
            String book_id=bookList.get(position).getBook_id();
            presenter.requestBookInfo(book_id);
        }
    }
    //获取书籍信息展示
    @Override
    public void setBookInfoData(InfoBookItem infoBookItem) {
        InfoBook book=infoBookItem.book;
        textViewName.setText(book.getName());
        textViewTitle.setText(book.chapterOneTitle);
        // Line-spacing mode is read from preferences and is 2.8 when unset. The size passed on is
        // (int)(14*mode), so 39.2 is cast to 39, with 7 as the offset i.
        float spaceMode = SharedPreUtils.getInstance().getFloat("linespacingmode", 2.8f);
        // Null or empty content skips the call, so the content view keeps what it showed before.
        if(!TextUtils.isEmpty(book.chapterOneContent)){
            setParagraphSpacing(getActivity(),textViewContent,book.chapterOneContent,(int) (14f*spaceMode),7);
        }
    }

    @Override
    protected void initLoaddingDialog(View rootView) {
        super.initLoaddingDialog(rootView);
        textViewName = (TextView) rootView.findViewById(R.id.rec_book_name_te);
        textViewTitle = (TextView) rootView.findViewById(R.id.rec_book_title);
        textViewContent = (TextView) rootView.findViewById(R.id.rec_book_content);
        layoutView = (LinearLayout) rootView.findViewById(R.id.layout_preview);
        view =  rootView.findViewById(R.id.view_line);
    }

    @Override
    protected int resolveLayoutRes(int themeconfig) {
        return R.layout.fragment_recommend;
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }


}
