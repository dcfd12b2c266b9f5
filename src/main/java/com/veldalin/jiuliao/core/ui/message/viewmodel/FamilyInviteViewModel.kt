/*
 * Backs an invite screen: it rebuilds a fixed pair of pager tabs each time queryState emits, and
 * it sends a video-match setting to the server. Tab results and failures both reach observers as
 * ReactiveData through tabList. updateMatch reports only non-ResponseError failures with a toast,
 * and on success it mirrors the saved value into cVideoMatch.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope

import com.veldalin.jiuliao.common.basic.QueryType
import com.veldalin.jiuliao.common.basic.ReactiveData
import com.veldalin.jiuliao.common.basic.ResponseError
import com.veldalin.jiuliao.common.bean.beans.PagerTab
import com.veldalin.jiuliao.common.bean.forms.SettingForm
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.SocialService
import com.veldalin.jiuliao.common.suger.convertError
import com.veldalin.jiuliao.common.suger.convertRtData
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.request
import com.veldalin.jiuliao.common.utils.ToastUtils

import kotlinx.coroutines.launch

/**
 * 功能简述:邀请好友加入家族
 **/
class FamilyInviteViewModel : BaseViewModel() {

    /**
     * Stays unset until the first updateMatch call that gets past dataConvert.
     */
    val cVideoMatch by lazy {
        MutableLiveData<Boolean>()
    }

    val tabList: LiveData<ReactiveData<ArrayList<PagerTab>>> =
        queryState.switchMap { type ->
            liveData {
                // The tab list is built locally with no service call, and the last argument is
                // true only when the query type is INIT.
                request({
                    val data = ArrayList<PagerTab>()
                    data.add(PagerTab("最近", "Recent"))
                    data.add(PagerTab("密友", "Friend"))
                    emit(data.convertRtData())
                }, {
                    emit(it.convertError())
                }, {

                }, type == QueryType.INIT)
            }
        }

    /***更新匹配信息*/
    fun updateMatch(videoMatch: String) {
        viewModelScope.launch {
            request({
                val service = Requests.create(SocialService::class.java)
                val root = service.updateSettings(
                    SettingForm(
                        videoMatch = videoMatch
                    )
                )
                // cVideoMatch is set only after this returns, so any failure raised here leaves
                // the previous value in place.
                root.dataConvert()
                // Only the exact string "True" maps to true, so "true" or "1" would give false.
                cVideoMatch.value = videoMatch == "True"
            }, {
                // ResponseError failures get no toast here, while every other exception shows a
                // generic network message.
                if (it !is ResponseError) {
                    ToastUtils.show("网络异常，请重试~！")
                }
            })
        }
    }

}
