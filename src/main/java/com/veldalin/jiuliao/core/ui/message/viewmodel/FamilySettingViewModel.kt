/*
 * Drives a family settings screen by calling SocialService inside viewModelScope and publishing
 * each outcome as ReactiveData on its own LiveData. Every action goes through request(), whose
 * first lambda handles success and whose second receives the error. Success and failure therefore
 * land in the same LiveData, and observers tell them apart by the ReactiveData state. Calls need
 * no set order, since each launch runs on its own.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.veldalin.jiuliao.common.basic.QueryType
import com.veldalin.jiuliao.common.basic.ReactiveData
import com.veldalin.jiuliao.common.basic.VoidResult
import com.veldalin.jiuliao.common.bean.beans.FamilySettingInfo
import com.veldalin.jiuliao.common.bean.forms.FamilyIdForm
import com.veldalin.jiuliao.common.bean.forms.FamilyUpdateForm
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.SocialService
import com.veldalin.jiuliao.common.suger.convertError
import com.veldalin.jiuliao.common.suger.convertRtData
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.request
import kotlinx.coroutines.launch

class FamilySettingViewModel : BaseViewModel() {
    /**
     * Created through Requests on first use and then shared by every call in this ViewModel.
     */
    private val socialService: SocialService by lazy { Requests.create(SocialService::class.java) }
    /**
     * Each LiveData is created on first access and keeps its last value, so an observer that
     * subscribes late still receives the latest result or error.
     */
    val familySettingInfo by lazy { MutableLiveData<ReactiveData<FamilySettingInfo>>() }
    val familyQuitResult by lazy { MutableLiveData<ReactiveData<VoidResult>>() }
    val familyDisbandResult by lazy { MutableLiveData<ReactiveData<VoidResult>>() }
    val familyUpdateResult by lazy { MutableLiveData<ReactiveData<FamilyUpdateForm>>() }

    fun queryData(familyId: Long, queryType: QueryType = QueryType.INIT) {
        viewModelScope.launch {
            // The loading indicator is shown only for QueryType.INIT, so a query made with any
            // other QueryType updates without it.
            request(this@FamilySettingViewModel, {
                val reqFetchFamilySetting = FamilyIdForm(familyId)
                val respFamilySetting = socialService.familySettings(reqFetchFamilySetting).dataConvert()
                familySettingInfo.value = respFamilySetting.convertRtData()
            }, {
                familySettingInfo.value = it.convertError()
            }, showLoading = queryType == QueryType.INIT)
        }
    }

    /**
     * The service call takes no form, so no family id is sent; familyQuitResult carries a
     * VoidResult on success or the converted error on failure.
     */
    fun familyQuite() {
        viewModelScope.launch {
            request(this@FamilySettingViewModel, {
                val respFamilyQuit = socialService.familyQuite().dataConvert()
                familyQuitResult.value = respFamilyQuit.convertRtData()
            }, {
                familyQuitResult.value = it.convertError()
            })
        }
    }

    /**
     * Mirrors familyQuite, reporting to familyDisbandResult instead.
     */
    fun familyDisband() {
        viewModelScope.launch {
            request(this@FamilySettingViewModel, {
                val respFamilyDisband = socialService.familyDisband().dataConvert()
                familyDisbandResult.value = respFamilyDisband.convertRtData()
            }, {
                familyDisbandResult.value = it.convertError()
            })
        }
    }


    /**
     * allMuteStatus defaults to null, so a caller that omits it still sends a FamilyUpdateForm
     * whose mute field is null.
     */
    fun familyUpdateSettings(familyId: Long,allMuteStatus:String?=null) {
        viewModelScope.launch {
            request(this@FamilySettingViewModel, {
                val reqFamilyUpdate = FamilyUpdateForm(familyId, allMuteStatus)
                val respFamilyUpdate = socialService.familyUpdateSettings(reqFamilyUpdate).dataConvert()
                familyUpdateResult.value = reqFamilyUpdate.convertRtData()
            }, {
                familyUpdateResult.value = it.convertError()
            })
        }
    }
}
