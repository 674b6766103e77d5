/*
 * Binds views from a SettingDialog's window to the dialog's fields and sends their clicks to the
 * dialog's onClick method, using ButterKnife helpers. The one-argument constructor searches under
 * the window's decor view, and the two-argument one searches from any given root. Thirteen
 * clickable views get a debouncing listener and are also kept in this object's own fields, so
 * unbind can detach those listeners later. unbind nulls every bound field on the dialog, and
 * calling it a second time throws.
 */
package com.ixderen.read.noveltells.newreader.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixderen.read.noveltells.view.IndicatorSeekBar;
import com.dorretra.R;

public class SettingDialog_ViewBinding implements Unbinder {
  /**
   * The dialog whose fields are filled in. unbind sets it to null, which is how a second unbind
   * call is detected.
   */
  private SettingDialog target;

  /**
   * Kept apart from the dialog's field so unbind can still clear the click listener after it has
   * nulled the dialog's fields; the twelve fields below work the same way.
   */
  private View tvSubtractView;
  private View tvAddView;
  private View ivBgDefaultView;
  private View ivBg1View;
  private View ivBg2View;
  private View ivBg3View;
  private View ivBg4View;
  private View slideLlView;
  private View scrollLlView;
  private View flipLlView;
  private View systemTeLlView;
  private View santepheapTeLlView;
  private View metalTeLlView;

