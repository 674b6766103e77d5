/*
 * Shows one followed author: avatar, name, a line with story and follower counts, an unfollow
 * button, and a selection checkbox for edit mode. bindData fills the row and keeps the
 * FollowBean.List item. onViewClick3 sends taps on the row or on the unfollow button to the
 * FollowPresenter together with that item. Whether a row tap selects the item or opens the author
 * page depends only on whether bindData made the checkbox visible. Taps do nothing until both
 * setPresenter and bindData have been called.
 */
package com.ixderen.read.noveltells.view.mine;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixderen.read.noveltells.bean.FollowBean;
import com.ixderen.read.noveltells.presenter.FollowPresenter;
import com.ixderen.read.noveltells.utils.StringUtil;
import com.ixderen.read.noveltells.view.GlideImageLoader;
import com.dorretra.R;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.AppThemesUtils;

public class FollowItemView extends BaseViewGroup {

    private CheckBox checkBox;

    private ConstraintLayout layoutItem;

    private ImageView imageView;

    private TextView textViewName, textViewDesc, textViewUnFollow;

    private FollowPresenter presenter;

    /**
     * The item bound last, passed back to the presenter on each click.
     */
    private FollowBean.List list;

    private int appTheme;

    public FollowItemView(@NonNull Context context) {
        this(context, null);
    }

    public FollowItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FollowItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Theme 1 swaps the checkbox drawable and theme 4 gives the item area a rounded background;
     * other themes leave the layout as it is. bindViews calls this for every theme, after the
     * views have been looked up.
     */
    private void setAppTheme() {
        final int theme = AppThemesUtils.getInstance().getAppTheme();
        appTheme = theme;

        if(theme == 1){
            checkBox.setBackgroundResource(R.drawable.selector_shelf_checkbox_fornovel);
        }else if(appTheme == 4){
            layoutItem.setBackgroundResource(R.drawable.bg_2a1543_10);
        }
    }

    @Override
    protected int resolveLayoutRes(int appTheme) {
        // Themes 2, 3 and 4 share one layout, and theme 2 also clears enabledFlag; any other value
        // uses the default layout.
        if(appTheme == 2){
            enabledFlag = false;
            return R.layout.view_follow_item_heynovel;
        }
        if(appTheme == 3 || appTheme == 4){
            return R.layout.view_follow_item_heynovel;
        }
        return R.layout.view_follow_item;
    }

    @Override
    protected void bindViews(View contentView) {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);

        layoutItem = contentView.findViewById(R.id.layout_detail);
        checkBox = contentView.findViewById(R.id.follow_check);
        imageView = contentView.findViewById(R.id.follow_ava);
        textViewName = contentView.findViewById(R.id.follow_name);
        textViewDesc = contentView.findViewById(R.id.follow_text);
        textViewUnFollow = contentView.findViewById(R.id.follow_unfollow);

        setAppTheme();

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {
        // The whole row listens for taps, so any tap outside the unfollow button reaches
        // onViewClick3 with the row itself as v.
        setOnClickListener(this);
        textViewUnFollow.setOnClickListener(this);
    }

    @Override
    protected void onViewClick3(View v) {
        if (presenter == null || list == null) {
            return;
        }
        if (v.getId() == R.id.follow_unfollow) {
            presenter.unFollowList(list);
        } else {
            // Checkbox visibility serves as the edit-mode flag: when visible, a tap toggles
            // selection; when hidden, a tap opens the author page.
            if(checkBox.getVisibility() == VISIBLE){
                presenter.setItemSelectStatus(list);
            }else{
                presenter.skipToAuthorPage(list);
            }
        }
    }

    public void bindData(FollowBean.List list, boolean isEdit) {
        this.list = list;
        // When the avatar URL is empty, a bundled head image is chosen by theme: one for theme 1,
        // one shared by themes 2, 3 and 4, and a default for all others.
        if(StringUtil.isNotEmpty(list.getAvatar())){
            GlideImageLoader.setHeadImage(context, list.getAvatar(), imageView);
        }else{
             int theme = AppThemesUtils.getInstance().getAppTheme();
            if(theme == 1){
                imageView.setImageResource(R.mipmap.icon_def_head_fornovel);
            }else if(theme == 2 ||
                     theme == 3 ||
                     theme == 4){
                imageView.setImageResource(R.mipmap.icon_def_head_heynovel);
            }else{
                imageView.setImageResource(R.mipmap.icon_def_head);
            }
        }
        textViewName.setText(list.getUsername());
        // Joins the two counts into text such as "12 stories · 340 followers".
        textViewDesc.setText(list.getBook_num() + " stories · " + list.getFollow_num() + " followers");

        // The checkbox itself is never clickable, so taps on it go to the row's handler. In edit
        // mode it only mirrors list.isSelected().
        if(isEdit){
            checkBox.setClickable(false);
            checkBox.setChecked(list.isSelected());
            checkBox.setVisibility(VISIBLE);
        }else {
            checkBox.setClickable(false);
            checkBox.setVisibility(GONE);
        }
    }

    public void setPresenter(FollowPresenter presenter) {
        this.presenter = presenter;
    }
}
