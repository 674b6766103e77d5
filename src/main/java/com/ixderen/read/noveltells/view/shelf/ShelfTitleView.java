/*
 * Shelf header with an earn-coupons area, an edit icon and a done label; it reports edit-mode
 * changes and coupon taps to ShelfPresenter. resolveLayoutRes stores the theme and chooses between
 * two layouts. bindViews wires every view in the coupons Group, and initViews loads an animated
 * coupon image only for the default theme. isCheckMode starts true, which blocks showEditView and
 * hideEditView until setCheckMode(false) is called.
 */
package com.ixderen.read.noveltells.view.shelf;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixderen.read.noveltells.presenter.ShelfPresenter;
import com.dorretra.R;

import ixderen.read.lib_common.activity.BaseViewGroup;

public class ShelfTitleView extends BaseViewGroup implements View.OnClickListener {

    private ShelfPresenter presenter;
    private ImageView imageViewCoupons;
    private ImageView imageViewEdit;
    private TextView textViewDone;

    private Group groupCoupons;
    private int[] groupIds;
    private int appTheme;
    /**
     * Public and true by default. While it is true the edit toggles are ignored, and hideOperView
     * removes every control.
     */
    public boolean isCheckMode = true;

    public ShelfTitleView(@NonNull Context context) {
        this(context, null);
    }

    public ShelfTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShelfTitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPresenter(ShelfPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected int resolveLayoutRes(int theme) {
        appTheme = theme;
        // Themes 2, 3 and 4 share the heynovel layout, and any other value gets the default
        // layout.
        if(appTheme == 2 || appTheme == 3 || appTheme == 4){
            return R.layout.view_shelf_title_heynovel;
        }
        return R.layout.view_shelf_title;
    }

    @Override
    protected void bindViews(View view) {
        imageViewCoupons = view.findViewById(R.id.earn_coupon);
        imageViewEdit = view.findViewById(R.id.tv_editShelf);
        textViewDone = view.findViewById(R.id.text_done);
        groupCoupons = view.findViewById(R.id.coupons_group);
        // The Group is not tapped itself, so each referenced view gets this listener, and
        // onViewClick3 matches taps against the same ids.
        groupIds = groupCoupons.getReferencedIds();
        if(groupIds != null && groupIds.length > 0){
            for (int i = 0;i<groupIds.length;i++){
                view.findViewById(groupIds[i]).setOnClickListener(this);
            }
        }
        // Themes 3 and 4 get a static coupon image here, and initViews skips them.
        if(appTheme == 3){
            imageViewCoupons.setImageResource(R.mipmap.image_earn_bk_bounovel);
        }else if(appTheme == 4){
            imageViewCoupons.setImageResource(R.mipmap.image_earn_bk_readfun);
        }
    }

    @Override
    protected void initViews() {
        if(appTheme != 2 && appTheme != 3 && appTheme != 4){
            // Only the default theme gets the animated drawable. It uses fitCenter scaling, shows
            // the system error icon on failure, loads at high priority and uses automatic disk
            // caching.
            RequestOptions options = new RequestOptions().fitCenter().error(android.R.drawable.stat_notify_error).priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
            Glide.with(this).load(R.drawable.gif_earn_coupon).apply(options).into(imageViewCoupons);
        }
    }

    @Override
    protected void initListeners() {
        imageViewEdit.setOnClickListener(this);
        textViewDone.setOnClickListener(this);
    }

    @Override
    protected void onViewClick3(View v) {
        // Entering edit mode makes the edit icon and coupons INVISIBLE rather than GONE, so the
        // header keeps its layout while done is shown. Both directions pass 1 to setShelfEditMode.
        if(v.getId() == R.id.tv_editShelf){
            imageViewEdit.setVisibility(INVISIBLE);
            groupCoupons.setVisibility(INVISIBLE);
            textViewDone.setVisibility(VISIBLE);
            if(presenter != null){
                presenter.setShelfEditMode(true,1);
            }
        }else if(v.getId() == R.id.text_done){
            textViewDone.setVisibility(GONE);
            groupCoupons.setVisibility(VISIBLE);
            imageViewEdit.setVisibility(VISIBLE);
            if(presenter != null){
                presenter.setShelfEditMode(false,1);
            }
        }else {
            // A tap on any view of the coupons group opens the task page.
            if(groupIds != null && groupIds.length > 0){
                for (int i = 0;i<groupIds.length;i++){
                    if(v.getId() == groupIds[i]){
                        if(presenter != null){
                            presenter.skipToTaskPage();
                        }
                    }
                }
            }
        }
    }

    /**
     * Mirrors edit mode in the header without notifying the presenter, and does nothing in check
     * mode.
     */
    public void showEditView(){
        if(isCheckMode){
            return;
        }
        imageViewEdit.setVisibility(INVISIBLE);
        groupCoupons.setVisibility(INVISIBLE);
        textViewDone.setVisibility(VISIBLE);
    }

    /**
     * Acts only in check mode, removing all three controls from the layout.
     */
    public void hideOperView(){
        if(isCheckMode){
            textViewDone.setVisibility(GONE);
            groupCoupons.setVisibility(GONE);
            imageViewEdit.setVisibility(GONE);
        }
    }

    /**
     * Leaves edit mode in the header with the coupons visible again. isEdit decides whether the
     * edit icon comes back; for example, false removes it.
     */
    public void hideEditView(boolean isEdit){
        if(isCheckMode){
            return;
        }
        textViewDone.setVisibility(GONE);
        groupCoupons.setVisibility(VISIBLE);
        if(isEdit){
            imageViewEdit.setVisibility(VISIBLE);
        }else {
            imageViewEdit.setVisibility(GONE);
        }
    }

    public void setCheckMode(boolean checkMode){
        this.isCheckMode = checkMode;
    }

    /**
     * Overwrites the stored theme, and only theme 1 recolours the done label. textViewDone must
     * already be bound when this is called.
     */
    public void setAppThemes(int appThemes){
        this.appTheme = appThemes;
        if(appTheme == 1){
            textViewDone.setTextColor(getContext().getColor(R.color.color_FA7199));
        }
    }
}
