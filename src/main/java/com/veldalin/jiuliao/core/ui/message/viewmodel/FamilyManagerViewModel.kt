/*
 * Runs three family-management network calls for the UI, each launched in viewModelScope through
 * the request helper and published as ReactiveData on its own lazily created LiveData. requestInfo
 * loads the operations offered for a member of a family, familySaveOperation submits one chosen
 * operation, and familyRelieveShutUp sends a single request for a list of user ids. Successes pass
 * through convertRtData and failures through convertError, so each observer reads both outcomes
 * from one LiveData.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.veldalin.jiuliao.common.basic.QueryType
import com.veldalin.jiuliao.common.basic.ReactiveData
import com.veldalin.jiuliao.common.basic.VoidResult
import com.veldalin.jiuliao.common.bean.beans.FamilyOperateBean
import com.veldalin.jiuliao.common.bean.forms.FamilyOperateForm
import com.veldalin.jiuliao.common.bean.forms.FamilyOperateForm2
import com.veldalin.jiuliao.common.bean.forms.FamilySourceForm
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.SocialService
import com.veldalin.jiuliao.common.suger.convertError
import com.veldalin.jiuliao.common.suger.convertRtData
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.logger
import com.veldalin.jiuliao.common.suger.request
import kotlinx.coroutines.launch

class FamilyManagerViewModel:BaseViewModel(){

    /**
     * Created lazily, so the service is only built when the first request runs.
     */
    internal val socialService by lazy { Requests.create(SocialService::class.java) }


    /**
     * 家族 权限
     */
    val operateList by lazy { MutableLiveData<ReactiveData<MutableList<FamilyOperateBean>>>() }

    val familySaveOperationResult by lazy { MutableLiveData<ReactiveData<String>>() }

    val familyRelieveShutUpResult by lazy { MutableLiveData<ReactiveData<VoidResult>>() }

    /**
     * The loading indicator is shown only for QueryType.INIT; every other query type loads
     * silently.
     */
    fun requestInfo(type: QueryType, familyId: Long, userId: Long) {
        viewModelScope.launch {
            request({
                val result = socialService
                    .familyQueryOperation(form = FamilySourceForm(familyId,userId))
                    .dataConvert()
                // A local Cancel entry is appended after the server's entries, so it is always the
                // last option shown.
                result.add(FamilyOperateBean(operationName = "取消", operationType = "Cancel"))
                operateList.value = result.convertRtData()

            }, error = {
                logger("报错了：$it")
                operateList.value = it.convertError()
            }, final = {
                logger("最终返回")
            }, showLoading = type == QueryType.INIT
            )
        }
    }

    fun familySaveOperation(
        familyId: Long,
        userId: Long,
        operateType: String,
        operateTime: String?=null,
        operateName: String?=null) {
        viewModelScope.launch {
            request({
                val result = socialService.familySaveOperation(
                    FamilyOperateForm(
                        familyId,
                        userId,
                        operateType,
                        operateTime
                    )
                ).dataConvert()
                // The server result is not published; observers get operateName instead, or an
                // empty string when it is null, to know which operation succeeded.
                familySaveOperationResult.value =  (operateName ?: "").convertRtData()
            }, error = {
                familySaveOperationResult.value =  it.convertError()
            }
            )
        }

    }

    fun familyRelieveShutUp(familyId: Long, userIds: MutableList<Long>) {
        viewModelScope.launch {
            request({
                // All user ids go in one FamilyOperateForm2, so one request covers the whole list.
                val result = socialService.familyRelieveShutUp(
                    form = FamilyOperateForm2(familyId, userIds)
                ).dataConvert()

                familyRelieveShutUpResult.value = result.convertRtData()

            }, error = {
                familyRelieveShutUpResult.value =  it.convertError()
            }
            )
        }
    }

}
