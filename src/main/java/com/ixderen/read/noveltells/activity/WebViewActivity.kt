package com.ixderen.read.noveltells.activity

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.webkit.GeolocationPermissions
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import android.widget.ZoomButtonsController

import com.blankj.utilcode.util.BarUtils
import com.facebook.appevents.AppEventsConstants
import com.facebook.appevents.AppEventsLogger
import com.huntmobi.web2app.hm
import com.huntmobi.web2app.utils.OutNetCallback
import com.ixderen.read.noveltells.activity.view.LollipopFixedWebView
import com.ixderen.read.noveltells.eventbus.MineMessage
import com.ixderen.read.noveltells.eventbus.ReaderMessgae
import com.ixderen.read.noveltells.eventbus.RefreshWebEvent
import com.ixderen.read.noveltells.http.WebviewJSInterface
import com.ixderen.read.noveltells.newreader.manager.ChapterManager
import com.ixderen.read.noveltells.utils.CustomerSchemeUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.dorretra.R

import java.math.BigDecimal
import java.util.ArrayList
import java.util.Currency

import ixderen.read.lib_common.activity.BaseActivity
import ixderen.read.lib_common.eventbus.EventBusUtils

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WebViewActivity : BaseActivity() {
    private lateinit var webView: LollipopFixedWebView

    private lateinit var webRefreshCon: SmartRefreshLayout

    private lateinit var imageViewBack: ImageView
    private lateinit var textViewTitle: TextView

    /**
     * Set only by getControlls, which runs solely on API levels below Honeycomb.
     */
    private var zoomController: ZoomButtonsController? = null

    private var weburl: String? = null

    /**
     * Purchase amount from the intent, or -1 when the extra is missing. It is sent in the purchase
     * logs as a USD value, so 5.5f is sent as "5.5".
     */
    private var price = 0f

    /**
     * Looks up getZoomButtonsController through reflection. Any failure is printed, and
     * zoomController stays null.
     */
    private fun getControlls() {
        try {
            zoomController = Class.forName("android.webkit.WebView")
                .getMethod("getZoomButtonsController")
                .invoke(this, true) as ZoomButtonsController?
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * layoutAlgorithm and cacheMode are each assigned twice, and the later values win:
     * SINGLE_COLUMN and LOAD_NO_CACHE.
     */
    private fun initWebViewSetting() {
        val webSettings = webView.settings
        webSettings.allowFileAccess = false
        webSettings.domStorageEnabled = true
        webSettings.databaseEnabled = true
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        webSettings.javaScriptEnabled = true
        webSettings.loadWithOverviewMode = true
        webSettings.setSupportZoom(true)
        webSettings.setGeolocationEnabled(true)
        webSettings.useWideViewPort = true
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        webSettings.mediaPlaybackRequiresUserGesture = false
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        webSettings.savePassword = true
        webSettings.blockNetworkImage = false
        // Mixed HTTP and HTTPS content is allowed in compatibility mode only above API 21.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        val currentApiVersion = Build.VERSION.SDK_INT
        // From Honeycomb on, pinch zoom is enabled and the on-screen zoom buttons are hidden.
        // Older versions use the reflective path instead.
        if (currentApiVersion >= Build.VERSION_CODES.HONEYCOMB) {
            webSettings.builtInZoomControls = true
            webSettings.displayZoomControls = false
        } else {
            getControlls()
        }
    }

    inner class MyWebChromeClient : WebChromeClient() {
        override fun onGeolocationPermissionsShowPrompt(
            origin: String,
            callback: GeolocationPermissions.Callback
        ) {
            // Allows the page's location request for this origin, and the false means the grant is
            // not remembered.
            callback.invoke(origin, true, false)
            super.onGeolocationPermissionsShowPrompt(origin, callback)
        }

        override fun onShowFileChooser(
            webView: WebView,
            filePathCallback: ValueCallback<Array<Uri>>,
            fileChooserParams: FileChooserParams
        ): Boolean {
            return true
        }

        fun openFileChooser(uploadFile: ValueCallback<Uri>) {}
        fun openFileChooser(uploadFile: ValueCallback<Uri>, acceptType: String) {}
        override fun openFileChooser(uploadFile: ValueCallback<Uri>, acceptType: String, capture: String) {}
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
        }

        /**
         * Mirrors the page title into the header. An empty or null title clears the header.
         */
        override fun onReceivedTitle(view: WebView, title: String) {
            super.onReceivedTitle(view, title)
            if (textViewTitle != null) {
                if (TextUtils.isEmpty(title)) {
                    textViewTitle!!.text = ""
                } else {
                    textViewTitle!!.text = title
                }
            }
        }
    }

    /**
     * Themes 2 and 3 switch the status bar to light mode. Every theme uses the same layout.
     */
    protected override fun resolveLayoutRes(themeid: Int): Int {
        if (themeid == 2 ||
            themeid == 3
        ) {
            BarUtils.setStatusBarLightMode(this.window, true)
        }
        return R.layout.activity_webview
    }

    /**
     * weburl is null if the "result" extra is missing. The same field is reused by every reload
     * below.
     */
    override fun initData() {
        weburl = intent.getStringExtra("result")
        price = intent.getFloatExtra("price", -1f)
        webView!!.loadUrl(weburl)
    }

    override fun initView() {
        imageViewBack = findViewById(R.id.mReturnView)
        textViewTitle = findViewById(R.id.mTitleTV)
        webView = findViewById(R.id.mWebView)
        webRefreshCon = findViewById(R.id.web_refreshCon)

        // The window resizes for the soft keyboard, and the keyboard starts hidden.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        webView.setWebChromeClient(MyWebChromeClient())
        initWebViewSetting()
        // Page JavaScript can reach WebviewJSInterface under the name androidjs.
        webView.addJavascriptInterface(WebviewJSInterface(), "androidjs")
        webView.setWebViewClient(object : WebViewClient() {
            // Records the URL of the last page start. shouldOverrideUrlLoading intercepts only
            // after a first page has started, and before that it defers to the default handling.
            private var startUrl: String? = null
            override fun onPageFinished(
                view: WebView,
                url: String?
            ) {
                super.onPageFinished(view, url)
            }

            override fun onPageStarted(
                view: WebView,
                url: String,
                favicon: Bitmap?
            ) {
                super.onPageStarted(view, url, favicon)
                startUrl = url
                if (!TextUtils.isEmpty(url)) {
                    // A payment return page closes the recharge screens and refreshes the balance
                    if (url.contains("https://cp.bookstore.example/api/paypal-return")
                        || url.contains("https://api.bookstore.example/site/pay-success")
                        || url.contains("https://apitest.bookstore.example/site/pay-success")
                        || url.contains("https://cptest.bookstore.example/api/paypal-return")
                    ) {
                        // TopUpActivity finishes when it receives this message. The
                        // balance-refresh message is flagged with isCheckLogin.
                        var event = MineMessage("mine_message_closed_recharge")
                        EventBusUtils.getInstanse().postEvent(event)
                        var messgae = ReaderMessgae("reader_message_user_amount_refresh")
                        messgae.isCheckLogin = true
                        EventBusUtils.getInstanse().postEvent(messgae)
                    }
                }
            }

            override fun shouldOverrideUrlLoading(
                view: WebView,
                url: String
            ): Boolean {
                if (startUrl != null) {
                    if (url.equals(url)) {
                        // PayPal return URLs, on either host, log a purchase whose content names
                        // paypal as the recharge type.
                        if (url.startsWith("https://cp.bookstore.example/api/paypal-return") || url.startsWith(
                                "https://cptest.bookstore.example/api/paypal-return"
                            )
                        ) {
                            val logger = AppEventsLogger.newLogger(this@WebViewActivity)
                            val parameters = Bundle()
                            parameters.putString(
                                AppEventsConstants.EVENT_PARAM_CONTENT,
                                "[{\"recharge_type\": paypal}]"
                            )
                            logger.logPurchase(
                                BigDecimal.valueOf(price.toDouble()),
                                Currency.getInstance("USD"),
                                parameters
                            )

                            // Attaches the id of the book currently held by ChapterManager, if
                            // there is one; otherwise the list stays empty.
                            var list = ArrayList<String>()
                            if (ChapterManager.getInstance().mBaseBook != null) {
                                list.add(ChapterManager.getInstance().mBaseBook.book_id)
                            }
                            hm.Purchase(
                                "Purchase",
                                "USD",
                                BigDecimal.valueOf(price.toDouble()).toString(),
                                "product",
                                list,
                                object : OutNetCallback {
                                    override fun callbackDealwith(responseBody: Any?) {
                                    }

                                    override fun UpdateW2aDataEvent(result: String) {
                                    }
                                })
                            webView!!.loadUrl(url)
                        } else if (url.startsWith("https://api.bookstore.example/site/pay-success")
                            || url.startsWith("https://api.bookstore.example/site/pay-fail")
                            || url.startsWith("https://apitest.bookstore.example/site/pay-success")
                            || url.startsWith("https://apitest.bookstore.example/site/pay-fail")
                        ) {
                            // pay_type is read from the query string. For example,
                            // "?pay_type=card" yields content [{"recharge_type": card}], and a
                            // missing or empty value falls back to stripe.
                            var uri = Uri.parse(url)
                            var pay_type = uri.getQueryParameter("pay_type")
                            if (!TextUtils.isEmpty(pay_type)) {
                                val logger = AppEventsLogger.newLogger(this@WebViewActivity)
                                val parameters = Bundle()
                                parameters.putString(
                                    AppEventsConstants.EVENT_PARAM_CONTENT,
                                    "[{\"recharge_type\": $pay_type}]"
                                )
                                logger.logPurchase(
                                    BigDecimal.valueOf(price.toDouble()),
                                    Currency.getInstance("USD"),
                                    parameters
                                )
                                webView!!.loadUrl(url)
                            } else {
                                val logger = AppEventsLogger.newLogger(this@WebViewActivity)
                                val parameters = Bundle()
                                parameters.putString(
                                    AppEventsConstants.EVENT_PARAM_CONTENT,
                                    "[{\"recharge_type\": stripe}]"
                                )
                                logger.logPurchase(
                                    BigDecimal.valueOf(price.toDouble()),
                                    Currency.getInstance("USD"),
                                    parameters
                                )
                                webView!!.loadUrl(url)
                            }
                            // The same hm purchase report as in the PayPal branch is sent after
                            // whichever logger branch ran.
                            var list = ArrayList<String>()
                            if (ChapterManager.getInstance().mBaseBook != null) {
                                list.add(ChapterManager.getInstance().mBaseBook.book_id)
                            }
                            hm.Purchase(
                                "Purchase",
                                "USD",
                                BigDecimal.valueOf(price.toDouble()).toString(),
                                "product",
                                list,
                                object : OutNetCallback {
                                    override fun callbackDealwith(responseBody: Any?) {
                                    }

                                    override fun UpdateW2aDataEvent(result: String) {
                                    }
                                })
                        } else {
                            if (url.startsWith("tel:")) {
                                val intent = Intent(Intent.ACTION_DIAL, Uri.parse(url))
                                startActivity(intent)
                            } else if (url.startsWith("nt://")) {
                                CustomerSchemeUtils.SchemeTo(
                                    activity,
                                    Uri.parse(url)
                                )
                            } else {
                                if (null != webView && !TextUtils.isEmpty(url)) {
                                    webView.loadUrl(url)
                                }
                            }
                        }
                    }
                    return true
                }
                return super.shouldOverrideUrlLoading(view, url)
            }
        })
    }

    override fun onPostInit() {
        super.onPostInit()
        // The back image is routed to onViewClick through the activity's click handling.
        imageViewBack.setOnClickListener(this)
        // Only pull-to-refresh is enabled. It reloads weburl and ends the refresh indicator right
        // away, without waiting for the page to load.
        webRefreshCon.setEnableLoadMore(false)
        webRefreshCon.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {

            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                webView!!.loadUrl(weburl)
                webRefreshCon.finishRefresh()
            }
        })
    }

    /**
     * The return button finishes with RESULT_OK and an empty result intent.
     */
    override fun onViewClick(v: View?) {
        if (v!!.id == R.id.mReturnView) {
            val intent = Intent()
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    /**
     * The back key finishes the screen instead of stepping back through WebView history, and is
     * still passed to super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Every resume reloads the original URL, which drops any page navigated to since.
     */
    override fun onResume() {
        super.onResume()
        webView!!.loadUrl(weburl)
    }

    /**
     * Any RefreshWebEvent, including a null one, reloads the original URL.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refresh(messgae: RefreshWebEvent?) {
        webView!!.loadUrl(weburl)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refresh(messgae: ReaderMessgae) {
        if (messgae.message
                .equals("reader_message_user_amount_refresh")
        ) webView!!.loadUrl(weburl)
    }
}
