/*
 * Shows the reading-rewards task center: it loads the user's check-in and task state from the
 * server, renders it, and plays a short animation when coupons are granted. onResume and the
 * check-in dialog event call initDatas, which posts the task-center request and hands the JSON to
 * initInfo; initInfo stores it in taskCenterBean, sets the check-in button, fills the balances and
 * rebuilds both lists. The check-in button and showDia choose, from taskCenterBean, between a
 * plain sign request, a rewarded ad and an ad-reward claim; each success calls initDatas again.
 * When a coupon amount is passed, showAnimSet pops a banner in, hideAnimSet shrinks it onto the
 * coupon balance, and startTextCouponsAnim spins the balance, swapping its text to
 * animUserCouponsNum halfway through.
 */
package com.ixderen.read.noveltells.activity

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.AlertDialog
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import com.ixderen.read.noveltells.activity.adapter.TaskListAdapter
import com.ixderen.read.noveltells.adapter.SignDayAdapterNew
import com.ixderen.read.noveltells.bean.CheckInSuccess
import com.ixderen.read.noveltells.bean.TaskCenterBean
import com.ixderen.read.noveltells.eventbus.SelectedTab
import com.ixderen.read.noveltells.eventbus.TaskCenterMessage
import com.ixderen.read.noveltells.eventbus.UserAmountRefreshEventBus
import com.ixderen.read.noveltells.http.ReaderParams
import com.ixderen.read.noveltells.utils.AdmobAdsManager
import com.ixderen.read.noveltells.utils.AppThemesUtils
import com.ixderen.read.noveltells.utils.HttpUtils
import com.ixderen.read.noveltells.utils.StringUtil
import com.ixderen.read.noveltells.utils.SystemSettingUtis
import com.ixderen.read.noveltells.utils.ToastUtil
import com.ixderen.read.noveltells.utils.Utils
import com.ixderen.read.noveltells.view.RotateAnimation
import com.dorretra.R

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Also acts as the frame listener for the coupon-balance RotateAnimation, through
 * interpolatedTime.
 */
class TaskCenterActivity : BaseActivity(), RotateAnimation.InterpolatedTimeListener {
    private lateinit var textViewGold: TextView
    private lateinit var textViewCoupons: TextView
    private lateinit var textViewCouponsNum: TextView
    private lateinit var layoutGetCoupons: RelativeLayout
    internal lateinit var taskRecycler: RecyclerView
    private lateinit var checkInBtn: TextView
    internal lateinit var taskFinishImg: RelativeLayout
    private lateinit var check_days: TextView
    internal lateinit var dayRecycler: RecyclerView

    /**
     * Parsed amount of the latest coupon reward; it is written and logged by showGetCouponsView
     * and read nowhere else.
     */
    private var currentAddCouponsNum: Int = 0

    /**
     * Built lazily on the first balance spin and then reused, so its centre stays at the coupon
     * text's size measured that first time.
     */
    private var rotateAnimation: RotateAnimation? = null
    /**
     * Coupon balance from the latest task-center response; the spin animation writes it into
     * textViewCoupons once it passes its halfway point.
     */
    private var animUserCouponsNum: String = ""
    /**
     * One-shot gate: set when a spin starts and cleared after the text swap, so the swap happens
     * once per spin.
     */
    private var enableRefresh = false

    /**
     * Rounds dp to px by adding 0.5 before truncating, e.g. 3 dp at density 1.5 gives 4.5 + 0.5 =
     * 5 px.
     */
    private fun dip2px(dpValue: Int): Int {
        val scale = resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }

