/*
 * Holds recharge screen state: a RechargeService built on first use, a target user id that stays
 * -1 until set, and a balance LiveData taken once from BalanceUtils on first read.
 */
package com.veldalin.jiuliao.core.ui.recharge

import androidx.lifecycle.LiveData

import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.RechargeService
import com.veldalin.jiuliao.common.utils.BalanceUtils

class RechargeFragmentViewModel : BaseViewModel() {

    private val service: RechargeService by lazy {
        Requests.create(RechargeService::class.java)
    }

    var curTargetUserId:Long=-1L

    val balance: LiveData<Long> by lazy {
        BalanceUtils.getBalance()
    }

}
