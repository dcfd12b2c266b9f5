/*
 * Loads a family's home page and sends join or switch requests through the social service,
 * publishing each outcome to LiveData as ReactiveData, either converted data or a converted error.
 * Each public method launches a coroutine in viewModelScope and hands `request` a success block
 * and a failure block. Apply and switch share one result LiveData, so its observers cannot tell
 * which call produced a value. When the join status is "Success", both also post EventBus events
 * so other screens can refresh.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.veldalin.jiuliao.common.basic.QueryType
import com.veldalin.jiuliao.common.basic.ReactiveData
import com.veldalin.jiuliao.common.bean.beans.FamilyApplyResult
import com.veldalin.jiuliao.common.bean.beans.FamilyHomeInfo
import com.veldalin.jiuliao.common.bean.beans.FamilyMember
import com.veldalin.jiuliao.common.bean.events.ChatRoomRefreshEvent
import com.veldalin.jiuliao.common.bean.events.ChatRoomRefreshUserInfo
import com.veldalin.jiuliao.common.bean.events.RedPacketBean
import com.veldalin.jiuliao.common.bean.forms.FamilyIdForm
import com.veldalin.jiuliao.common.bean.forms.FamilyInviteIdForm
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.SocialService
import com.veldalin.jiuliao.common.suger.convertError
import com.veldalin.jiuliao.common.suger.convertRtData
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.request
import com.veldalin.jiuliao.common.suger.sliceFromStart
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class FamilyPagerViewModel : BaseViewModel(){

    val familyInfo: MutableLiveData<ReactiveData<FamilyHomeInfo>> by lazy {
        MutableLiveData<ReactiveData<FamilyHomeInfo>>()
    }
    val familyApplyResult: MutableLiveData<ReactiveData<FamilyApplyResult>> by lazy {
        MutableLiveData<ReactiveData<FamilyApplyResult>>()
    }
    private val socialService: SocialService by lazy {
        Requests.create(SocialService::class.java)
    }

    /**
     * Only familyApply writes this field; it stays 0 until the first apply, and familySwitch and
     * queryData leave it unchanged.
     */
    var currentFamilyId : Long = 0L

    /**
     * The loading indicator is shown only for the INIT query type, so refreshes with other types
     * run without it.
     */
    fun queryData(id:Long, queryType: QueryType = QueryType.INIT){
        viewModelScope.launch {
            request({
                val res = socialService.familyHome(FamilyIdForm(id)).dataConvert()
                // keep the first four members, then append an empty placeholder entry
                res.memberList = res.memberList.sliceFromStart(4)
                // Because an entry is always appended, the list handed to observers ends with a
                // default FamilyMember and is never empty, even when the server returns no
                // members.
                res.memberList += FamilyMember()
                familyInfo.value = res.convertRtData()
            }, {
                familyInfo.value = it.convertError()
            }, showLoading = queryType == QueryType.INIT)
        }
    }

    fun familyApply(familyId: Long, inviteUserId: Long? = null, joinType: String = "Apply") {
        currentFamilyId = familyId
        viewModelScope.launch {
            request({
                val res =
                    socialService.familyApply(FamilyInviteIdForm(familyId, inviteUserId, joinType))
                        .dataConvert(intArrayOf(1601, 1602, 1021))

                // The events are posted before familyApplyResult is set, so subscribers are
                // notified before observers of the result see it.
                if (res.joinStatus == "Success") {
                    EventBus.getDefault().post(ChatRoomRefreshEvent())
                    EventBus.getDefault().post(ChatRoomRefreshUserInfo(res.joinMsgContent))
                    EventBus.getDefault().post(RedPacketBean(res.redType, familyId))
                }
                familyApplyResult.value = res.convertRtData()
            }, {
                familyApplyResult.value = it.convertError()
            })
        }
    }


    /**
     * Unlike familyApply, this does not update currentFamilyId and posts no RedPacketBean on
     * success.
     */
    fun familySwitch(familyId: Long, inviteUserId: Long? = null, joinType: String = "Apply") {
        viewModelScope.launch {
            request({
                val res =
                    socialService.familySwitch(FamilyInviteIdForm(familyId, inviteUserId, joinType))
                        .dataConvert(intArrayOf(1601, 1602))

                if (res.joinStatus == "Success") {
                    EventBus.getDefault().post(ChatRoomRefreshEvent())
                    EventBus.getDefault().post(ChatRoomRefreshUserInfo(res.joinMsgContent))
                }
                // This writes to the same LiveData as familyApply.
                familyApplyResult.value = res.convertRtData()
            }, {
                familyApplyResult.value = it.convertError()
            })
        }
    }
}
