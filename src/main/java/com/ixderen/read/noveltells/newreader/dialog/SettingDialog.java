/*
 * Builds the reader's bottom settings sheet, where the user changes font size, page background,
 * typeface and page-turn mode. onCreate binds the views and reads the current values from the
 * ReadSettingManager singleton. It then marks the current choices and installs the listeners. Each
 * click or seek-bar move saves the new value to that config and pushes it to the host activity's
 * PageLoader; font-size changes also go to the registered SettingListener. The dialog keeps its
 * own pageStyle and pageMode copies so a change can unmark the old choice before marking the new
 * one.
 */
package com.ixderen.read.noveltells.newreader.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.newreader.ReadActivity;
import com.ixderen.read.noveltells.newreader.manager.ReadSettingManager;
import com.ixderen.read.noveltells.newreader.page.PageLoader;
import com.ixderen.read.noveltells.newreader.page.PageMode;
import com.ixderen.read.noveltells.newreader.page.PageStyle;
import com.ixderen.read.noveltells.utils.AppThemesUtils;
import com.ixderen.read.noveltells.utils.ImageUtil;
import com.ixderen.read.noveltells.utils.Utils;
import com.ixderen.read.noveltells.view.IndicatorSeekBar;
import com.dorretra.R;

/**
 * Bottom-sheet dialog bound with ButterKnife; the views below are null until initview runs inside
 * onCreate, so no method that touches them may run before the dialog is first shown.
 */
public class SettingDialog extends Dialog {
    @BindView(R.id.dialog_read_setting_layout)
    View dialog_read_setting_layout;
    @BindView(R.id.indicator_seek_bar)
    IndicatorSeekBar sizeSeekBar;
    @BindView(R.id.tv_add)
    TextView tv_add;
    @BindView(R.id.tv_subtract)
    TextView tv_subtract;

    @BindView(R.id.iv_bg_default)
    View iv_bg_default;
    @BindView(R.id.iv_bg_1)
    View iv_bg1;
    @BindView(R.id.iv_bg_2)
    View iv_bg2;
    @BindView(R.id.iv_bg_3)
    View iv_bg3;
    @BindView(R.id.iv_bg_4)
    View iv_bg4;
    @BindView(R.id.iv_bg_default_select)
    ImageView iv_bg_default_select;
    @BindView(R.id.iv_bg_1_select)
    ImageView iv_bg1_select;
    @BindView(R.id.iv_bg_2_select)
    ImageView iv_bg2_select;
    @BindView(R.id.iv_bg_3_select)
    ImageView iv_bg3_select;
    @BindView(R.id.iv_bg_4_select)
    ImageView iv_bg4_select;

    @BindView(R.id.system_te)
    TextView systemTe;
    @BindView(R.id.system_te_ll)
    LinearLayout systemTeLL;
    @BindView(R.id.santepheap_te_ll)
    LinearLayout santepheapTeLl;
    @BindView(R.id.metal_te_ll)
    LinearLayout metalTeLl;

    @BindView(R.id.system_view)
    View systemView;
    @BindView(R.id.santepheap_view)
    View santepheapView;
    @BindView(R.id.metal_view)
    View metalView;
    @BindView(R.id.slide_view)
    View slideView;
    @BindView(R.id.scroll_view)
    View scrollView;
    @BindView(R.id.flip_view)
    View flipView;
    @BindView(R.id.santepheap_te)
    TextView santepheapTe;
    @BindView(R.id.metal_te)
    TextView metalTe;
    @BindView(R.id.tv_shangxia)
    TextView tv_shangxia;
    @BindView(R.id.flip_simulation)
    TextView flipSimulation;
    @BindView(R.id.flip_ll)
    LinearLayout flipLl;
    @BindView(R.id.slide_ll)
    LinearLayout slideLl;
    @BindView(R.id.scroll_ll)
    LinearLayout scrollLl;

    @BindView(R.id.tv_slide)
    TextView tv_slide;
    /**
     * Host state: book is kept from the constructor, mPageLoader is fetched in onCreate, mContext
     * is the reader activity and config is the shared settings singleton.
     */
    private BaseBook book;
    private PageLoader mPageLoader;
    private ReadActivity mContext;
    private ReadSettingManager config;

