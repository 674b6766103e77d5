/*
 * Declares what the top-up page answers: a lifecycle owner exposed as a Kotlin property, the
 * recharge info to show, and showing or hiding the recharge dialog.
 */
package com.ixderen.read.noveltells.presenter.ui

import androidx.lifecycle.LifecycleOwner
import com.ixderen.read.noveltells.bean.PurchaseDialogBean
import ixderen.read.lib_common.presenter.BaseUI

/**
 * The top-up page as TopUpPresenter drives it.
 */
interface TopUpUI : BaseUI {

    val lifecycleOwner: LifecycleOwner

    fun setRechargeInfo(data: PurchaseDialogBean)

    fun showRechargeDialog()

    fun hideRechargeDialog()
}
