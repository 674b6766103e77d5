/*
 * Runs the recharge screen, which shows one payment page per pay type in a ViewPager linked to a
 * SlidingTabLayout. initView binds the views, initData creates the TopUpPresenter and asks it for
 * recharge info, and the presenter answers through setRechargeInfo, which builds the pages and
 * tabs. Tab taps and page swipes both report the chosen position back to the presenter. The theme
 * is applied in three places: onPreCreate picks a style, resolveLayoutRes picks a layout, and
 * onThemeApplied recolors the title and tabs. The screen closes itself when a matching MineMessage
 * arrives on the event bus.
 */
package com.ixderen.read.noveltells.activity

import android.view.KeyEvent
import android.view.View

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager.widget.ViewPager

import com.ixderen.read.noveltells.activity.adapter.MainPageAdapter
import com.ixderen.read.noveltells.bean.PurchaseDialogBean
import com.ixderen.read.noveltells.eventbus.MineMessage
import com.ixderen.read.noveltells.fragment.TopUpFragment
import com.ixderen.read.noveltells.presenter.TopUpPresenter
import com.ixderen.read.noveltells.presenter.ui.TopUpUI
import com.ixderen.read.noveltells.view.MyViewPager
import com.ixderen.read.noveltells.view.OnTabSelectListener
import com.ixderen.read.noveltells.view.SlidingTabLayout
import com.ixderen.read.noveltells.view.common.RechargeDialog
import com.ixderen.read.noveltells.view.common.TitleViewStyle2
import com.dorretra.R

import java.util.ArrayList