    /**
     * Font size in pixels, recomputed from config's sp value on every change.
     */
    private int currentFontSize;
    /**
     * Last applied mode and style; comparing against these lets setPageMode and sePageStyle skip
     * repeated picks and unmark the previous option.
     */
    private PageMode pageMode;
    private PageStyle pageStyle;
    private SettingListener mSettingListener;
    private boolean fanti;
    /**
     * Named as it stands; the accent choice in setTextColor depends on appTheme, which setAppTheme
     * fills during initview.
     */
    private float MarginMode;

    @BindView(R.id.size_ll)
    LinearLayout sizeLl;//修改字体背景
    @BindView(R.id.scroll_type_ll)
    LinearLayout scrollTypeLl;//修改上下、左右滑动模式背景

    private ProgressBar auto_read_progress_bar;
    private int appTheme;

    /**
     * The context is cast to ReadActivity, so passing any other Context throws ClassCastException
     * here; onCreate later depends on mContext to reach the PageLoader and the bar helpers.
     */
    public SettingDialog(Context context, BaseBook book) {
        this(context, R.style.setting_dialog);
        mContext = (ReadActivity) context;
        this.book = book;
    }

    /**
     * Only applies the theme; it leaves mContext and book unset, and the two-argument constructor
     * above chains through it with the settings dialog style.
     */
    public SettingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Debounce window in milliseconds for onClick; taps closer together than this are dropped.
     */
    private long AgainTime = 500;


    /**
     * Steps the size up by one sp while seek-bar progress is below 12, keeping progress and config
     * in step. Since progress is size minus 10, the cap is 22 sp: at progress 11 and size 21,
     * config becomes 22 and progress becomes 12, and a further tap does nothing.
     */
    private void addFontSize() {
        if (sizeSeekBar.getProgress() < 12) {
            // Converts size+1 before config is updated, so the pixel value and the stored sp value
            // stay the same size.
            currentFontSize = Utils.spToPx(config.getTextSize() + 1);
            config.setTextSize(config.getTextSize() + 1);
            mPageLoader.setTextSize(currentFontSize);
            sizeSeekBar.setProgress(sizeSeekBar.getProgress() + 1);
            if (null != mSettingListener) {
                mSettingListener.changeFontSize(currentFontSize);
            }
        }
    }

    /**
     * One handler for all option taps, dispatched by view id; every branch passes through the 500
     * ms debounce first.
     */
    @OnClick({
            R.id.tv_add,
            R.id.tv_subtract,
            R.id.iv_bg_default,
            R.id.iv_bg_4,
            R.id.iv_bg_3,
            R.id.iv_bg_2,
            R.id.iv_bg_1,
            R.id.system_te_ll,
            R.id.flip_ll,
            R.id.slide_ll,
            R.id.scroll_ll,
            R.id.santepheap_te_ll,
            R.id.metal_te_ll

    })
    public void onClick(View view) {
        // ClickTime starts at 0, so the first tap always passes. After an accepted tap at time t,
        // a tap at t+300 ms is ignored and one at t+600 ms is handled and becomes the new
        // reference.
        final long now = System.currentTimeMillis();
        if (now - ClickTime > AgainTime) {
            ClickTime = now;
            switch (view.getId()) {
                case R.id.tv_add:
                    addFontSize();
                    break;
                case R.id.tv_subtract:
                    subtractFontSize();
                    break;
                case R.id.iv_bg_default:
                    sePageStyle(PageStyle.BG_0);
                    break;
                case R.id.iv_bg_4:
                    sePageStyle(PageStyle.BG_4);
                    break;
                case R.id.iv_bg_3:
                    sePageStyle(PageStyle.BG_3);
                    break;
                case R.id.iv_bg_2:
                    sePageStyle(PageStyle.BG_2);
                    break;
                case R.id.iv_bg_1:
                    sePageStyle(PageStyle.BG_1);
                    break;
                // Typeface codes: 1 for the system row, 2 for the santepheap row and 3 for the
                // metal row; setTextTypeUI uses the same numbering.
                case R.id.system_te_ll:
                    setTexTypeface(1);
                    break;
                case R.id.santepheap_te_ll:
                    setTexTypeface(2);
                    break;
                case R.id.metal_te_ll:
                    setTexTypeface(3);
                    break;
                case R.id.flip_ll:
                    setPageMode(PageMode.SIMULATION);
                    break;
                case R.id.slide_ll:
                    setPageMode(PageMode.SLIDE);
                    break;
                case R.id.scroll_ll:
                    setPageMode(PageMode.SCROLL);
                    break;
            }
        }
    }

