/*
 * Loads the ornament center's tab list and buys an item, exposing each outcome to the UI as
 * LiveData. The tab list is fetched again from UserService whenever queryState emits, and a
 * success or an error is emitted as ReactiveData. A purchase runs in viewModelScope and posts its
 * result to buyOrnamentStatus; on a ResponseError it also opens the balance dialog.
 */
package com.veldalin.jiuliao.core.ui.ornament

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope

import com.veldalin.jiuliao.common.basic.ReactiveData
import com.veldalin.jiuliao.common.basic.ResponseError
import com.veldalin.jiuliao.common.bean.beans.OrnamentCenterPagerTab
import com.veldalin.jiuliao.common.bean.forms.OrnamentCenterForm
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.helper.AppHelper
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.UserService
import com.veldalin.jiuliao.common.suger.convertError
import com.veldalin.jiuliao.common.suger.convertRtData
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.request
import com.veldalin.jiuliao.common.utils.ToastUtils

import kotlinx.coroutines.launch

/**
 * 饰品中心vm
 */
class OrnamentCenterViewModel : BaseViewModel() {

    internal val userService: UserService by lazy { Requests.create(UserService::class.java) }

    var mIsRefresh = false

    /**
     * switchMap drops the previous liveData block when queryState emits again, so only the newest
     * query's result reaches observers. The block runs only while tabList has an active observer.
     */
    val tabList: LiveData<ReactiveData<OrnamentCenterPagerTab>> = queryState.switchMap {
        liveData {
            request({
                val data = userService.queryOrnamentCenterTabList().dataConvert()
                emit(data.convertRtData())
            }, {
                emit(it.convertError())
            }, showLoading = true)
        }
    }

    /**
     * 播放全屏动画
     */
    val playFullAni: MutableLiveData<String> by lazy { MutableLiveData<String>() }

    /**
     * 购买结果
     */
    val buyOrnamentStatus: MutableLiveData<ReactiveData<OrnamentCenterForm>> by lazy { MutableLiveData() }

    /**
     * 购买皮肤
     */
    fun buyOrnamentCenterDress(prodId: Long, tplId: Long, tabType: String) {
        viewModelScope.launch {
            request({
                // This same form becomes the success payload, so observers get back the prodId,
                // tplId and tab type that were requested. The server's response is not passed on.
                val form = OrnamentCenterForm(dressUpType = tabType, prodId = prodId, tplId = tplId)
                userService.buyOrnamentCenterDress(form)
                    .dataConvert(intArrayOf(1001, 1011))
                buyOrnamentStatus.value = form.convertRtData()
                ToastUtils.show("购买成功")
            }, {
                buyOrnamentStatus.value = it.convertError()
                // The balance dialog opens only for a ResponseError. Any other failure is only
                // posted to buyOrnamentStatus.
                if (it is ResponseError) {
                    //展示余额不足对话框
                    AppHelper.showBalanceNotEnoughFragment(it)
                }
            })
        }
    }

}
