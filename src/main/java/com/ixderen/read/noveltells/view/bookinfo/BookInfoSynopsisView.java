/*
 * Shows a book's synopsis with custom paragraph spacing. When the text runs past three lines it is
 * cut to three with an arrow, and a tap switches between collapsed and expanded. bindData formats
 * the description through setParagraphSpacing, then posts a check that runs after layout to decide
 * whether to truncate. The click handler flips mState between SHRINK_UP_STATE and SPREAD_STATE and
 * sets maxLines and the arrow to match. The update-frequency label is filled only for books not
 * marked finished.
 */
package com.ixderen.read.noveltells.view.bookinfo;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.ixderen.read.noveltells.bean.InfoBook;
import com.ixderen.read.noveltells.newreader.manager.ReadSettingManager;
import com.ixderen.read.noveltells.newreader.utils.SharedPreUtils;
import com.dorretra.R;

import java.util.ArrayList;
import java.util.List;

import ixderen.read.lib_common.activity.BaseViewGroup;

public class BookInfoSynopsisView extends BaseViewGroup {
    private ImageView imageViewMark;
    private TextView textViewTitle;
    private TextView textViewUpdate;
    private TextView textViewContent;
    private ImageView imageViewJt;
    /**
     * 当前状态
     */
    private int mState = BookInfoSynopsisView.SHRINK_UP_STATE;
    /**
     * 伸展状态
     */
    private static final int SPREAD_STATE = 2;
    /**
     * 收缩状态
     */
    private static final int SHRINK_UP_STATE = 1;
    /**
     * 简介默认显示行数
     */
    private static final int VIDEO_CONTENT_DESC_MAX_LINE = 3;
    private int appTheme;

    public BookInfoSynopsisView(@NonNull Context context) {
        this(context, null);
    }

    public BookInfoSynopsisView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookInfoSynopsisView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {

    }

