/*
 * Loads a family's mute list and lifts mutes, publishing each outcome through LiveData wrapped in
 * ReactiveData. Both operations launch in viewModelScope and go through request, whose first block
 * calls SocialService and whose second block turns a failure into an error value. A successful
 * unmute triggers a reload of the list, so observers of familyMuteList see the updated members
 * after familyRelieveShutUpResult fires.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.veldalin.jiuliao.common.basic.QueryType
import com.veldalin.jiuliao.common.basic.ReactiveData
import com.veldalin.jiuliao.common.basic.VoidResult
import com.veldalin.jiuliao.common.bean.beans.FamilyMember
import com.veldalin.jiuliao.common.bean.forms.FamilyIdForm
import com.veldalin.jiuliao.common.bean.forms.FamilyOperateForm2
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.SocialService
import com.veldalin.jiuliao.common.suger.convertError
import com.veldalin.jiuliao.common.suger.convertRtData
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.request
import kotlinx.coroutines.launch

class FamilyMuteListViewModel : BaseViewModel() {

    /**
     * Must be set to a positive id before queryData is called; with the default 0, queryData
     * returns without sending a request.
     */
    var currentId: Long = 0 // 传递进来的家族id

    /**
     * 社交服务api
     */
    private val socialService by lazy { Requests.create(SocialService::class.java) }

    val familyMuteList: MutableLiveData<ReactiveData<List<FamilyMember>>> by lazy { MutableLiveData<ReactiveData<List<FamilyMember>>>() }
    val familyRelieveShutUpResult: MutableLiveData<ReactiveData<VoidResult>> by lazy { MutableLiveData<ReactiveData<VoidResult>>() }

    /**
     * 获取家族禁言列表
     */
    fun queryData(queryType: QueryType = QueryType.INIT) {
        if (currentId <= 0) {
            return
        }
        viewModelScope.launch {
            // The loading indicator is shown only for the initial query, so refreshes reload
            // without it.
            request({
                val familyIdForm = FamilyIdForm(currentId)
                val result: List<FamilyMember> = socialService.familyShutUpList(familyIdForm).dataConvert()
                familyMuteList.value = result.convertRtData()
            }, {
                familyMuteList.value = it.convertError()
            }, showLoading = queryType == QueryType.INIT)
        }
    }

    /**
     * 解除禁言，成功后刷新禁言列表
     */
    fun familyRelieveShutUp(familyId: Long, userIds: List<Long>) {
        viewModelScope.launch {
            request({
                val form = FamilyOperateForm2(familyId, userIds)
                val result: VoidResult = socialService.familyRelieveShutUp(form).dataConvert()
                familyRelieveShutUpResult.value = result.convertRtData()
                // Reached only when dataConvert returns without throwing; the refresh reloads the
                // list for currentId, not the familyId passed here.
                queryData(QueryType.REFRESH)
            }, {
                familyRelieveShutUpResult.value = it.convertError()
            })
        }
    }

}
