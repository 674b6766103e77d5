/*
 * Wires the settings screen's views into a SettingsActivity and later releases them. The
 * constructor looks up four views by id from a root view, which is the window's decor view unless
 * one is passed in, and stores them in the activity's fields. The back and about-us views also get
 * click listeners that call the activity's onClick. unbind() reverses all of this once: it clears
 * the fields and detaches both listeners.
 */
package com.ixderen.read.noveltells.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorretra.R;

public class SettingsActivity_ViewBinding implements Unbinder {
  private SettingsActivity target;

  /**
   * Kept only so unbind() can remove their click listeners; the other two views get no listener.
   */
  private View titlebarBackObj;
  private View aboutUsObj;

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target) {
    // Uses the whole window as the search root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    this.target = target;

    // A missing id throws here, and castView throws if the view is not a LinearLayout, so the
    // layout must provide this id with that type.
    View titlebar_backRes = Utils.findRequiredView(source, R.id.titlebar_back, "field 'titlebar_back' and method 'onClick'");
    target.titlebar_back = Utils.castView(titlebar_backRes, R.id.titlebar_back, "field 'titlebar_back'", LinearLayout.class);
    this.titlebarBackObj = titlebar_backRes;
    // Both click listeners call the same onClick, which gets the clicked view and must use it to
    // tell the two apart; the debouncing listener drops clicks that arrive in quick succession.
    titlebar_backRes.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });

    target.titlebar_text = Utils.findRequiredViewAsType(source, R.id.titlebar_text, "field 'titlebar_text'", TextView.class);

    View about_usRes = Utils.findRequiredView(source, R.id.about_us, "field 'aboutUs' and method 'onClick'");
    target.aboutUs = Utils.castView(about_usRes, R.id.about_us, "field 'aboutUs'", LinearLayout.class);
    this.aboutUsObj = about_usRes;
    about_usRes.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });

    target.autoCheckbox = Utils.findRequiredViewAsType(source, R.id.auto_checkbox, "field 'autoCheckbox'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared."); this.target = null;target.titlebar_back = null;
    target.titlebar_text = null;
    target.aboutUs = null;
    target.autoCheckbox = null;

    // Removing the listener stops the view from keeping the anonymous listener, and through it the
    // activity, reachable.
    titlebarBackObj.setOnClickListener(null);
    this.titlebarBackObj = null;

    aboutUsObj.setOnClickListener(null);
    this.aboutUsObj = null;
  }
}
