/*
 * Bottom bar of the fans screen, showing the current user's avatar, name and a line of text next
 * to a gift button whose background follows the app theme. bindViews finds the children and
 * applies theming, which also puts a theme-specific default avatar in place. bindData then fills
 * in the user and stores the book id. Tapping the gift button asks the presenter to show the gift
 * dialog for that book.
 */
package com.ixderen.read.noveltells.view.store;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixderen.read.noveltells.bean.FansListBean;
import com.ixderen.read.noveltells.presenter.FansPresenter;
import com.ixderen.read.noveltells.utils.StringUtil;
import com.ixderen.read.noveltells.view.GlideImageLoader;
import com.dorretra.R;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.AppThemesUtils;

public class FansBottomView extends BaseViewGroup {

    private ImageView imageView;
    private TextView textViewName, textViewText, textViewGift;

    private FansPresenter presenter;
    private String bookID;
    private int appTheme;

    public FansBottomView(@NonNull Context context) {
        super(context);
    }

    public FansBottomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FansBottomView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int resolveLayoutRes(int layoutId) {
        return R.layout.view_fans_bottom;
    }

    @Override
    protected void bindViews(View view) {

        imageView = view.findViewById(R.id.user_head);
        textViewName = view.findViewById(R.id.user_name);
        textViewText = view.findViewById(R.id.user_text);
        textViewGift = view.findViewById(R.id.to_gifts);

        setAppTheme();

    }

    private void setAppTheme() {

        int theme = AppThemesUtils.getInstance().getAppTheme();
        // Cached so that setAvaterData, which bindData also calls, picks the same theme's default
        // head.
        this.appTheme = theme;
        // Themes 1 and 2 share the pink gift background and theme 3 uses purple; other values keep
        // the layout's background.
        if (theme == 1 || theme == 2) {

            textViewGift.setBackgroundResource(R.drawable.bg_fa7199_17);

        } else if (theme == 3) {

            textViewGift.setBackgroundResource(R.drawable.bg_b348fe_17);

        }

        // Shows a default avatar before any user is bound.
        setAvaterData(imageView);

    }

    @Override
    protected void initViews() {

        this.appTheme = AppThemesUtils.getInstance().getAppTheme();

    }

    @Override
    protected void initListeners() {

        textViewGift.setOnClickListener(this);

    }

    @Override
    protected void onViewClick3(View v) {

        // Both a presenter and a non-empty book id (set by bindData) are needed; otherwise the tap
        // is ignored.
        if (this.presenter == null || TextUtils.isEmpty(this.bookID)) {
            return;
        }

        if (v.getId() == R.id.to_gifts) {

            this.presenter.showGiftDialog(this.bookID);

        }

    }

    public void bindData(FansListBean.User user, String bookID) {

        this.bookID = bookID;

        textViewName.setText(user.getNickname());
        textViewText.setText(user.getText());

        // With no avatar URL the default head is set explicitly, which also replaces an image left
        // over from an earlier bind.
        if(StringUtil.isNotEmpty(user.getAvatar())){

            GlideImageLoader.setHeadImage(context, user.getAvatar(), imageView);

        }else{

            setAvaterData(imageView);

        }
    }

    public void setPresenter(FansPresenter presenter) {

        this.presenter = presenter;

    }

    private void setAvaterData(ImageView imageView){

        // Theme 1 gets its own head and themes 2 and 3 share one. Every other value, 4 included,
        // falls back to the generic head.
        if(this.appTheme == 1){

            imageView.setImageResource(R.mipmap.icon_def_head_fornovel);

        }else if(this.appTheme == 2 || this.appTheme == 3){

            imageView.setImageResource(R.mipmap.icon_def_head_heynovel);

        }else{

            imageView.setImageResource(R.mipmap.icon_def_head);

        }
    }
}
