/*
 * Holds the state of an anonymous voice session: matching, incoming invites, the connected call
 * and identity reveals. ready() subscribes to server messages; these set currentState to CONNECT
 * or WAIT, record callId, toggle voiceEndFlag and publish revealed identities. The user actions
 * launch request objects or suspending helpers on viewModelScope that use socialService. A
 * persisted ANONYMOUS_ONLINE flag is set on connect and cleared by any other state, so code such
 * as PhoneCallViewModel can check for an active anonymous call without this instance. Messages are
 * handled only after ready() has run.
 */
package com.veldalin.jiuliao.common.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.veldalin.jiuliao.common.bean.beans.AnonyVoiceCancelBean
import com.veldalin.jiuliao.common.bean.beans.AnonyVoiceHangUpBean
import com.veldalin.jiuliao.common.bean.beans.AnonyVoiceInviteBean
import com.veldalin.jiuliao.common.bean.beans.AnonyVoiceSuccess
import com.veldalin.jiuliao.common.bean.beans.AnonymousBasicInfo
import com.veldalin.jiuliao.common.bean.beans.UserIdListBean
import com.veldalin.jiuliao.common.bean.beans.UserInfoInRoom
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.manager.TopDialogManager
import com.veldalin.jiuliao.common.message_dispatch.MessageProcessor
import com.veldalin.jiuliao.common.utils.SharedPreferencesUtils
import com.veldalin.jiuliao.common.utils.ToastUtils
import kotlinx.coroutines.launch

/**
 * 匿名语音：匹配、邀请、通话与公开身份
 * currentState：WAIT（未匹配）、MATCH（匹配中）、CONNECT（通话中）
 */
class AnonymousVoiceViewModel : BaseViewModel() {

    companion object {
        /**
         * The preference key behind both companion helpers; the flag is stored outside this
         * ViewModel and outlives it.
         */
        private const val ANONYMOUS_ONLINE = "ANONYMOUS_ONLINE"

        /** 是否在匿名语音通话中 */
        fun isAnonymousOnline() = SharedPreferencesUtils.getBoolean(ANONYMOUS_ONLINE, false)

        fun commitAnonymousOnline(online: Boolean) = SharedPreferencesUtils.commitBoolean(ANONYMOUS_ONLINE, online)
    }

    /**
     * Created on first use by SocialServiceFactory and reached by the request objects through this
     * ViewModel.
     */
    internal val socialService by lazy(SocialServiceFactory)

    /**
     * Id of the connected call, taken from the connect message; hang-up messages carrying a
     * different id are ignored.
     */
    var callId = 0L
    /** 已匹配的秒数 */
    var mMatchStartTime = 0L

    val basicData = MutableLiveData<AnonymousBasicInfo>()
    /**
     * currentState, checkBeansData and voiceEndFlag are each built by their factory the first time
     * they are read.
     */
    val currentState by lazy(currentStateFactory)
    val checkBeansData by lazy(checkBeansDataFactory)
    val voiceEndFlag by lazy(finishFlagFactory)
    /** 自己公开的身份 */
    val showMineInfoData = MutableLiveData<UserInfoInRoom>()
    /** 对方公开的身份 */
    val unveilIdentityData by lazy(UnveilIdentityDataFactory)

    fun ready() {
        // Removes this object's earlier registrations first, so calling ready() again does not
        // register duplicate handlers.
        MessageProcessor.removeProcessors(this)
        MessageProcessor.registerEventProcessor(this, object : MessageProcessor.AnonyVoiceConnectProcessor {
            override fun process(data: AnonyVoiceSuccess) {
                // The online flag is committed before the state changes to CONNECT, the only state
                // that leaves the flag set.
                callId = data.callId
                commitAnonymousOnline(true)
                voiceEndFlag.value = false
                changeCurrentState("CONNECT")
            }
        })
        MessageProcessor.registerEventProcessor(this, object : MessageProcessor.AnonyVoiceTimeoutProcessor {
            override fun process(data: UserIdListBean) {
                ToastUtils.show("匹配超时")
                // Going back to WAIT also clears the persisted online flag.
                changeCurrentState("WAIT")
            }
        })
        MessageProcessor.registerEventProcessor(this, object : MessageProcessor.AnonyVoiceHangUpProcessor {
            override fun process(data: AnonyVoiceHangUpBean) {
                // A hang-up for another call is dropped; hangUpFinish is suspending, so it runs in
                // a coroutine.
                if (data.callId != callId) return
                viewModelScope.launch { hangUpFinish() }
            }
        })
        MessageProcessor.registerEventProcessor(this, object : MessageProcessor.AnonyVoiceOpenProcessor {
            override fun process(data: UserInfoInRoom) {
                // The open message and the unveil message below both publish the other side's
                // identity into the same LiveData.
                unveilIdentityData.value = data
            }
        })
        MessageProcessor.registerEventProcessor(this, object : MessageProcessor.AnonyVoiceUnveilProcessor {
            override fun process(data: UserInfoInRoom) {
                unveilIdentityData.value = data
            }
        })
        MessageProcessor.registerEventProcessor(this, object : MessageProcessor.AnonyVoiceInviteProcessor {
            override fun process(data: AnonyVoiceInviteBean) {
                // The invite is dropped silently while a one-to-one call or an anonymous call is
                // active, judged by the two persisted flags.
                if (PhoneCallViewModel.isCallOnline() || isAnonymousOnline()) return
                // Reset to false, so a later cancel message that sets it true reaches observers as
                // a change and can close this dialog.
                voiceEndFlag.value = false
                TopDialogManager.showAnonymousVoiceDialog(data.inviteUserId, data.pushContent)
            }
        })
        MessageProcessor.registerEventProcessor(this, object : MessageProcessor.AnonyVoiceCancelProcessor {
            override fun process(data: AnonyVoiceCancelBean) {
                // 邀请人取消：关闭邀请弹窗
                voiceEndFlag.value = true
            }
        })
    }

    fun changeCurrentState(state: String) {
        currentState.value = state
        // Any state other than CONNECT, including WAIT, clears the persisted online flag; e.g.
        // CONNECT then WAIT leaves isAnonymousOnline false.
        if (state != "CONNECT") commitAnonymousOnline(false)
    }

    /** 首页数据与余额 */
    fun queryBasicData() {
        viewModelScope.launch {
            // Both calls run in one coroutine, so the balance check starts only after getBasicData
            // returns.
            getBasicData()
            checkBeans()
        }
    }

    fun cancelMatchVoice() {
        // Request objects take this ViewModel and are invoked as functions inside the coroutine;
        // accept and reject below follow the same pattern.
        viewModelScope.launch { CancelMatchRequest(this@AnonymousVoiceViewModel)() }
    }

    fun acceptInvite(inviteUserId: Long) {
        viewModelScope.launch { AvoiceAcceptRequest(this@AnonymousVoiceViewModel, inviteUserId)() }
    }

    fun rejectInvite(inviteUserId: Long) {
        viewModelScope.launch { AvoiceRejectRequest(this@AnonymousVoiceViewModel, inviteUserId)() }
    }

    fun hangUpVoice() {
        // hangUp is the user's own hang-up; a hang-up message from the server goes to hangUpFinish
        // instead.
        viewModelScope.launch { hangUp() }
    }
}