  @UiThread
  public SettingDialog_ViewBinding(SettingDialog target) {
    // Every required id below must already be in the window's view tree when this runs, or the
    // lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingDialog_ViewBinding(final SettingDialog target, View source) {
    this.target = target;

    // Reused for each view that needs both a field assignment and a click listener.
    View view;
    // The description string is used only in the exception that findRequiredView throws when the
    // id is not found under source.
    view = Utils.findRequiredView(source, R.id.tv_subtract, "field 'tv_subtract' and method 'onClick'");
    // castView checks that the found view is a TextView and throws with the field description if
    // it is not, so a layout mismatch fails here rather than later at the use site.
    target.tv_subtract = Utils.castView(view, R.id.tv_subtract, "field 'tv_subtract'", TextView.class);
    tvSubtractView = view;
    // The debouncing listener ignores rapid repeated clicks, so a burst of taps on this control
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All thirteen clickable views share this one handler, so onClick must tell them apart
        // from the view it receives, for example by its id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add, "field 'tv_add' and method 'onClick'");
    target.tv_add = Utils.castView(view, R.id.tv_add, "field 'tv_add'", TextView.class);
    tvAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_bg_default, "field 'iv_bg_default' and method 'onClick'");
    // The background choice views are assigned as plain View with no cast, so any view type under
    // these ids is accepted.
    target.iv_bg_default = view;
    ivBgDefaultView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_bg_1, "field 'iv_bg1' and method 'onClick'");
    target.iv_bg1 = view;
    ivBg1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_bg_2, "field 'iv_bg2' and method 'onClick'");
    target.iv_bg2 = view;
    ivBg2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_bg_3, "field 'iv_bg3' and method 'onClick'");
    target.iv_bg3 = view;
    ivBg3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_bg_4, "field 'iv_bg4' and method 'onClick'");
    target.iv_bg4 = view;
    ivBg4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views bound without a listener are not kept in this object, because unbind only has to null
    // the dialog's fields for them.
    target.iv_bg_default_select = Utils.findRequiredViewAsType(source, R.id.iv_bg_default_select, "field 'iv_bg_default_select'", ImageView.class);
    target.iv_bg1_select = Utils.findRequiredViewAsType(source, R.id.iv_bg_1_select, "field 'iv_bg1_select'", ImageView.class);
    target.iv_bg2_select = Utils.findRequiredViewAsType(source, R.id.iv_bg_2_select, "field 'iv_bg2_select'", ImageView.class);
    target.iv_bg3_select = Utils.findRequiredViewAsType(source, R.id.iv_bg_3_select, "field 'iv_bg3_select'", ImageView.class);
    target.iv_bg4_select = Utils.findRequiredViewAsType(source, R.id.iv_bg_4_select, "field 'iv_bg4_select'", ImageView.class);
    target.flipSimulation = Utils.findRequiredViewAsType(source, R.id.flip_simulation, "field 'flipSimulation'", TextView.class);
    target.tv_slide = Utils.findRequiredViewAsType(source, R.id.tv_slide, "field 'tv_slide'", TextView.class);
    target.tv_shangxia = Utils.findRequiredViewAsType(source, R.id.tv_shangxia, "field 'tv_shangxia'", TextView.class);
    // Bound as a plain View with no type check, like slideView, scrollView, flipView and the other
    // *View fields below.
    target.dialog_read_setting_layout = Utils.findRequiredView(source, R.id.dialog_read_setting_layout, "field 'dialog_read_setting_layout'");
    view = Utils.findRequiredView(source, R.id.slide_ll, "field 'slideLl' and method 'onClick'");
    target.slideLl = Utils.castView(view, R.id.slide_ll, "field 'slideLl'", LinearLayout.class);
    slideLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.scroll_ll, "field 'scrollLl' and method 'onClick'");
    target.scrollLl = Utils.castView(view, R.id.scroll_ll, "field 'scrollLl'", LinearLayout.class);
    scrollLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.sizeLl = Utils.findRequiredViewAsType(source, R.id.size_ll, "field 'sizeLl'", LinearLayout.class);
    target.scrollTypeLl = Utils.findRequiredViewAsType(source, R.id.scroll_type_ll, "field 'scrollTypeLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.flip_ll, "field 'flipLl' and method 'onClick'");
    target.flipLl = Utils.castView(view, R.id.flip_ll, "field 'flipLl'", LinearLayout.class);
    flipLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These three plain Views are bound with no cast and no listener.
    target.slideView = Utils.findRequiredView(source, R.id.slide_view, "field 'slideView'");
    target.scrollView = Utils.findRequiredView(source, R.id.scroll_view, "field 'scrollView'");
    target.flipView = Utils.findRequiredView(source, R.id.flip_view, "field 'flipView'");
    target.systemTe = Utils.findRequiredViewAsType(source, R.id.system_te, "field 'systemTe'", TextView.class);
    view = Utils.findRequiredView(source, R.id.system_te_ll, "field 'systemTeLL' and method 'onClick'");
    target.systemTeLL = Utils.castView(view, R.id.system_te_ll, "field 'systemTeLL'", LinearLayout.class);
    systemTeLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.systemView = Utils.findRequiredView(source, R.id.system_view, "field 'systemView'");
    target.santepheapTe = Utils.findRequiredViewAsType(source, R.id.santepheap_te, "field 'santepheapTe'", TextView.class);
    view = Utils.findRequiredView(source, R.id.santepheap_te_ll, "field 'santepheapTeLl' and method 'onClick'");
    target.santepheapTeLl = Utils.castView(view, R.id.santepheap_te_ll, "field 'santepheapTeLl'", LinearLayout.class);
    santepheapTeLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.santepheapView = Utils.findRequiredView(source, R.id.santepheap_view, "field 'santepheapView'");
    target.metalTe = Utils.findRequiredViewAsType(source, R.id.metal_te, "field 'metalTe'", TextView.class);
    view = Utils.findRequiredView(source, R.id.metal_te_ll, "field 'metalTeLl' and method 'onClick'");
    target.metalTeLl = Utils.castView(view, R.id.metal_te_ll, "field 'metalTeLl'", LinearLayout.class);
    metalTeLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.metalView = Utils.findRequiredView(source, R.id.metal_view, "field 'metalView'");
    // findRequiredViewAsType does the lookup and the type check in one step, so a different class
    // under this id throws here.
    target.sizeSeekBar = Utils.findRequiredViewAsType(source, R.id.indicator_seek_bar, "field 'sizeSeekBar'", IndicatorSeekBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingDialog target = this.target;
    // A second call stops here, before it would call setOnClickListener on the view fields that
    // the first call already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work so the check above catches every later call.
    this.target = null;

    // Nulling the dialog's fields drops its references into the view tree once the binding is
    // released.
    target.tv_subtract = null;
    target.tv_add = null;
    target.iv_bg_default = null;
    target.iv_bg1 = null;
    target.iv_bg2 = null;
    target.iv_bg3 = null;
    target.iv_bg4 = null;
    target.iv_bg_default_select = null;
    target.iv_bg1_select = null;
    target.iv_bg2_select = null;
    target.iv_bg3_select = null;
    target.iv_bg4_select = null;
    target.flipSimulation = null;
    target.tv_slide = null;
    target.tv_shangxia = null;
    target.dialog_read_setting_layout = null;
    target.slideLl = null;
    target.scrollLl = null;
    target.sizeLl = null;
    target.scrollTypeLl = null;
    target.flipLl = null;
    target.slideView = null;
    target.scrollView = null;
    target.flipView = null;
    target.systemTe = null;
    target.systemTeLL = null;
    target.systemView = null;
    target.santepheapTe = null;
    target.santepheapTeLl = null;
    target.santepheapView = null;
    target.metalTe = null;
    target.metalTeLl = null;
    target.metalView = null;
    target.sizeSeekBar = null;

    // Each anonymous listener holds the dialog as target, so removing it drops the view's path
    // back to the dialog. Nulling the field afterwards releases the view from this binding.
    tvSubtractView.setOnClickListener(null);
    tvSubtractView = null;
    tvAddView.setOnClickListener(null);
    tvAddView = null;
    ivBgDefaultView.setOnClickListener(null);
    ivBgDefaultView = null;
    ivBg1View.setOnClickListener(null);
    ivBg1View = null;
    ivBg2View.setOnClickListener(null);
    ivBg2View = null;
    ivBg3View.setOnClickListener(null);
    ivBg3View = null;
    ivBg4View.setOnClickListener(null);
    ivBg4View = null;
    slideLlView.setOnClickListener(null);
    slideLlView = null;
    scrollLlView.setOnClickListener(null);
    scrollLlView = null;
    flipLlView.setOnClickListener(null);
    flipLlView = null;
    systemTeLlView.setOnClickListener(null);
    systemTeLlView = null;
    santepheapTeLlView.setOnClickListener(null);
    santepheapTeLlView = null;
    metalTeLlView.setOnClickListener(null);
    metalTeLlView = null;
  }
}
