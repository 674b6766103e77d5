/*
 * Shows the recharge screen: it displays the user's ID and a notice with a tappable "Feedback"
 * link, then posts the ReaderParams JSON to the pay center and builds the payment UI from the
 * PurchaseDialogBean it returns. When the response has more than one pay_info entry, each entry
 * becomes a PayInfoFragment page in a tabbed ViewPager, and switching tabs or pages logs a
 * "recharge_click_show_payment" event. With a single entry, its items fill a two-column grid, and
 * tapping one starts a Google Play purchase. The screen closes on the back button, the hardware
 * back key, or a ClosedRechargeActivity event.
 */
package com.ixderen.read.noveltells.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import butterknife.BindView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.ixderen.read.noveltells.activity.adapter.MainPageAdapter
import com.ixderen.read.noveltells.activity.adapter.PayInfoFragment
import com.ixderen.read.noveltells.adapter.RechargeAdapter
import com.ixderen.read.noveltells.bean.PurchaseDialogBean
import com.ixderen.read.noveltells.eventbus.ClosedRechargeActivity
import com.ixderen.read.noveltells.http.ReaderParams
import com.ixderen.read.noveltells.pay.GooglePayUtil
import com.ixderen.read.noveltells.utils.HttpUtils
import com.ixderen.read.noveltells.utils.LocalDataUploadUtils
import com.ixderen.read.noveltells.utils.Utils
import com.ixderen.read.noveltells.view.MyViewPager
import com.ixderen.read.noveltells.view.OnTabSelectListener
import com.ixderen.read.noveltells.view.SlidingTabLayout
import com.dorretra.R