    /**
     * Moves the reward banner onto the coupon balance text while shrinking and fading it, then
     * starts the balance spin.
     */
    private fun hideAnimSet(duration: Long) {
        // 获取 reward 布局的虚拟重心位置（从上往下计算 15% 的位置在哪里）
        val layoutGetCouponsLocation = IntArray(2)
        layoutGetCoupons.getLocationOnScreen(layoutGetCouponsLocation)
        val textViewCouponsLocation = IntArray(2)
        textViewCoupons.getLocationOnScreen(textViewCouponsLocation)
        val layoutWidth = layoutGetCoupons.measuredWidth
        val layoutHeight = layoutGetCoupons.measuredHeight
        val textViewWidth = textViewCoupons.measuredWidth.toFloat()
        // The final height is 15% of the banner (scaleY ends at 0.15), so up_height is that height
        // and translationY_tmp is where the scaled top edge sits. With a 1000x400 banner and a 150
        // px wide coupon text: scaleValue = min(0.2, 0.15) = 0.15, up_height = 60,
        // translationY_tmp = 200 - 30 = 170, translationX_tmp = 500 - 75 = 425.
        val up_height = (layoutHeight * 15) / 100
        val scaleValue = Math.min(0.2f, textViewWidth / layoutWidth.toFloat())
        val translationY_tmp = (layoutHeight / 2) - up_height / 2
        val translationX_tmp = (layoutWidth / 2 - layoutWidth * (scaleValue * 100.0f) / 100.0f / 2.0f).toInt()
        // Scaling about the centre leaves the shrunk banner's left edge 425 px and its top 170 px
        // inside its old frame. Subtracting those from the screen distance between the two views
        // lines the shrunk banner's top-left up with the coupon text's top-left.
        val offsetX = (textViewCouponsLocation[0] - layoutGetCouponsLocation[0]) - translationX_tmp
        val offsetY = (textViewCouponsLocation[1] - layoutGetCouponsLocation[1]) - translationY_tmp
        val translationX = ObjectAnimator.ofFloat(layoutGetCoupons, "translationX", 0.0f, offsetX.toFloat())
        val translationY = ObjectAnimator.ofFloat(layoutGetCoupons, "translationY", 0.0f, offsetY.toFloat())
        val scaleX = ObjectAnimator.ofFloat(layoutGetCoupons, "scaleX", 1.0f, scaleValue)
        val scaleY = ObjectAnimator.ofFloat(layoutGetCoupons, "scaleY", 1.0f, 0.15f)
        // A single value animates from the current pivot to the centre, which keeps both the scale
        // and the offset maths centred.
        val pivotX = ObjectAnimator.ofFloat(layoutGetCoupons, "pivotX", (layoutGetCoupons.measuredWidth / 2).toFloat())
        val pivotY = ObjectAnimator.ofFloat(layoutGetCoupons, "pivotY", (layoutGetCoupons.measuredHeight / 2).toFloat())
        val alpha = ObjectAnimator.ofFloat(layoutGetCoupons, "alpha", 1.0f, 0.05f)
        val animSet = AnimatorSet()
        animSet.playTogether(
            translationX,
            translationY,
            scaleX,
            scaleY,
            pivotX,
            pivotY,
            alpha
        )
        animSet.duration = duration
        animSet.interpolator = LinearInterpolator()
        animSet.addListener(
            object : Animator.AnimatorListener {
                override fun onAnimationCancel(animation: Animator?) {}
                // The resets put the banner back to full size, full opacity and no offset while it
                // is hidden; showAnimSet animates only scale and alpha, so without them the next
                // banner would appear at the old offset.
                override fun onAnimationEnd(animation: Animator?) {
                    layoutGetCoupons.clearAnimation()
                    if (layoutGetCoupons.visibility != View.GONE) {
                        layoutGetCoupons.visibility = View.GONE
                        layoutGetCoupons.translationX = 0.0f
                        layoutGetCoupons.translationY = 0.0f
                        layoutGetCoupons.alpha = 1.0f
                        layoutGetCoupons.scaleX = 1.0f
                        layoutGetCoupons.scaleY = 1.0f
                    }
                    // Runs after every hide, so each reward banner is followed by one balance
                    // spin.
                    startTextCouponsAnim()
                }

                override fun onAnimationRepeat(animation: Animator?) {}
                override fun onAnimationStart(animation: Animator?) {}
            }
        )
        animSet.start()
    }

