/*
 * A delete bar for list screens that shows an icon and a label and opens a BaseAlertDialog for
 * confirmation when clicked. referenceViewData recolors the bar and relabels it from the current
 * selection count, and that count also decides whether a click opens the dialog or only shows a
 * short toast. Confirming the dialog calls the ClickAction set through setClickAction. deleteType
 * is read from attributes, picks the label and icon set, with types 1 and 3 handled, and is also
 * passed to the dialog.
 */
package com.ixderen.read.noveltells.view.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;
import com.ixderen.read.noveltells.utils.LanguageUtil;
import com.dorretra.R;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.AppThemesUtils;

/**
 * 通用删除按钮
 */
public class CommonDeleteView extends BaseViewGroup {
    private ImageView imageViewDelete;
    private TextView textViewDelete;
    private BaseAlertDialog dialog;
    /**
     * Notified only on confirm, because cancel does nothing here. It may be null, and then
     * confirming has no effect in this view.
     */
    private ClickAction clickAction;
    private String deleteDesc;
    private int deleteCount;  //删除数量
    private int deleteType;  //删除类型,默认为书架


    public CommonDeleteView(@NonNull Context context) {
        this(context, null);
    }

    public CommonDeleteView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonDeleteView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int resolveLayoutRes(int type) {
        return R.layout.view_shelf_delete;
    }

    @Override
    protected void bindViews(View view) {
        imageViewDelete = view.findViewById(R.id.novel_delete);
        textViewDelete = view.findViewById(R.id.shelf_book_delete_del);
    }

    @Override
    protected void initAttrs(AttributeSet attrs) {
        super.initAttrs(attrs);
        // Needs imageViewDelete and textViewDelete to be bound already, because the values are
        // applied to them at once. Index 0 is the dialog description, 1 the delete type with
        // default 1, 2 the icon with default novel_delete, and 3 the label.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonDeleteView);
        deleteDesc = typedArray.getString(0);
        int deleteResource = typedArray.getResourceId(2, R.mipmap.novel_delete);
        imageViewDelete.setImageResource(deleteResource);

        String deleteText = typedArray.getString(3);
        textViewDelete.setText(deleteText);

        deleteType = typedArray.getInt(1, 1);
        typedArray.recycle();
    }

    @Override
    protected void initViews() {
        // Built after initAttrs has set deleteType and deleteDesc, so the dialog receives those
        // values. The title is passed as an empty string.
        dialog = new BaseAlertDialog(context, deleteType, "", deleteDesc, new BaseAlertDialog.OnListener() {
            @Override
            public void onConfirm() {
                if (clickAction != null) {
                    clickAction.onConfirmDelete();
                }
            }

            @Override
            public void onCacel() {

            }
        });
    }

    @Override
    protected void initListeners() {
        setOnClickListener(this);
    }

    @Override
    protected void onViewClick3(View v) {

        // With nothing selected the dialog never opens. Types 1 and 3 show a toast, and other
        // types return silently. Only referenceViewData updates deleteCount, so it must be called
        // before a click can open the dialog.
        if (deleteCount == 0) {
            if (deleteType == 1) {
                ToastUtils.showShort("unselected book");
            } else if (deleteType == 3) {
                ToastUtils.showShort("unselected author");
            }
            return;
        }
        if (dialog != null && !dialog.isShowing()) {
                dialog.show();
        }
    }

    /**
     * 主动显示dialog
     */
    public void showDeleteDialog() {
        // Unlike a click, this skips the zero-count check.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void hideDialog(){
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


    /**
     * 刷新数据
     *
     * @param deleteCount
     */
    public void referenceViewData(int deleteCount) {
        this.deleteCount = deleteCount;
        // Colors follow the global app theme, not a layout type of this view. Themes 2, 3 and 4
        // use one palette and other values use another. A count of 0 gets the idle colors with 0
        // in the label, and any other count gets the active colors with that number. For example,
        // referenceViewData(3) with type 1 formats the shelf string with 3. Under themes 2 to 4
        // only type 1 changes the text and icon.
        int appTheme = AppThemesUtils.getInstance().getAppTheme();
        if (appTheme == 2 || appTheme == 3 || appTheme == 4) {
            if (deleteCount == 0) {
                setBackgroundResource(R.color.color_f1f2f3);
                textViewDelete.setTextColor(getResources().getColor(R.color.color_7b7c80));
                if (deleteType == 1) {
                    textViewDelete.setText(String.format(LanguageUtil.getString(context, R.string.noverfragment_shanchushuji2),0));
                    imageViewDelete.setImageResource(R.mipmap.novel_delete_heynovel);
                }
            } else {
                textViewDelete.setTextColor(Color.WHITE);
                setBackgroundResource(R.color.color_e33b3b);
                if (deleteType == 1) {
                    textViewDelete.setText(String.format(LanguageUtil.getString(context, R.string.noverfragment_shanchushuji2),deleteCount));
                    imageViewDelete.setImageResource(R.mipmap.novel_delete_co_heynovel);
                }
            }
        } else {
            if (deleteCount == 0) {
                setBackgroundResource(R.color.color_f7f8f9);
                textViewDelete.setTextColor(Color.GRAY);
                if (deleteType == 1) {
                    textViewDelete.setText(String.format(LanguageUtil.getString(context, R.string.noverfragment_shanchushuji2),0));
                    imageViewDelete.setImageResource(R.mipmap.novel_delete);
                } else if (deleteType == 3) {
                    textViewDelete.setText(String.format(LanguageUtil.getString(context, R.string.follow_quxiaoguanzhu),0));
                    imageViewDelete.setImageResource(R.mipmap.follow_delete);
                }
            } else {
                textViewDelete.setTextColor(Color.WHITE);
                setBackgroundResource(R.color.color_ff4a3d);
                if (deleteType == 1) {
                    textViewDelete.setText(String.format(LanguageUtil.getString(context, R.string.noverfragment_shanchushuji2),deleteCount));
                    imageViewDelete.setImageResource(R.mipmap.novel_delete_co);
                } else if (deleteType == 3) {
                    textViewDelete.setText(String.format(LanguageUtil.getString(context, R.string.follow_quxiaoguanzhu),deleteCount));
                    imageViewDelete.setImageResource(R.mipmap.follow_delete_co);
                }
            }
        }

    }

    /**
     * Replaces any earlier action. The dialog looks up the current one when confirm is pressed, so
     * it can be set after initViews.
     */
    public void setClickAction(ClickAction action) {
        this.clickAction = action;
    }

    public interface ClickAction {
        void onConfirmDelete();
    }
}
