/*
 * Shows the task center: it chooses a style and layout from the app theme value, gives one
 * TaskCenterPresenter to the top and center views, and rebinds both views each time the presenter
 * calls setTaskCenterData. Task data is requested again on every onResume and whenever an EventBus
 * message says the check-in dialog was dismissed. A first-sign-in dialog is built in initView,
 * gets its click actions in onPostInit and is shown when the presenter calls showFirstSignDislog,
 * and each of these steps logs a local event. When coupons are granted, a badge pops in, pauses,
 * then shrinks and flies onto the top view's coupon text before hiding. initData and onPostInit
 * use the lateinit views, so initView must run first.
 */
package com.ixderen.read.noveltells.activity

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Handler
import android.os.Message
import android.view.KeyEvent
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.NonNull
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import com.ixderen.read.noveltells.bean.SubscribeInfoBean
import com.ixderen.read.noveltells.bean.TaskCenterBean
import com.ixderen.read.noveltells.eventbus.SelectedTab
import com.ixderen.read.noveltells.eventbus.TaskCenterMessage
import com.ixderen.read.noveltells.presenter.TaskCenterPresenter
import com.ixderen.read.noveltells.presenter.ui.SubscribeUI
import com.ixderen.read.noveltells.presenter.ui.TaskCenterUI
import com.ixderen.read.noveltells.utils.AppPrefs
import com.ixderen.read.noveltells.utils.LocalDataUploadUtils
import com.ixderen.read.noveltells.utils.SystemSettingUtis
import com.ixderen.read.noveltells.view.common.TitleViewStyle1
import com.ixderen.read.noveltells.view.taskcenter.FirstSignInDialog
import com.ixderen.read.noveltells.view.taskcenter.TaskCenterTopView
import com.ixderen.read.noveltells.view.taskcenter.TaskCenterView
import com.dorretra.R
import ixderen.read.lib_common.activity.BaseActivity
import ixderen.read.lib_common.utils.AppThemesUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NewTaskCenterActivity : BaseActivity(), TaskCenterUI, SubscribeUI {
    private lateinit var layoutRoot: ConstraintLayout
    private lateinit var viewStyle1: TitleViewStyle1
    private lateinit var topView: TaskCenterTopView
    private lateinit var centerView: TaskCenterView
    private lateinit var layoutGetCoupons: RelativeLayout
    private lateinit var textViewCouponsNum: TextView
    private lateinit var imageViewCoupons: ImageView
    /**
     * Created in initData and null before then, which is why the callbacks and onResume check it
     * before use.
     */
    private var presenter: TaskCenterPresenter? = null
    /**
     * Used only to post the delayed login jump. It is lateinit, so onDestroy checks isInitialized
     * before clearing it.
     */
    private lateinit var taskHandler: TaskHandler
    /**
     * Theme values 1 to 4 each pick their own style, layout or colours. Any other value keeps the
     * defaults.
     */
    private var appTheme = 0
    private var signInDialog: FirstSignInDialog? = null

    companion object {
        /**
         * Intent extra key. A value of 1 makes isFromReader return true and makes the dialog's
         * skip-to-reader action close this activity.
         */
        const val IS_CLOSED_SIGNIN_PAGE: String = "is_closed_signin_page"
    }

    /**
     * Holds the IS_CLOSED_SIGNIN_PAGE extra. It is 0 when the extra is absent.
     */
    private var closedPage = 0

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that creates it.
     * handleMessage adds nothing, so the handler only serves postDelayed.
     */
    internal inner class TaskHandler : Handler() {
        override fun handleMessage(@NonNull msg: Message) {
            super.handleMessage(msg)
        }
    }

    override fun getLifecycleOwner(): LifecycleOwner = this

    override fun isReaderDialog() = false

    override fun isEventBusEnabled() = true

    override fun onPreCreate() {
        super.onPreCreate()
        // setTheme must be called before the layout is inflated. Themes 2 and 3 share one style,
        // and values other than 1 to 4 leave the manifest theme in place.
        appTheme = AppThemesUtils.getInstance().appTheme
        if (appTheme == 2 || appTheme == 3) {
            setTheme(R.style.AppTheme_common_heynovel)
        } else if (appTheme == 1) {
            setTheme(R.style.AppTheme_task_fornovel)
        } else if (appTheme == 4) {
            setTheme(R.style.AppTheme_common_readfun)
        }
    }

    override fun onThemeApplied(appTheme: Int) {
        super.onThemeApplied(appTheme)
        this.appTheme = appTheme
        // Makes the per-theme view changes after inflation. Theme 4 recolours the root and reuses
        // theme 3's coupon icon.
        if (appTheme == 1) {
            viewStyle1.setBackgroundColor(getColor(R.color.color_FA7199))
        } else if (appTheme == 2) {
            imageViewCoupons.setImageResource(R.mipmap.icon_get_coupons_mark_heynovel)
        } else if (appTheme == 3) {
            imageViewCoupons.setImageResource(R.mipmap.icon_get_coupons_mark_bounovel)
        } else if (appTheme == 4) {
            layoutRoot.setBackgroundColor(getColor(R.color.color_1e1033))
            imageViewCoupons.setImageResource(R.mipmap.icon_get_coupons_mark_bounovel)
        }
    }

    override fun onViewClick(v: View) {

    }

    /**
     * Records the theme again. Theme 2 also turns fullscreen off. Themes 2 and 3 share one layout,
     * and every other value falls back to the default layout.
     */
    override fun resolveLayoutRes(appTheme: Int): Int {
        this.appTheme = appTheme
        return if (appTheme == 2) {
            fullscreenEnabled = false
            R.layout.activity_task_center_heynovel
        } else if (appTheme == 3) {
            R.layout.activity_task_center_heynovel
        } else if (appTheme == 4) {
            R.layout.activity_task_center_readfun
        } else {
            R.layout.activity_task_center
        }
    }

    override fun initData() {
        // The handler and presenter are created here, and the presenter is handed to both views
        // before any data request can bind to them.
        taskHandler = TaskHandler()
        presenter = TaskCenterPresenter(this)
        centerView.setPresenter(presenter!!)
        topView.setPresenter(presenter!!)
        val intent = intent
        if (intent != null) {
            closedPage = intent.getIntExtra(IS_CLOSED_SIGNIN_PAGE, 0)
        }
        // Two preference flags work together. The first enables the automatic jump to login, and
        // the second records that the jump has already happened. Example: with the first flag true
        // and the second false, after 800 ms the second flag becomes true and the login page
        // opens, so later visits skip the jump.
        val flag = AppPrefs.getSharedBoolean(
            getActivity(),
            "pop_login_info_page_task_line",
            false
        )
        if (flag) {
            val flag1 = AppPrefs.getSharedBoolean(
                getActivity(),
                "pop_login_info_page_task_native",
                false
            )
            if (!flag1) {
                taskHandler.postDelayed({
                    // The flag is written inside the delayed block. If the activity is destroyed
                    // within 800 ms, onDestroy removes the callback and the flag stays false, so
                    // the next visit tries the jump again.
                    AppPrefs.putSharedBoolean(
                        getActivity(),
                        "pop_login_info_page_task_native",
                        true
                    )
                    presenter!!.skipToUserLoginPage()
                }, 800)
            }
        }
    }

    override fun initView() {
        layoutRoot = findViewById(R.id.layout_root)
        viewStyle1 = findViewById(R.id.title_view)
        topView = findViewById(R.id.topview)
        centerView = findViewById(R.id.task_center)
        layoutGetCoupons = findViewById(R.id.layout_get_coupons)
        textViewCouponsNum = findViewById(R.id.textview_get_coupons)
        imageViewCoupons = findViewById(R.id.imageview_get_coupons)
        signInDialog = FirstSignInDialog(this)
    }

    override fun isFromReader(): Boolean {
        return closedPage == 1
    }

    override fun onPostInit() {
        super.onPostInit()
        if (signInDialog != null) {
            signInDialog!!.setClickAction(object : FirstSignInDialog.ClickAction {
                override fun onClosedAction() {
                    LocalDataUploadUtils.uploadLocalEvent(
                        this@NewTaskCenterActivity,
                        "sign_pop_dialog_cancel",
                        ""
                    )
                }

                // Starts the center view's sign-in ad flow before logging the event.
                override fun onOpenAdAction() {
                    if (centerView != null) {
                        centerView.signInOpenAdByMax()
                    }
                    LocalDataUploadUtils.uploadLocalEvent(
                        this@NewTaskCenterActivity,
                        "sign_pop_dialog_get",
                        ""
                    )
                }

                // The presenter navigates first. The activity then closes only when it was opened
                // with closedPage equal to 1.
                override fun onSkipToReaderAction() {
                    LocalDataUploadUtils.uploadLocalEvent(
                        this@NewTaskCenterActivity,
                        "sign_pop_dialog_continue",
                        ""
                    )
                    if (presenter != null) {
                        presenter!!.skipToReaderOrstore()
                    }
                    if (closedPage == 1) {
                        finish()
                    }
                }
            })
        }
    }

    /**
     * Runs on the main thread. Only this exact message string triggers a refresh, and every other
     * TaskCenterMessage is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusMessage(message: TaskCenterMessage) {
        if (message.msg == "message_on_dismiss_check_in_dialog") {
            if (presenter != null) {
                presenter!!.requestTaskCenter(true, "")
            }
        }
    }

    /**
     * The back key finishes the activity and still passes the event on to the superclass.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Clears the pop-task setting on each resume and fetches task data again, so returning from
     * another screen shows the current state.
     */
    override fun onResume() {
        super.onResume()
        SystemSettingUtis.getInstance().systemSettings.setShow_pop_task(0)
        if (presenter != null) {
            presenter!!.requestTaskCenter(true, "")
        }
    }

    /**
     * Drops the pending login jump so it cannot run after the activity is gone.
     */
    override fun onDestroy() {
        if (::taskHandler.isInitialized) {
            taskHandler.removeCallbacksAndMessages(null)
        }
        super.onDestroy()
    }

    /**
     * The bean may be null, and it is passed through to both views unchanged.
     */
    override fun setTaskCenterData(bean: TaskCenterBean?, isVerify: Boolean) {
        topView.bindData(bean, isVerify)
        centerView.bindData(bean)
    }

    override fun showSubscribeView(infoList: List<SubscribeInfoBean.SubscribeDetailInfoBean?>?) {

    }

    override fun closedSubscribeView() {

    }

    /**
     * Sets the reward text before showing the dialog, then logs that the dialog was shown.
     */
    override fun showFirstSignDislog(toastMsg: String?) {
        if (signInDialog != null) {
            signInDialog!!.setTextViewRewardData(toastMsg)
            signInDialog!!.showDialog(false)
            LocalDataUploadUtils.uploadLocalEvent(
                this,
                "sign_pop_dialog_show",
                ""
            )
        }
    }

    override fun showGetCouponsView(couponsNum: String?) {
        textViewCouponsNum.setText("$couponsNum coupons")
        showAnimSet(250)
    }

    /**
     * Scales and fades the badge from 0.2 to 1 about its centre over the given time in
     * milliseconds. The pivot animators have a single value, so they animate from the view's
     * current pivot to half its measured size.
     */
    private fun showAnimSet(duration: Long) {
        val animScaleX = ObjectAnimator.ofFloat(layoutGetCoupons, "scaleX", 0.2f, 1.0f)
        val animScaleY = ObjectAnimator.ofFloat(layoutGetCoupons, "scaleY", 0.2f, 1.0f)
        val animPivotX = ObjectAnimator.ofFloat(
            layoutGetCoupons,
            "pivotX",
            (layoutGetCoupons.measuredWidth / 2).toFloat()
        )
        val animPivotY = ObjectAnimator.ofFloat(
            layoutGetCoupons,
            "pivotY",
            (layoutGetCoupons.measuredHeight / 2).toFloat()
        )
        val animAlpha = ObjectAnimator.ofFloat(layoutGetCoupons, "alpha", 0.2f, 1.0f)
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(
            animScaleX,
            animScaleY,
            animPivotX,
            animPivotY,
            animAlpha
        )
        animatorSet.duration = duration
        animatorSet.interpolator = LinearInterpolator()
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                // The badge becomes visible only when the animation starts, so it can stay hidden
                // while idle.
                if (layoutGetCoupons.visibility != View.VISIBLE) {
                    layoutGetCoupons.visibility = View.VISIBLE
                }
            }

            // After the pop-in, the badge waits 600 ms and then runs a 500 ms fly-out.
            override fun onAnimationEnd(animation: Animator) {
                layoutGetCoupons.clearAnimation()
                layoutGetCoupons.postDelayed(object : Runnable {
                    override fun run() {
                        hideAnimSet(500)
                    }
                }, 600)
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })
        animatorSet.start()
    }

    /**
     * Moves the shrunken badge so that its top-left corner lands on the coupon text's screen
     * position. Scaling about the centre moves the left edge right by fOffX and the top edge down
     * by fOffY, so those offsets are subtracted. Example: badge 400x200 at (100,800) and text 60
     * wide at (500,100) give fRatioX 0.15, fOffX 170 and fOffY 85, so the translation is
     * (230,-785).
     */
    private fun hideAnimSet(duration: Long) {
        val btPosition = IntArray(2)
        layoutGetCoupons.getLocationOnScreen(btPosition)
        val btToPosition = IntArray(2)
        topView.getCouponsTextView().getLocationOnScreen(btToPosition)
        val toX = btToPosition[0]
        val toY = btToPosition[1]
        val fromX = btPosition[0]
        val fromY = btPosition[1]
        val measuredWidth = layoutGetCoupons.measuredWidth
        val measuredHeight = layoutGetCoupons.measuredHeight
        val couponsTextViewWidth = topView.getCouponsTextView().measuredWidth
        // The horizontal scale is capped at 0.2. It shrinks further when the text is narrower, so
        // the scaled width does not exceed the text width.
        val fRatioX = Math.min(0.2f, couponsTextViewWidth.toFloat() / measuredWidth.toFloat())
        val fRatioY = 0.15f
        // Uses the same 15% as fRatioY, computed in integer pixels.
        val fOffY = measuredHeight / 2 - measuredHeight * 15 / 100 / 2
        val fOffX = (measuredWidth / 2 - measuredWidth.toFloat() * (fRatioX * 100.0f) / 100.0f / 2.0f).toInt()
        val translateX = toX - fromX - fOffX
        val translateY = toY - fromY - fOffY
        val animTranslationX =
            ObjectAnimator.ofFloat(layoutGetCoupons, "translationX", 0f, translateX.toFloat())
        val animTranslationY =
            ObjectAnimator.ofFloat(layoutGetCoupons, "translationY", 0f, translateY.toFloat())
        val animScaleX = ObjectAnimator.ofFloat(layoutGetCoupons, "scaleX", 1.0f, fRatioX)
        val animScaleY = ObjectAnimator.ofFloat(layoutGetCoupons, "scaleY", 1.0f, fRatioY)
        val animPivotX = ObjectAnimator.ofFloat(
            layoutGetCoupons,
            "pivotX",
            (layoutGetCoupons.measuredWidth / 2).toFloat()
        )
        val animPivotY = ObjectAnimator.ofFloat(
            layoutGetCoupons,
            "pivotY",
            (layoutGetCoupons.measuredHeight / 2).toFloat()
        )
        // The badge fades to 0.05 here. It is then set to GONE when the animation ends.
        val animAlpha = ObjectAnimator.ofFloat(layoutGetCoupons, "alpha", 1.0f, 0.05f)
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(
            animTranslationX,
            animTranslationY,
            animScaleX,
            animScaleY,
            animPivotX,
            animPivotY,
            animAlpha
        )
        animatorSet.duration = duration
        animatorSet.interpolator = LinearInterpolator()
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            // Hides the badge and resets translation, alpha and scale. showAnimSet never sets
            // translation, so the next pop-in would otherwise start at the target spot. After
            // that, the top view's own coupon animation starts.
            override fun onAnimationEnd(animation: Animator) {
                layoutGetCoupons.clearAnimation()
                if (layoutGetCoupons.getVisibility() != View.GONE) {
                    layoutGetCoupons.setVisibility(View.GONE)
                    layoutGetCoupons.setTranslationX(0f)
                    layoutGetCoupons.setTranslationY(0f)
                    layoutGetCoupons.setAlpha(1.0f)
                    layoutGetCoupons.setScaleX(1.0f)
                    layoutGetCoupons.setScaleY(1.0f)
                }
                topView.startTextCouponsAnim()
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })
        animatorSet.start()
    }

    /**
     * Posts the tab to select over EventBus, then closes this screen.
     */
    override fun skipToShelf(position: Int) {
        EventBus.getDefault().post(SelectedTab(position))
        finish()
    }
}