    /**
     * Widens the gap after each line break. Every "\n" becomes "\n\r", and each "\r" is covered by
     * a 1px-wide ImageSpan whose height sets the extra space. Text with no newline is set as is.
     * context may be null, and then the TextView's own context supplies the drawable and density.
     */
    private void setParagraphSpacing(Context context, TextView textView, String content,int sp,int basicSpacing){
        String tipSymbol = "\n";
        String tagSymbol = "\n\r";
        if (!content.contains(tipSymbol)) {
            textView.setText(content);
        }else {
            content = content.replace(tipSymbol,tagSymbol);
            int index = content.indexOf(tagSymbol);
            List<Integer> indexList = new ArrayList<>();
            indexList.add(index);
            // Searching from index + 2 steps past the two-character tag just found, so each break
            // is recorded once. The loop ends at the first -1.
            while(index != -1) {
                index = content.indexOf(tagSymbol, index + 2);
                if (index != -1) {
                    indexList.add(index);
                }
            }
            float lineHeight = textView.getLineHeight();
            SpannableString spanStr = new SpannableString(content);
            Resources res;
            Drawable drawable;
            float density;
            if (context == null) {
                drawable = ContextCompat.getDrawable(textView.getContext(), R.drawable.paragraph_space);
                res = textView.getContext().getResources();
                density = res.getDisplayMetrics().density;
            }else {
                drawable = ContextCompat.getDrawable(context, R.drawable.paragraph_space);
                res = context.getResources();
                density = res.getDisplayMetrics().density;
            }
            // Height = (lineHeight - basicSpacing*density)/1.2 + (sp - basicSpacing)*density. For
            // example, lineHeight 50, density 2, basicSpacing 15 and sp 39 give (50-30)/1.2 =
            // 16.67 plus 24*2 = 48, so 64.67, truncated to 64px. All spans share this one drawable
            // and its bounds.
            drawable.setBounds(0, 0, 1, (int) ((lineHeight - basicSpacing * density) / 1.2 + (sp - basicSpacing) * density));
            for (int i : indexList) {
                // i is the position of the "\n", so the range i+1 to i+2 covers only the "\r"
                // after it.
                spanStr.setSpan(new ImageSpan(drawable), i+1, i+2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setText(spanStr);
        }
    }

    @Override
    protected int resolveLayoutRes(int appTheme) {
        this.appTheme = appTheme;
        // Theme 4 is not folded into 3 in this view. The layout test and setViewAppTheme both
        // check 3 and 4 separately.
        if(2 == appTheme || 3 == appTheme || 4 == appTheme){
            return R.layout.view_synopsis_heynovel;
        }
        return R.layout.view_synopsis;
    }

    /**
     * Theme 1 gets its own marker image and color_FA7199 update text. Themes 3 and 4 get
     * color_b348fe text. Other themes keep the layout's styling.
     */
    private void setViewAppTheme() {
        if (1 == appTheme) {
            imageViewMark.setImageResource(R.mipmap.zhixian_fornovel);
            textViewUpdate.setTextColor(getResources().getColor(R.color.color_FA7199));
        } else if (3 == appTheme || 4 == appTheme) {
            textViewUpdate.setTextColor(getResources().getColor(R.color.color_b348fe));
        }
    }

    @Override
    protected void bindViews(View view) {
        // Full width and content height, so the view grows when the synopsis expands.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        imageViewMark = (ImageView) view.findViewById(R.id.imageview_synopsis);
        textViewTitle = (TextView) view.findViewById(R.id.textview_title);
        textViewUpdate = (TextView) view.findViewById(R.id.update_frequency);
        textViewContent = (TextView) view.findViewById(R.id.dynamic_content);
        imageViewJt = (ImageView) view.findViewById(R.id.imageview_jt);
        setViewAppTheme();


    }

    @Override
    protected void initListeners() {
        textViewContent.setOnClickListener(this);
    }

    public void bindData(InfoBook informations) {
        // sp is the stored "linespacingmode" value times 14. With the default 2.8 this gives
        // (int)39.2 = 39. basicSpacing is the reader's line-spacing mode times 14 times 0.4,
        // truncated to int.
        float spacing = SharedPreUtils.getInstance().getFloat("linespacingmode", 2.8f);
        // A null or empty description2 leaves the previous text in place. informations itself must
        // not be null.
        if(!TextUtils.isEmpty(informations.description2)){
            setParagraphSpacing(context,textViewContent,informations.description2,(int)(spacing*14),(int)(ReadSettingManager.getInstance().getLineSpacingMode()*14*0.4));
        }
        // Posted so the line count is read after the new text has been laid out. Before layout,
        // getLineCount does not reflect wrapping.
        textViewContent.post(new Runnable() {
            @Override
            public void run() {
                if (textViewContent.getLineCount() > VIDEO_CONTENT_DESC_MAX_LINE) {
                    textViewContent.setMaxLines(VIDEO_CONTENT_DESC_MAX_LINE);
                    imageViewJt.setVisibility(View.VISIBLE);
                } else {
                    imageViewJt.setVisibility(View.GONE);
                }
            }
        });
        // For books where is_finished is not 0, the update label is left untouched.
        if (informations.is_finished == 0) {
            textViewUpdate.setText(informations.update_frequency);
        }
    }


    @Override
    protected void onViewClick3(View v) {
        int id = v.getId();
        if (id == R.id.dynamic_content) {// 点击内容描述事件
            // mState belongs to each instance, so a new view starts in the collapsed state.
            if (mState == SPREAD_STATE) {
                textViewContent.setMaxLines(VIDEO_CONTENT_DESC_MAX_LINE);
                textViewContent.requestLayout();
                // After collapsing, the arrow comes back only if the text has more than three
                // lines.
                imageViewJt.setVisibility(textViewContent.getLineCount() > VIDEO_CONTENT_DESC_MAX_LINE ? View.VISIBLE : View.GONE);
                mState = SHRINK_UP_STATE;
            } else if (mState == SHRINK_UP_STATE) {
                // Integer.MAX_VALUE lifts the line limit so the whole synopsis shows.
                textViewContent.setMaxLines(Integer.MAX_VALUE);
                textViewContent.requestLayout();
                imageViewJt.setVisibility(View.GONE);
                mState = SPREAD_STATE;
            }
        }
    }
}