import java.util.ArrayList
import java.util.HashMap

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RechargeActivity : BaseActivity(), View.OnClickListener {
    private val TAG = RechargeActivity::class.java.simpleName
    /**
     * Rebuilt as a new list on every initInfo call, one fragment per pay_info entry; it is
     * lateinit, so reading it before a response has been parsed throws.
     */
    private lateinit var fragments: ArrayList<Fragment>
    /**
     * mTitlesArrays, getRecommend and getRecommendTe are parallel arrays indexed by pay_info
     * position and sized to pay_info in initInfo; allTab reads them together for each tab.
     */
    private var mTitlesArrays: Array<String> = arrayOf()
    private var getRecommend: IntArray = intArrayOf()
    private var getRecommendTe: Array<String> = arrayOf()

    @BindView(R.id.FeedBack_te)
    lateinit var FeedBackTe: TextView

    @BindView(R.id.userid)
    lateinit var userid: TextView

    @BindView(R.id.notice_te)
    lateinit var noticeTe: TextView

    @BindView(R.id.back)
    lateinit var back: RelativeLayout

    @BindView(R.id.all_viewpager)
    lateinit var allViewpager: MyViewPager

    @BindView(R.id.all_tab)
    lateinit var allTab: SlidingTabLayout

    @BindView(R.id.recharge_recycler)
    lateinit var rechargeRecycler: RecyclerView

    @BindView(R.id.payinfo_ll)
    lateinit var payinfoLl: LinearLayout

    @BindView(R.id.google_ll)
    lateinit var googleLl: LinearLayout

    /**
     * Assigned only in the single-payment-method branch of initInfo; the multi-tab branch never
     * touches it.
     */
    private lateinit var rechargeAdapter: RechargeAdapter


    override fun initContentView(): Int {
        return R.layout.activity_rechargenew
    }

    override fun initViews() {
        // The listeners, spans and Utils calls below use this activity reference rather than this.
        activity = this
        back.setOnClickListener(this)
        FeedBackTe.setOnClickListener(this)
        allViewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                val bundle = Bundle()
                bundle.putString(
                    "uid",
                    Utils.getUID(activity)
                )
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        // Both notice lines use the same UID from Utils.getUID.
        userid.text = "1. Your ID is " + Utils.getUID(activity) + "."
        val noticeSpanStr = SpannableString("2. Please contact us by Feedback if you have a failure Top up.")
        // Offsets 24 to 32 cover exactly "Feedback" in the text above: "2. Please contact us by "
        // is 24 characters, and "Feedback" is 8 more, ending at exclusive index 32. Any edit to
        // the sentence needs these offsets, and those on the color span, moved to match.
        noticeSpanStr.setSpan(object :ClickableSpan(){
            override fun onClick(widget: View) {
                startActivity(Intent(activity, FeedBackPostActivity::class.java))
            }

        },24,32,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        noticeSpanStr.setSpan(ForegroundColorSpan(resources.getColor(R.color.color_8F8F8F)),24,32,Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        noticeTe.text = noticeSpanStr
        // Without LinkMovementMethod the TextView ignores taps on the ClickableSpan.
        noticeTe.movementMethod = LinkMovementMethod.getInstance()
    }



    override fun applyThemeColor(theme: Int) {
        super.applyThemeColor(theme)
        // Only theme 1 recolours the feedback text, the tab indicator and the selected tab text to
        // color_FA7199; other values keep the base styling.
        if (theme == 1) {
            val textBlue: Int = this.getColor(R.color.color_FA7199)

            FeedBackTe.setTextColor(textBlue)
            allTab.setIndicatorColor(textBlue)
            allTab.setTextSelectColor(textBlue)
        }
    }

    override fun initDatas() {
        // The dialog is hidden in onErrorResponse, or at the start of initInfo on success.
        Utils.showLoadingDialog(activity)
        var params = ReaderParams(this)
        HttpUtils.getInstance().sendRequestRequestParams3(
            "https://api.novelapp.example/pay/center",
            params.generateParamsJson(), true, object : HttpUtils.ResponseListener {
                override fun onErrorResponse(errMsg: String?) {
                    Utils.hideLoadingDialog()
                }

                override fun onResponse(response: String) {
                    initInfo(response)
                }


            }
        )
    }

    /**
     * Any failure while parsing or building views is caught and only printed, leaving the screen
     * with no payment views. For example, an empty pay_info reaches the else branch, and
     * pay_info[0] throws there.
     */
    override fun initInfo(response: String?) {
        super.initInfo(response)
        Utils.hideLoadingDialog()
        try {
            val bean = HttpUtils.getGson().fromJson(response, PurchaseDialogBean::class.java)
            // All four collections are reallocated to pay_info's size, so a repeated response
            // replaces the earlier state instead of appending to it.
            fragments = arrayListOf()
            mTitlesArrays = Array(bean.pay_info.size) { "" }
            getRecommend = IntArray(bean.pay_info.size)
            getRecommendTe = Array(bean.pay_info.size) { "" }
            // Example: two payment methods give two tabs with the payinfo layout shown; exactly
            // one method hides the tabs and shows the Google grid instead.
            if (bean.pay_info.size > 1) {
                payinfoLl.visibility = View.VISIBLE
                googleLl.visibility = View.GONE
                for (i in bean.pay_info.indices) {
                    PayInfoFragment()
                    // Each page receives the full pay_info list and pack_buy plus its own index i.
                    fragments.add(PayInfoFragment.getiniturl(i, bean.pay_info, bean.pack_buy))
                    mTitlesArrays[i] = (bean.pay_info[i] as PurchaseDialogBean.PayInfo).pay_title
                    getRecommend[i] = (bean.pay_info[i] as PurchaseDialogBean.PayInfo).recommend
                    getRecommendTe[i] =
                        (bean.pay_info[i] as PurchaseDialogBean.PayInfo).recommend_text
                }
                val mainPageAdapter = MainPageAdapter(supportFragmentManager, fragments)
                allViewpager.adapter = mainPageAdapter
                allViewpager.setScanScroll(true)
                // The titles, recommend flags and recommend texts are handed to the tab strip
                // together, matched by index.
                allTab.setViewPager(allViewpager, mTitlesArrays, getRecommend, getRecommendTe)
                // A tab selection logs the tapped method's pay_title as "type" in a JSON map.
                allTab.setOnTabSelectListener(object : OnTabSelectListener {
                    override fun onTabSelect(position: Int) {
                        val map = HashMap<String, String>()
                        map["type"] = bean.pay_info[position].pay_title
                        LocalDataUploadUtils.uploadLocalEvent(
                            activity,
                            "recharge_click_show_payment",
                            HttpUtils.getGson().toJson(map)
                        )
                    }

                    override fun onTabReselect(position: Int) {

                    }
                })
                // This listener is added alongside the one registered in initViews. It logs the
                // same event name and payload as onTabSelect, so swiping between pages is tracked
                // as well.
                allViewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrolled(
                        position: Int,
                        positionOffset: Float,
                        positionOffsetPixels: Int
                    ) {
                    }

                    override fun onPageSelected(position: Int) {
                        val map = HashMap<String, String>()
                        map["type"] = bean.pay_info[position].pay_title
                        LocalDataUploadUtils.uploadLocalEvent(
                            activity,
                            "recharge_click_show_payment",
                            HttpUtils.getGson().toJson(map)
                        )
                    }

                    override fun onPageScrollStateChanged(state: Int) {

                    }

                })
            } else {
                payinfoLl.visibility = View.GONE
                googleLl.visibility = View.VISIBLE
                val data: MutableList<PurchaseDialogBean.PayInfo.Items>
                // The grid shows the items of the only payment method.
                data = (bean.pay_info[0] as PurchaseDialogBean.PayInfo).items
                rechargeAdapter = RechargeAdapter(data)
                val gridLayoutManager = GridLayoutManager(this, 2)
                rechargeRecycler.layoutManager = gridLayoutManager
                rechargeRecycler.adapter = rechargeAdapter
                rechargeAdapter.setOnItemClickListener(object : OnItemClickListener {
                    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                        // The item is looked up from the adapter's current data, not from the list
                        // captured above, so the tap always matches what the grid displays.
                        val list =rechargeAdapter.data
                        // The recharge dialog is shown first. The purchase then starts with the
                        // tapped item's google_id, goods_id and goods_price.
                        Utils.showRechargeDialog(activity)
                        GooglePayUtil.getInstance().start(
                            activity,
                            list[position].google_id,
                            list[position].goods_id,
                            list[position].goods_price
                        )
                    }
                })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    @SuppressLint("NonConstantResourceId")
    override fun onClick(view: View) {
        when (view.id) {
            // This opens the same FeedBackPostActivity as the link in the notice text.
            R.id.FeedBack_te -> {
                startActivity(Intent(activity, FeedBackPostActivity::class.java))
            }
            R.id.back -> {
                finish()
            }
            else -> {

            }
        }
    }


    /**
     * EventBus delivers this on the main thread, so another screen can close the recharge screen
     * by posting ClosedRechargeActivity, for example after a purchase flow. The event's contents
     * are not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBus(activity: ClosedRechargeActivity?) {
        finish()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // finish() is called for the back key, and the event still goes to super, whose return
        // value is passed on.
        if (keyCode == KeyEvent.KEYCODE_BACK) finish()
        return super.onKeyDown(keyCode, event)
    }
}