    /**
     * The order of setup matters. The layout must be set before initview binds the views, and
     * initview must run before any marking, because it sets appTheme for the accent colors. config
     * must be fetched before selectPageMode and setTextTypeUI, which read its night-mode flag.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Anchors the dialog to the bottom of the screen, and the lines below stretch the window
        // to the full display width.
        getWindow().setGravity(Gravity.BOTTOM);
        setContentView(R.layout.dialog_setting);
        initview();
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = d.getWidth();
        getWindow().setAttributes(p);
        config = ReadSettingManager.getInstance();
        currentFontSize = Utils.spToPx(config.getTextSize());
        // Seek-bar progress is the sp size minus 10, so a stored size of 16 shows as progress 6.
        sizeSeekBar.setProgress(config.getTextSize() - 10);
        pageStyle = config.getPageStyle();
        setPageStyleUi(pageStyle, true);
        pageMode = config.getPageMode();
        selectPageMode(pageMode);
        setTextTypeUI(config.getTypeface());
        // Fetched after the seek bar is positioned but before its listener is attached, so the
        // listener can always reach the loader.
        mPageLoader = mContext.getBookPage().mPageLoader;
        // Night mode switches the panel, the plus and minus labels and both row backgrounds to
        // dark resources, and sets the system bars with light icons; day mode uses the light set
        // with dark bar icons.
        if (config.isNightMode()) {
            dialog_read_setting_layout.setBackgroundColor(getContext().getResources().getColor(R.color.color_1E1E1E));
            tv_subtract.setTextColor(getContext().getResources().getColor(R.color.color_D4CFCF));
            tv_add.setTextColor(getContext().getResources().getColor(R.color.color_D4CFCF));
            sizeLl.setBackgroundResource(R.drawable.bg_1c1c1e_14);
            scrollTypeLl.setBackgroundResource(R.drawable.bg_1c1c1e_14);
            ImmersionBar.with(mContext).hideBar(BarHide.FLAG_SHOW_BAR).barColor(R.color.black_3)
                    .fullScreen(true).statusBarDarkFont(false).init();
        } else {
            dialog_read_setting_layout.setBackgroundColor(getContext().getResources().getColor(R.color.whitest));
            tv_subtract.setTextColor(getContext().getResources().getColor(R.color.color_4F4F4F));
            tv_add.setTextColor(getContext().getResources().getColor(R.color.color_4F4F4F));
            sizeLl.setBackgroundResource(R.drawable.bg_fafafa_14);
            scrollTypeLl.setBackgroundResource(R.drawable.bg_fafafa_14);
            ImmersionBar.with(mContext).hideBar(BarHide.FLAG_SHOW_BAR).barColor(R.color.white)
                    .fullScreen(true).statusBarDarkFont(true).navigationBarDarkIcon(true).init();//沉浸式栏
        }
        // Drag handler: maps progress i back to i+10 sp, saves it, applies the pixel size to the
        // loader and tells the listener, mirroring addFontSize and subtractFontSize.
        sizeSeekBar.setOnSeekBarChangeListener(new IndicatorSeekBar.OnIndicatorSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, float v) {
                config.setTextSize(i + 10);
                mPageLoader.setTextSize(Utils.spToPx(i + 10));
                if (null != mSettingListener) {
                    mSettingListener.changeFontSize(Utils.spToPx(i + 10));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // On dismissal the activity hides its settings state, and the ImmersionBar setup made for
        // this dialog is destroyed.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                mContext.hideReadSetting();
                ImmersionBar.destroy(mContext, SettingDialog.this);
            }
        });
    }

    /**
     * Time of the last accepted tap, compared against AgainTime in onClick.
     */
    private long ClickTime;

    /**
     * Mirror of addFontSize: steps down one sp only while progress is above 0, so the floor is 10
     * sp (progress 0).
     */
    private void subtractFontSize() {
        if (sizeSeekBar.getProgress() > 0) {
            currentFontSize = Utils.spToPx(config.getTextSize() - 1);
            config.setTextSize(config.getTextSize() - 1);
            mPageLoader.setTextSize(currentFontSize);
            sizeSeekBar.setProgress(sizeSeekBar.getProgress() - 1);
            if (null != mSettingListener) {
                mSettingListener.changeFontSize(currentFontSize);
            }
        }
    }