import ixderen.read.lib_common.activity.BaseActivity
import ixderen.read.lib_common.utils.AppThemesUtils

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TopUpActivity : BaseActivity(), TopUpUI {
    private var titleView: TitleViewStyle2? = null
    /**
     * Theme id, first read from AppThemesUtils in onPreCreate and then replaced by the value
     * passed to onThemeApplied.
     */
    private var appTheme = 0
    private lateinit var tabLayout: SlidingTabLayout
    private lateinit var viewPager: MyViewPager
    private var dialog: RechargeDialog? = null
    private lateinit var presenter: TopUpPresenter
    /**
     * Only theme 1 gets the pink accent on the title's right text and on the tab indicator and
     * selected text, so other themes keep their layout colors. titleView is dereferenced with !!,
     * so this depends on initView having run first.
     */
    override fun onThemeApplied(theme: Int) {
        super.onThemeApplied(theme)
        appTheme = theme
        if (appTheme == 1) {
            val textOperColor = getColor(R.color.color_FA7199)
            titleView!!.setTextOperColor(textOperColor)
            tabLayout.setIndicatorColor(textOperColor)
            tabLayout.setTextSelectColor(textOperColor)
        }
    }

    override fun onBounovelInit() {
        super.onBounovelInit()
        // Copying the mutable property into a local lets Kotlin smart-cast it after the null
        // check.
        val titleView = titleView
        if (titleView != null) {
            titleView.showRightOper(View.VISIBLE)
        }
    }

    /**
     * Themes 2, 3 and 4 each get their own layout and clear the inherited applyThemes flag. Any
     * other id, such as 0 or 1, falls back to activity_topup and leaves the flag unchanged.
     */
    protected override fun resolveLayoutRes(themeid: Int): Int {
        if (themeid == 2) {
            applyThemes = false
            return R.layout.activity_topup_heynovel
        } else if (themeid == 3) {
            applyThemes = false
            return R.layout.activity_topup_bounovel
        } else if (themeid == 4) {
            applyThemes = false
            return R.layout.activity_topup_readfun
        }
        return R.layout.activity_topup
    }

    override val lifecycleOwner: LifecycleOwner
        get() = this

    /**
     * Returning true opts this screen into the event bus, so onEventBus can receive MineMessage.
     */
    override fun isEventBusEnabled(): Boolean {
        return true
    }

    override fun hideRechargeDialog() {
        dialog?.hideDialog()
    }

    /**
     * The presenter is stored before requestRechargeInfo is called, because setRechargeInfo and
     * the listeners dereference it with !!.
     */
    override fun initData() {
        tabLayout!!.setSnapOnTabClick(true)

        val topUpPresenter = TopUpPresenter(this)
        presenter = topUpPresenter
        topUpPresenter.requestRechargeInfo()
    }

    override fun initView() {
        titleView = findViewById(R.id.title_view)
        tabLayout = findViewById(R.id.all_tab)
        viewPager = findViewById(R.id.all_viewpager)
        dialog = RechargeDialog(this)
    }

    override fun onPostInit() {
        super.onPostInit()
        // A click on the title's right text opens the feedback page through the presenter. A click
        // on the image does nothing.
        titleView!!.setClickAction(object : TitleViewStyle2.ClickAction {
            override fun onImageViewClick(v: View?) {
            }

            override fun onTextViewClick(v: View?) {
                presenter!!.skipToFeedBackPage()
            }
        })

        // Both this listener and the page listener below pass the zero-based pay-type position to
        // uploadPayTypeEvent.
        tabLayout!!.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                presenter!!.uploadPayTypeEvent(position)
            }

            override fun onTabReselect(position: Int) {
            }
        })

        viewPager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                presenter!!.uploadPayTypeEvent(position)
            }
        })
    }

    override fun onViewClick(v: View?) {
    }

    /**
     * The closing message is posted by WebViewActivity when a payment return page starts loading.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBus(event: MineMessage?) {
        if (event != null) {
            if (event.message === "mine_message_closed_recharge") {
                finish()
            }
        }
    }

    /**
     * The back key finishes the screen and is still passed to super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * A null or empty pay_info list leaves the pager unpopulated. The arrays are sized to the
     * whole list, and a null entry is skipped, which leaves its slots at null or 0.
     */
    override fun setRechargeInfo(data: PurchaseDialogBean) {
        val list = data.pay_info
        if (list != null && list.size > 0) {
            val size = list.size
            val fragmentList: MutableList<Fragment> = ArrayList()
            val titles = arrayOfNulls<String>(size)
            val recommends = IntArray(size)
            val recommend_texts = arrayOfNulls<String>(size)
            for (i in 0 until size) {
                val pay_info = list[i]
                if (pay_info != null) {
                    TopUpFragment()
                    // Each page gets its index, the whole pay_info list, pack_buy and the shared
                    // presenter, so the fragment can pick out its own entry.
                    fragmentList.add(
                        TopUpFragment.getiniturl(
                            i,
                            list,
                            data.pack_buy,
                            presenter!!
                        )
                    )
                    titles[i] = pay_info.pay_title
                    recommends[i] = pay_info.recommend
                    recommend_texts[i] = pay_info.recommend_text
                }
            }
            val adapter = MainPageAdapter(supportFragmentManager, fragmentList)
            viewPager!!.adapter = adapter
            viewPager!!.setScanScroll(true)
            tabLayout!!.setViewPager(viewPager, titles, recommends, recommend_texts)
            // The tab bar appears only when there is more than one pay type. For example, with a
            // size of 1 it is GONE and only the single page is shown.
            if (size > 1) {
                tabLayout!!.visibility = View.VISIBLE
            } else {
                tabLayout!!.visibility = View.GONE
            }
        }
    }

    override fun showRechargeDialog() {
        dialog?.showDialog(false)
    }

    /**
     * The style must be set before the layout is inflated. Themes 2 and 3 share the heynovel
     * style, theme 4 uses readfun, and every other theme keeps the default.
     */
    override fun onPreCreate() {
        super.onPreCreate()
        appTheme = AppThemesUtils.getInstance().appTheme
        if (appTheme == 2 || appTheme == 3) {
            setTheme(R.style.AppTheme_common_heynovel)
        } else if (appTheme == 4) {
            setTheme(R.style.AppTheme_common_readfun)
        }
    }
}
