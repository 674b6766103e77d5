/*
 * Binds five WebViewActivity fields by id: the web view, return and close views, title text and
 * refresh layout. It reads them from the decor view or from a given root. findRequiredViewAsType
 * fails when an id is missing or the view has another type. No click listeners are set, so unbind
 * only nulls the fields, and a second call throws.
 */
package com.ixderen.read.noveltells.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixderen.read.noveltells.activity.view.LollipopFixedWebView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.dorretra.R;

public class WebViewActivity_ViewBinding implements Unbinder {
  private WebViewActivity target;

  @UiThread
  public WebViewActivity_ViewBinding(WebViewActivity target) {
    // A decor view root requires the content view to be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebViewActivity_ViewBinding(WebViewActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.mWebView, "field 'webView'", LollipopFixedWebView.class);
    target.mReturnView = Utils.findRequiredViewAsType(source, R.id.mReturnView, "field 'mReturnView'", RelativeLayout.class);
    target.mCloseView = Utils.findRequiredViewAsType(source, R.id.mCloseView, "field 'mCloseView'", RelativeLayout.class);
    target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.mTitleTV, "field 'mTitleTV'", TextView.class);
    target.webRefreshCon = Utils.findRequiredViewAsType(source, R.id.web_refreshCon, "field 'webRefreshCon'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebViewActivity target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.mReturnView = null;
    target.mCloseView = null;
    target.mTitleTV = null;
    target.webRefreshCon = null;
  }
}