    /**
     * Does nothing if the style is already active. Otherwise it unmarks the old swatch, marks the
     * new one and saves the style both as current and as the last light style. It then asks the
     * activity to switch to day mode and has the loader redraw with the new style.
     */
    private void sePageStyle(PageStyle pageStyle) {
        if (this.pageStyle != pageStyle) {
            // Uses this.pageStyle before it is overwritten below, since that value identifies the
            // swatch to unmark.
            setPageStyleUi(this.pageStyle, false);
            setPageStyleUi(pageStyle, true);
            this.pageStyle = pageStyle;
            config.setPageStyle(pageStyle);
            config.setLastLightPageStyle(pageStyle);
            mContext.changeDayOrNight(true);
            mPageLoader.setPageStyle(pageStyle, true);
        }
    }

    /**
     * Shows or hides the check image over the swatch for the given style; the five cases cover
     * BG_0 to BG_4.
     */
    private void setPageStyleUi(PageStyle pageStyle, boolean select) {
        switch (pageStyle) {
            case BG_0:
                if (select) {
                    iv_bg_default_select.setVisibility(View.VISIBLE);
                } else {
                    iv_bg_default_select.setVisibility(View.GONE);
                }
                break;
            case BG_1:
                if (select) {
                    iv_bg1_select.setVisibility(View.VISIBLE);
                } else {
                    iv_bg1_select.setVisibility(View.GONE);
                }
                break;
            case BG_2:
                if (select) {
                    iv_bg2_select.setVisibility(View.VISIBLE);
                } else {
                    iv_bg2_select.setVisibility(View.GONE);
                }
                break;
            case BG_3:
                if (select) {
                    iv_bg3_select.setVisibility(View.VISIBLE);
                } else {
                    iv_bg3_select.setVisibility(View.GONE);
                }
                break;
            case BG_4:
                if (select) {
                    iv_bg4_select.setVisibility(View.VISIBLE);
                } else {
                    iv_bg4_select.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Skips the work when the chosen code equals the stored one. Otherwise it saves the code,
     * updates the row highlights and passes the code to the loader.
     */
    private void setTexTypeface(int type) {
        if (type != config.getTypeface()) {
            config.setTypeface(type);
            setTextTypeUI(type);
            mPageLoader.setTextTypeface(type);
        }
    }

    /**
     * Marks one typeface row: the chosen label gets the theme accent color and its indicator
     * shows, while the other two labels get the night or day unselected color and their indicators
     * are hidden. A code other than 1, 2 or 3 hides all three indicators and leaves the label
     * colors as they are.
     */
    private void setTextTypeUI(int type) {
        if (1 == type) {
            if (config.isNightMode()) {
                santepheapTe.setTextColor(mContext.getResources().getColor(R.color.color_D4CFCF));
                metalTe.setTextColor(mContext.getResources().getColor(R.color.color_D4CFCF));
            } else {
                santepheapTe.setTextColor(mContext.getResources().getColor(R.color.color_6F7070));
                metalTe.setTextColor(mContext.getResources().getColor(R.color.color_6F7070));
            }
            setTextColor(systemTe);
            systemView.setVisibility(View.VISIBLE);
            santepheapView.setVisibility(View.INVISIBLE);
            metalView.setVisibility(View.INVISIBLE);
        } else if (2 == type) {
            if (config.isNightMode()) {
                systemTe.setTextColor(mContext.getResources().getColor(R.color.color_D4CFCF));
                metalTe.setTextColor(mContext.getResources().getColor(R.color.color_D4CFCF));
            } else {
                systemTe.setTextColor(mContext.getResources().getColor(R.color.color_6F7070));
                metalTe.setTextColor(mContext.getResources().getColor(R.color.color_6F7070));
            }
            setTextColor(santepheapTe);
            systemView.setVisibility(View.INVISIBLE);
            santepheapView.setVisibility(View.VISIBLE);
            metalView.setVisibility(View.INVISIBLE);
        } else if (3 == type) {
            if (config.isNightMode()) {
                systemTe.setTextColor(mContext.getResources().getColor(R.color.color_D4CFCF));
                santepheapTe.setTextColor(mContext.getResources().getColor(R.color.color_D4CFCF));
            } else {
                systemTe.setTextColor(mContext.getResources().getColor(R.color.color_6F7070));
                santepheapTe.setTextColor(mContext.getResources().getColor(R.color.color_6F7070));
            }
            setTextColor(metalTe);
            systemView.setVisibility(View.INVISIBLE);
            santepheapView.setVisibility(View.INVISIBLE);
            metalView.setVisibility(View.VISIBLE);
        } else {
            systemView.setVisibility(View.INVISIBLE);
            santepheapView.setVisibility(View.GONE);
            metalView.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Stores the auto-read progress bar handed in by the caller.
     */
    public void setProgressBar(ProgressBar pb) {
        this.auto_read_progress_bar = pb;
    }

    /**
     * Public so callers outside the dialog can switch modes as well. The loader receives both the
     * new mode and the previous one, so this.pageMode must be updated only after that call.
     */
    public void setPageMode(PageMode pageMode) {
        if (pageMode != this.pageMode) {
            selectPageMode(pageMode);
            config.setPageMode(pageMode);
            mPageLoader.setPageMode(pageMode, this.pageMode);
            this.pageMode = pageMode;
        }
    }

    /**
     * Maps a mode to the three mode labels. SIMULATION marks the flip row and SCROLL marks the
     * tv_shangxia row. Both COVER and SLIDE mark the tv_slide row, and NONE unmarks all three.
     */
    private void selectPageMode(PageMode pageMode) {
        if (pageMode == PageMode.SIMULATION) {
            setTextViewSelect(flipSimulation, true);
            setTextViewSelect(tv_slide, false);
            setTextViewSelect(tv_shangxia, false);
        } else if (pageMode == PageMode.COVER) {
            setTextViewSelect(flipSimulation, false);
            setTextViewSelect(tv_slide, true);
            setTextViewSelect(tv_shangxia, false);
        } else if (pageMode == PageMode.SLIDE) {
            setTextViewSelect(flipSimulation, false);
            setTextViewSelect(tv_slide, true);
            setTextViewSelect(tv_shangxia, false);
        } else if (pageMode == PageMode.SCROLL) {
            setTextViewSelect(flipSimulation, false);
            setTextViewSelect(tv_slide, false);
            setTextViewSelect(tv_shangxia, true);
        } else if (pageMode == PageMode.NONE) {
            setTextViewSelect(tv_shangxia, false);
            setTextViewSelect(flipSimulation, false);
            setTextViewSelect(tv_slide, false);
        }
    }

    /**
     * Chooses the indicator bar by comparing the label reference against the three mode labels. A
     * selected label gets the accent color and its indicator shows; an unselected one gets the
     * night or day gray and its indicator becomes INVISIBLE, so the row keeps its layout space.
     */
    private void setTextViewSelect(TextView tv, Boolean isSelect) {
        if (tv == tv_shangxia) {
            if (isSelect) {
                setTextColor(tv);
                scrollView.setVisibility(View.VISIBLE);
            } else {
                if (config.isNightMode()) {
                    tv.setTextColor(getContext().getResources().getColor(R.color.color_D4CFCF));
                } else {
                    tv.setTextColor(getContext().getResources().getColor(R.color.color_6F7070));
                }
                scrollView.setVisibility(View.INVISIBLE);
            }
        } else if (tv == flipSimulation) {
            if (isSelect) {
                setTextColor(tv);
                flipView.setVisibility(View.VISIBLE);
            } else {
                if (config.isNightMode()) {
                    tv.setTextColor(getContext().getResources().getColor(R.color.color_D4CFCF));
                } else {
                    tv.setTextColor(getContext().getResources().getColor(R.color.color_6F7070));
                }
                flipView.setVisibility(View.INVISIBLE);
            }

        } else if (tv == tv_slide) {
            if (isSelect) {
                setTextColor(tv);
                slideView.setVisibility(View.VISIBLE);
            } else {
                if (config.isNightMode()) {
                    tv.setTextColor(getContext().getResources().getColor(R.color.color_D4CFCF));
                } else {
                    tv.setTextColor(getContext().getResources().getColor(R.color.color_6F7070));
                }
                slideView.setVisibility(View.INVISIBLE);
            }
        } else {
            if (isSelect) {
                setTextColor(tv);
            } else {
                if (config.isNightMode()) {
                    tv.setTextColor(getContext().getResources().getColor(R.color.color_D4CFCF));
                } else {
                    tv.setTextColor(getContext().getResources().getColor(R.color.color_6F7070));
                }
            }
        }
    }

    /**
     * Accent color for a selected label: appTheme 1 uses one accent resource and every other theme
     * value uses the default one.
     */
    private void setTextColor(TextView mTextView) {
        if (appTheme == 1) {
            mTextView.setTextColor(getContext().getColor(R.color.color_FA7199));
        } else {
            mTextView.setTextColor(getContext().getColor(R.color.color_686bfb));
        }
    }

    /**
     * The listener may stay null; each font-size path checks for null before calling it.
     */
    public void setSettingListener(SettingListener settingListener) {
        this.mSettingListener = settingListener;
    }

    /**
     * Callbacks the host implements to react to reader setting changes; font sizes are passed in
     * pixels.
     */
    public interface SettingListener {
        void changeSystemBright(Boolean isAuto, float brightness);

        void changeFontSize(int fontSize);


        void changeTypeFace(Typeface typeface);

        void changeBookBg(PageStyle pageStyle);

        void changeLineSpacing(float rowSpace);
    }

    /**
     * Binds the views first, because every line after it uses bound fields. It then gives the
     * panel rounded top corners, paints the background swatches and applies the theme accents.
     */
    private void initview() {
        ButterKnife.bind(this);
        // Arguments 8, 8, 0, 0 round only the top-left and top-right corners by 8 dp. The stroke
        // is 1 dp in the white resource color, and the fill of -1 is the ARGB int with every bit
        // set, which is opaque white.
        dialog_read_setting_layout.setBackground(setMyshapeStroke(mContext, 8, 8, 0, 0, 1, ContextCompat.getColor(mContext, R.color.white), -1));
        for (int i = 0; i <= 8; i++) {
            if (i != 5 && i != 6) {
                setBG(i);
            }
        }
        setAppTheme();
    }

    /**
     * For appTheme 1 only, this swaps every swatch check image and paints all six indicator bars
     * in that theme's accent; other themes keep the images and colors from the layout.
     */
    private void setAppTheme() {
        appTheme = AppThemesUtils.getInstance().getAppTheme();
        if (appTheme == 1) {
            iv_bg_default_select.setImageResource(R.drawable.bg_8d73fa_2);
            iv_bg1_select.setImageResource(R.drawable.bg_8d73fa_2);
            iv_bg2_select.setImageResource(R.drawable.bg_8d73fa_2);
            iv_bg3_select.setImageResource(R.drawable.bg_8d73fa_2);
            iv_bg4_select.setImageResource(R.drawable.bg_8d73fa_2);

            int bg = getContext().getColor(R.color.color_FA7199);
            systemView.setBackgroundColor(bg);
            santepheapView.setBackgroundColor(bg);
            metalView.setBackgroundColor(bg);
            slideView.setBackgroundColor(bg);
            scrollView.setBackgroundColor(bg);
            flipView.setBackgroundColor(bg);
        }
    }

    /**
     * Gives swatch index 0 to 4 its fixed background drawable; the index matches the BG_0 to BG_4
     * order used by sePageStyle, and any other number matches no case and changes nothing.
     */
    @SuppressLint("WrongConstant")
    private void setBG(int num) {
        GradientDrawable shapeBg = new GradientDrawable();
        shapeBg.setCornerRadius(10);
        shapeBg.setGradientType(GradientDrawable.RECTANGLE);
        switch (num) {
            case 0:
                iv_bg_default.setBackground(mContext.getResources().getDrawable(R.drawable.bg_ebebeb_1));
                break;
            case 1:
                iv_bg1.setBackground(mContext.getResources().getDrawable(R.drawable.bg_e8f1de_1));
                break;
            case 2:
                iv_bg2.setBackground(mContext.getResources().getDrawable(R.drawable.bg_ecf4ff_1));
                break;
            case 3:
                iv_bg3.setBackground(mContext.getResources().getDrawable(R.drawable.bg_f4f0e4_1));
                break;
            case 4:
                iv_bg4.setBackground(mContext.getResources().getDrawable(R.drawable.bg_fff5f1_1));
                break;
        }
    }

    /**
     * 设置不同半径和边框颜色
     */
    private GradientDrawable setMyshapeStroke(Context context, int tl, int tr, int br, int bl, int strokeWidth, int strokeColor, int solidColor) {
        // The radii array holds one x and one y radius for each corner, in the order top-left,
        // top-right, bottom-right, bottom-left, which is why each dp value appears twice.
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadii(new float[]{ImageUtil.dp2px(context, tl), ImageUtil.dp2px(context, tl), ImageUtil.dp2px(context, tr), ImageUtil.dp2px(context, tr),
                ImageUtil.dp2px(context, br), ImageUtil.dp2px(context, br), ImageUtil.dp2px(context, bl), ImageUtil.dp2px(context, bl)});
        // Width and radii are converted from dp to pixels so the shape looks the same size on
        // screens of any density.
        gd.setStroke(ImageUtil.dp2px(context, strokeWidth), strokeColor);  //设置边框粗细和颜色
        gd.setColor(solidColor);  //设置实心的颜色

        return gd;
    }

}
