package com.veldalin.jiuliao.ui.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.liveData

import com.veldalin.jiuliao.common.basic.QueryType
import com.veldalin.jiuliao.common.basic.ReactiveData
import com.veldalin.jiuliao.common.basic.VoidResult
import com.veldalin.jiuliao.common.bean.beans.UserDetailInfo
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.UserService
import com.veldalin.jiuliao.common.suger.convertError
import com.veldalin.jiuliao.common.suger.convertRtData
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.request
import com.veldalin.jiuliao.common.utils.SessionUtils

/**
 * The "mine" tab's data: the user detail (MineFragment, PAMineFragment) and whether the invite
 * code entry shows.
 */
class MineViewModel : BaseViewModel() {
    private val userService by lazy { Requests.create(UserService::class.java) }

    /**
     * The result of a check before a verification screen; busiCode 1128, 1129 and 1130 name the
     * screen the user must pass first. No request of this tab writes it yet.
     */
    val checkAuthorResult = MutableLiveData<ReactiveData<VoidResult>>()

    /**
     * The invite code entry shows while the user has filled in no invite code.
     */
    val codeShowStatus = MutableLiveData<Boolean>()

    /**
     * Each queryInfo loads the user detail again; only INIT shows the loading page.
     */
    val userInfo: LiveData<ReactiveData<UserDetailInfo>> = Transformations.switchMap(queryState) {
        with(it) {
            liveData<ReactiveData<UserDetailInfo>> {
                request({
                    val info = userService.mineInfo().dataConvert()
                    codeShowStatus.value = SessionUtils.inviteCode.isEmpty()
                    emit(convertRtData(info))
                }, {
                    emit(convertError(it))
                }, showLoading = this@with == QueryType.INIT)
            }
        }
    }

    /**
     * The invite code was filled in: the entry goes away.
     */
    fun clearCodeTimer() {
        codeShowStatus.value = false
    }
}