    /**
     * Reached 600 ms after the pop-in ends; the banner sequence takes 250 + 600 + 500 ms in total
     * before the spin starts.
     */
    private fun hideGetCouponsView() {
        hideAnimSet(500)
    }

    /**
     * Binds the views and wires the check-in and close buttons. It also starts loading the task
     * ad, so one can be shown when the button or the dialog asks for it.
     */
    override fun initViews() {
        textViewGold = findViewById(R.id.textview_coin)
        textViewCoupons = findViewById(R.id.textview_coupons)
        layoutGetCoupons = findViewById(R.id.layout_get_coupons)
        textViewCouponsNum = findViewById(R.id.textview_get_coupons)
        taskRecycler = findViewById(R.id.task_recycler)
        checkInBtn = findViewById(R.id.check_in_btn)
        taskFinishImg = findViewById(R.id.task_finish_img)
        check_days = findViewById(R.id.check_days)
        dayRecycler = findViewById(R.id.days_re)

        checkInBtn.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                try {
                    // With sign_status 1, ad_play_status 0 plays a rewarded ad, and ad_play_status
                    // 1 with ad_reward_status "0" claims the ad reward. Any other sign_status
                    // sends the plain sign request. The case of sign_status 1, ad_play_status 1
                    // and any other reward status does nothing; initInfo disables the button for
                    // that state anyway.
                    if (taskCenterBean != null && taskCenterBean!!.sign_info.sign_status == 1) {
                        if (taskCenterBean!!.sign_info.ad_play_status == 0) {
                            AdmobAdsManager.getInstance().showTaskAd(object :
                                AdmobAdsManager.ReadAsFinishListener {
                                override fun onEarnedReward() {
                                    // Only an earned reward reports the ad as watched; closing the
                                    // ad early changes nothing.
                                    reportCheckInVideoStatus()
                                }

                                override fun onDismiss() {
                                }
                            })
                        } else if (taskCenterBean!!.sign_info.ad_play_status == 1) {
                            if (taskCenterBean!!.sign_info.ad_reward_status.equals("0")) {
                                checkInAdsRewordRequest()
                            }
                        }
                    } else {
                        report()
                    }
                } catch (e: Exception) {
                }
            }
        })
        taskFinishImg.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                this@TaskCenterActivity.finish()
            }
        })

        AdmobAdsManager.getInstance().loadTaskAd()
    }

    /**
     * Sends the check-in request. On success it asks other screens to refresh balances, then
     * reloads with the granted coupons so the banner plays. A response that parses to null, or has
     * no coupons, reloads without a banner.
     */
    private fun report() {
        val httpTool = HttpUtils.getInstance()
        val s = ReaderParams(this).generateParamsJson()
        val url: String = "https://api.reader.example/user/sign"
        httpTool.sendRequestRequestParams3(
            url,
            s,
            true,
            object :HttpUtils.ResponseListener{
                override fun onResponse(response: String?) {
                    EventBus.getDefault().post(UserAmountRefreshEventBus())
                    val bean: CheckInSuccess? = HttpUtils.getGson().fromJson(response, CheckInSuccess::class.java)
                    initDatas(false, true, bean?.coupons ?: "")
                }

                override fun onErrorResponse(error: String?) {
                    ToastUtil.showToast(this@TaskCenterActivity, error)
                }
            }
        )
    }

    private var taskCenterBean: TaskCenterBean? = null

    /**
     * Posts the tab index for another screen to select, then closes this one.
     */
    fun ToActivity(position: Int) {
        EventBus.getDefault().post(SelectedTab(position))
        this@TaskCenterActivity.finish()
    }

    /**
     * Claims the coupons for a watched check-in ad. The banner amount is sign_info.coupons from
     * the last loaded taskCenterBean, not from this response, so taskCenterBean must already be
     * loaded.
     */
    fun checkInAdsRewordRequest() {
        Utils.showLoadingDialog(this)
        val s = ReaderParams(this@TaskCenterActivity).generateParamsJson()
        val httpUtils = HttpUtils.getInstance()
        httpUtils.sendRequestRequestParams3(
            "https://api.reader.example/user/ad-reward",
            s,
            true,
            object :HttpUtils.ResponseListener{
                override fun onResponse(response: String?) {
                    EventBus.getDefault().post(UserAmountRefreshEventBus())
                    Utils.hideLoadingDialog()
                    initDatas(false, true, taskCenterBean!!.sign_info.coupons)
                }

                override fun onErrorResponse(error: String?) {
                    Utils.hideLoadingDialog()
                    if (StringUtil.isNotEmpty(error)) {
                        ToastUtil.showToast(this@TaskCenterActivity, error)
                    }
                }
            }
        )
    }

    /**
     * Reports a finished check-in ad. Success reloads with no banner, which moves the button to
     * its claim state; the claim itself is a separate tap.
     */
    private fun reportCheckInVideoStatus() {
        Utils.showLoadingDialog(this@TaskCenterActivity)
        val originParams = ReaderParams(this@TaskCenterActivity)
        val s = originParams.generateParamsJson()

        val httpUtils = HttpUtils.getInstance()
        val url = "https://api.reader.example/task/sign-ad-finish"
        httpUtils.sendRequestRequestParams3(
            url,
            s,
            true,
            object :HttpUtils.ResponseListener{
                override fun onResponse(response: String?) {
                    initDatas(false, true, "")
                }

                override fun onErrorResponse(error: String?) {
                    Utils.hideLoadingDialog()
                    if (StringUtil.isNotEmpty(error)) {
                        ToastUtil.showToast(this@TaskCenterActivity, error)
                    }
                }
            }
        )
    }

    /**
     * Marks the task with taskId as finished through the extra task_id parameter, then reloads
     * without a banner; errors are ignored.
     */
    fun initTaskFinish(taskId: String) {
        val originParams = ReaderParams(this)
        originParams.putExtraParams("task_id", taskId)
        val s = originParams.generateParamsJson()

        HttpUtils.getInstance().sendRequestRequestParams3(
            "https://api.reader.example/user/task-finish",
            s,
            true,
            object :HttpUtils.ResponseListener{
                override fun onResponse(response: String?) {
                    initDatas(false, true, "")
                }

                override fun onErrorResponse(error: String?) {
                }
            }
        )
    }

    /**
     * Reloads the task center. flag becomes initInfo's refresh argument: true writes the balances
     * straight into the labels, while false leaves the coupon label to the spin animation. A
     * non-empty coupons string plays the reward banner after the data is applied.
     */
    fun initDatas(flag: Boolean, showLoading: Boolean, coupons: String) {
        if (showLoading) {
            Utils.showLoadingDialog(this@TaskCenterActivity)
        }
        val systemSetting = SystemSettingUtis.getInstance().getSystemSettings()
        // Clears the task pop-up flag on the shared settings object each time the task center
        // loads.
        systemSetting.show_pop_task = 0
        val s = ReaderParams(this@TaskCenterActivity).generateParamsJson()
        val httpUtils = HttpUtils.getInstance()
        val url = "https://api.reader.example/task/center"
        httpUtils.sendRequestRequestParams3(
            url,
            s,
            true,
            object :HttpUtils.ResponseListener{
                override fun onResponse(response: String?) {
                    // initInfo runs before showGetCouponsView so that animUserCouponsNum already
                    // holds the new balance when the spin reaches its swap point.
                    initInfo(response , flag)
                    if (showLoading) {
                        Utils.hideLoadingDialog()
                    }
                    if (!TextUtils.isEmpty(coupons)) {
                        showGetCouponsView(coupons)
                    }
                }

                override fun onErrorResponse(error: String?) {
                    if (showLoading) {
                        Utils.hideLoadingDialog()
                    }
                }
            }
        )
    }

    /**
     * These bound views are read only by applyThemeViews to restyle the header for theme 1.
     */
    @BindView(R.id.view_bk)
    lateinit var imageViewBk: ImageView
    @BindView(R.id.icon_scatter)
    lateinit var imageViewScatter: ImageView
    @BindView(R.id.layout_bk)
    lateinit var layoutBk: RelativeLayout
    @BindView(R.id.imageview_right)
    lateinit var imageViewRight: ImageView
    @BindView(R.id.textview_checkin)
    lateinit var textViewCheckin: TextView
    @BindView(R.id.layout_conis)
    lateinit var layoutCoins: ConstraintLayout
    @BindView(R.id.imageview_left)
    lateinit var imageViewLeft: ImageView
    @BindView(R.id.imageview_day)
    lateinit var imageViewDay: ImageView
    @BindView(R.id.check_days_ll)
    lateinit var layoutDayAll: LinearLayout

    /**
     * Last theme passed to applyThemeViews; setCheckInBtnData picks its colours from it.
     */
    private var appTheme = 0

    override fun isSwipeBackEnabled(): Boolean {
        return false
    }

    override fun isImmersiveEnabled(): Boolean {
        return false
    }

    override fun initDatas() {
    }

    override fun initContentView(): Int {
        return R.layout.activity_task_center_new
    }

    /**
     * Parses the response into taskCenterBean and redraws from it; any parse or missing-field
     * exception is printed and the rest of the redraw is skipped. The loading dialog is hidden
     * here in every case, whatever showLoading was.
     */
    fun initInfo(response: String?, refresh: Boolean) {
        Utils.hideLoadingDialog()
        try {
            taskCenterBean = HttpUtils.getGson().fromJson(response, TaskCenterBean::class.java)
            // Button states follow the same branches as the click handler: a watch-ad offer, a
            // claim offer with the video background, a disabled grey button for the rest of the
            // day, or a plain check-in.
            if (taskCenterBean!!.sign_info.sign_status == 1) {
                if (taskCenterBean!!.sign_info.ad_play_status == 0) {
                    checkInBtn.isEnabled = true
                    checkInBtn.text = "Watch Ad Get ${taskCenterBean!!.sign_info.coupons} Coupons"
                    setCheckInBtnData(false)
                } else if (taskCenterBean!!.sign_info.ad_play_status == 1
                    && taskCenterBean!!.sign_info.ad_reward_status.equals("0")) {
                    checkInBtn.isEnabled = true
                    checkInBtn.text =
                        String.format(
                            getString(R.string.str_check_in_video),
                            taskCenterBean!!.sign_info.coupons
                        )
                    setCheckInBtnData(true)
                } else {
                    checkInBtn.isEnabled = false
                    checkInBtn.text = "Get more Coupons tomorrow"
                    checkInBtn.setBackgroundResource(R.drawable.bg_ededed_21)
                }
            } else {
                checkInBtn.isEnabled = true
                checkInBtn.text = "Check in"
                setCheckInBtnData(false)
            }
            if (taskCenterBean != null) {
                val userInfo = taskCenterBean!!.user_info
                userInfo?.let {
                    if (refresh) {
                        textViewGold.text = userInfo.gold_remain
                        textViewCoupons.text = taskCenterBean!!.user_info.silver_remain
                    }
                    // Kept even when refresh is false, because the spin reads it later.
                    animUserCouponsNum = taskCenterBean!!.user_info.silver_remain
                }
            }
            check_days.text = "${taskCenterBean!!.sign_info.sign_days}"
            // Both adapters are rebuilt on every load, so each list shows only the latest bean;
            // the task adapter receives this activity.
            val adapter = TaskListAdapter(taskCenterBean!!.task_menu, this)
            taskRecycler.itemAnimator = DefaultItemAnimator()
            taskRecycler.layoutManager = LinearLayoutManager(this)
            taskRecycler.adapter = adapter
            val sdan = SignDayAdapterNew(taskCenterBean!!.sign_info)
            val gridLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            dayRecycler.layoutManager = gridLayoutManager
            dayRecycler.adapter = sdan
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Picks one of four rounded backgrounds from the theme and whether the button offers the
     * ad-reward claim.
     */
    private fun setCheckInBtnData(showVideo: Boolean) {
        if (showVideo) {
            if (appTheme == 1) {
                checkInBtn.setBackgroundResource(R.drawable.bg_ffc65a_21)
            } else {
                checkInBtn.setBackgroundResource(R.drawable.bg_ff539c_21)
            }
        } else {
            if (appTheme == 1) {
                checkInBtn.setBackgroundResource(R.drawable.bg_fa7199_21)
            } else {
                checkInBtn.setBackgroundResource(R.drawable.bg_686bfb_21)
            }
        }
    }

    /**
     * Pops the banner in from 20% size and opacity over the given duration, then keeps it on
     * screen for 600 ms before hiding it.
     */
    private fun showAnimSet(duration: Long) {
        val scaleX = ObjectAnimator.ofFloat(layoutGetCoupons, "scaleX", 0.2f, 1.0f)
        val scaleY = ObjectAnimator.ofFloat(layoutGetCoupons, "scaleY", 0.2f, 1.0f)
        val pivotX = ObjectAnimator.ofFloat(layoutGetCoupons, "pivotX", (layoutGetCoupons.measuredWidth / 2).toFloat())
        val pivotY = ObjectAnimator.ofFloat(layoutGetCoupons, "pivotY", (layoutGetCoupons.measuredHeight / 2).toFloat())
        val alpha = ObjectAnimator.ofFloat(layoutGetCoupons, "alpha", 0.2f, 1.0f)
        val animSet = AnimatorSet()
        animSet.playTogether(scaleX, scaleY, pivotX, pivotY, alpha)
        animSet.duration = duration
        animSet.interpolator = LinearInterpolator()
        animSet.addListener(
            object : Animator.AnimatorListener {
                override fun onAnimationCancel(animation: Animator?) {}
                override fun onAnimationEnd(animation: Animator?) {
                    layoutGetCoupons.clearAnimation()
                    layoutGetCoupons.postDelayed({
                        hideGetCouponsView()
                    }, 600)
                }

                override fun onAnimationRepeat(animation: Animator?) {}
                override fun onAnimationStart(animation: Animator?) {
                    // The banner is made visible at the first frame, so it never shows at full
                    // size before the pop-in starts.
                    if (layoutGetCoupons.visibility != View.VISIBLE) {
                        layoutGetCoupons.visibility = View.VISIBLE
                    }
                }
            }
        )
        animSet.start()
    }

    /**
     * Sets the banner text from the raw string, e.g. "5" shows "5 coupons"; a non-numeric amount
     * stores 0 but the text still shows the raw string.
     */
    fun showGetCouponsView(silverNum: String) {
        if (currentAddCouponsNum != 0) {
            currentAddCouponsNum = 0
        }
        try {
            currentAddCouponsNum = silverNum.toInt()
        } catch (e: Exception) {
            currentAddCouponsNum = 0
        }
        Log.e("jdoe", "************************showGetCouponsView:currentAddCouponsNum:$currentAddCouponsNum")
        textViewCouponsNum.text = "${silverNum} coupons"
        showAnimSet(250)
    }

    /**
     * Spins the coupon balance text around its centre. fillAfter keeps the end state after the
     * spin finishes.
     */
    private fun startTextCouponsAnim() {
        enableRefresh = true
        if (rotateAnimation == null) {
            val w = textViewCoupons.measuredWidth / 2
            val h = textViewCoupons.measuredHeight / 2
            rotateAnimation = RotateAnimation(w, h, true)
        }
        rotateAnimation?.setInterpolatedTimeListener(this)
        rotateAnimation?.fillAfter = true
        textViewCoupons.startAnimation(rotateAnimation)
    }

    /**
     * Called with the animation's progress from 0 to 1, so the text changes past the halfway
     * point, while the view is turned away.
     */
    override fun interpolatedTime(interpolatedTime: Float) {
        // 判断动画进行到什么时候了
        if (enableRefresh) {
            if (interpolatedTime > 0.5f) {
                textViewCoupons.text = animUserCouponsNum
                enableRefresh = false
            }
        }
    }

    /**
     * Theme 1 switches to the task-center style for that theme, on top of whatever the base setup
     * applies.
     */
    override fun applyThemeSetup() {
        super.applyThemeSetup()
        if (AppThemesUtils.getInstance().getAppTheme() == 1) {
            setTheme(R.style.AppTheme_task_fornovel)
        }
    }

    override fun applyThemeViews(appTheme: Int) {
        super.applyThemeViews(appTheme)
        this.appTheme = appTheme
        if (appTheme == 1) {
            layoutBk.setBackgroundResource(R.mipmap.task_bg_fornovel)
            imageViewScatter.setImageResource(R.mipmap.task_bg_over_fornovel)
            imageViewLeft.setImageResource(R.mipmap.icon_star_left_fornovel)
            imageViewDay.setImageResource(R.mipmap.icon_day_fornovel)
            check_days.setTextColor(resources.getColor(R.color.color_FA7199))
            imageViewRight.setImageResource(R.mipmap.icon_star_right_fornovel)
            textViewCheckin.setTextColor(resources.getColor(R.color.color_8F4B3E))
            layoutDayAll.setBackgroundResource(R.drawable.bg_task_a_fornovel)
            // Resets the button to its check-in colours for the new theme; a later initInfo sets
            // the colours again from the data.
            setCheckInBtnData(false)
            taskFinishImg.setBackgroundColor(getColor(R.color.color_FA7199))
            layoutCoins.setBackgroundColor(getColor(R.color.color_FA7199))
            imageViewBk.setImageResource(R.mipmap.icon_task_bk_fornovel)
        }
    }

    /**
     * Delivered on the main thread. Closing the check-in dialog reloads with the balances written
     * straight into the labels and no banner.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusMessage(message: TaskCenterMessage) {
        if (message.msg.equals("message_on_dismiss_check_in_dialog")) {
            initDatas(true, true, "")
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Reloads on every return to the screen, with a loading dialog and direct balance updates.
     */
    override fun onResume() {
        super.onResume()
        initDatas(true, true, "")
    }

    /**
     * Shows a 200x200 dp transparent dialog with "+ coupon". Its action button plays the task ad,
     * and an earned reward closes the dialog and claims the ad reward. The size and content are
     * set on the window after show().
     */
    fun showDia(coupon: Int) {
        var builder = AlertDialog.Builder(this@TaskCenterActivity)
        val inflate = View.inflate(this@TaskCenterActivity, R.layout.dialog_sigin, null)
        val to_SignSecond = inflate.findViewById<TextView>(R.id.to_ivouchers)
        var  dialog = builder.create()
        dialog.show()
        builder.setCancelable(true)
        val window = dialog.window!!

        val layoutParams = dialog.window!!.attributes
        layoutParams.width = dip2px(200)
        layoutParams.height = dip2px(200)
        window.attributes = layoutParams
        window.setBackgroundDrawableResource(android.R.color.transparent)
        window.setContentView(inflate)
        val coupon_num: TextView = inflate.findViewById(R.id.coupon_num)
        val close: ImageView = inflate.findViewById(R.id.cole_dialog_sign)
        coupon_num.text = "+ " + coupon
        close.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                dialog.dismiss()
            }
        })
        to_SignSecond.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                AdmobAdsManager.getInstance().showTaskAd(object : AdmobAdsManager.ReadAsFinishListener {
                    override fun onEarnedReward() {
                        dialog.dismiss()
                        checkInAdsRewordRequest()
                    }

                    override fun onDismiss() {
                    }
                })
            }
        })
        // Greys the check-in button while the dialog offer is open.
        checkInBtn.setBackgroundResource(R.drawable.bg_f0f0f0_21)
    }

    private fun animationSet() {
    }
}
