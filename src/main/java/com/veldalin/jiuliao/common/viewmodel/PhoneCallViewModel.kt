/*
 * Drives one-to-one voice and video calls from dialing to hang-up. Server messages registered in
 * ready() and user actions both move currentVoiceState through CALL_CALLING, CALL_WAIT_ACCEPT,
 * CALL_ACCEPT and CALL_CLOSE, and changeVoiceState passes every change to mCallChangeListener.
 * callId ties messages to the current call, and several handlers ignore other ids. Three Rx
 * subscriptions carry the timing: a sixty-second no-answer timer for outgoing calls, and a
 * per-second duration counter plus a free-time countdown after connect. setVoiceFinish disposes
 * all three. A persisted CALL_ONLINE flag marks an active call for other code; createVoiceData
 * sets it and setVoiceFinish clears it.
 */
package com.veldalin.jiuliao.common.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.veldalin.jiuliao.common.basic.ResponseError
import com.veldalin.jiuliao.common.bean.beans.NetCallAcceptBean
import com.veldalin.jiuliao.common.bean.beans.NetCallBean
import com.veldalin.jiuliao.common.bean.beans.NetCallHangUpBean
import com.veldalin.jiuliao.common.bean.beans.NetCallReceiveBean
import com.veldalin.jiuliao.common.bean.beans.VideoMatchSuccessBean
import com.veldalin.jiuliao.common.bean.forms.CreateCommunicationForm
import com.veldalin.jiuliao.common.bean.message.VoiceCommunicationSimulate
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.constant.CallMatchType
import com.veldalin.jiuliao.common.interfaces.CallChangeListener
import com.veldalin.jiuliao.common.manager.RongCloudManager
import com.veldalin.jiuliao.common.manager.VoiceManager
import com.veldalin.jiuliao.common.message_dispatch.MessageProcessor
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.request
import com.veldalin.jiuliao.common.utils.SessionUtils
import com.veldalin.jiuliao.common.utils.SharedPreferencesUtils
import com.veldalin.jiuliao.common.utils.ToastUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.rong.imlib.model.Conversation
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

/**
 * 一对一语音、视频通话的状态
 * mType：CALLING（主叫）/ CALLED（被叫）；mCallType：Voice / Video
 * currentVoiceState：CALL_CALLING、CALL_WAIT_ACCEPT、CALL_ACCEPT、CALL_CLOSE
 */
class PhoneCallViewModel(val application: Application) : BaseViewModel() {

    companion object {
        /**
         * The preference key behind the companion helpers, so other ViewModels such as
         * AnonymousVoiceViewModel can read the call state.
         */
        private const val CALL_ONLINE = "CALL_ONLINE"

        /** 是否在通话中（呼叫、等待接听或已接通） */
        fun isCallOnline() = SharedPreferencesUtils.getBoolean(CALL_ONLINE, false)

        fun commitCallOnline(online: Boolean) = SharedPreferencesUtils.commitBoolean(CALL_ONLINE, online)

        /** 主叫无人接听的等待秒数 */
        private const val WAIT_ACCEPT_SECONDS = 60L
    }

    /**
     * Created on first use by SocialServiceFactory; the coroutine objects reach it through this
     * ViewModel.
     */
    internal val socialService by lazy(SocialServiceFactory)

    /**
     * Id of the current call; accept, cancel, refuse and busy messages carrying a different id are
     * ignored.
     */
    var callId = 0L
    /**
     * Set true in voiceAccepted and reset to false when a call is created or finished; acceptVoice
     * reads it after AcceptVoiceCoroutine to decide whether to connect.
     */
    var hasAccepted = false
    var mType = ""
    var mCallType = ""
    /**
     * CallMatchType.Normal for created or received calls, VideoMatch for calls opened by a
     * video-match message.
     */
    var mCallMatchType = ""
    /**
     * Called on every state change with the current duration.
     */
    var mCallChangeListener: CallChangeListener? = null

    val currentVoiceState by lazy(CurrentVoiceStateFactory)
    val netCallBeanData = MutableLiveData<NetCallBean>()
    val targetUserBean by lazy(TargetUserBeanFactory)
    val remoteVideo by lazy(RemoteVideoFactory)
    /** 通话时长（秒） */
    val duration by lazy(DurationFactory)
    /** 时长开始计费（接通后为 true） */
    val durationParamsFlag by lazy(DurationParamsFlagFactory)
    /** 免费时长剩余秒数 */
    val voiceCardDuration by lazy(VoiceCardDurationFactory)
    /** 免提是否可用（接通后可用） */
    val handsFreeStateEnable by lazy(PhoneCallViewModelHandsFreeStateEnable)
    val voiceEndFlag by lazy(VoiceEndFlagFactory)

    /**
     * Call-seconds counter; each timer field is disposed before it is replaced, so at most one of
     * each kind runs.
     */
    private var timerDisposable: Disposable? = null
    /**
     * Outgoing no-answer timeout, stopped on connect or finish.
     */
    private var cancelDisposable: Disposable? = null
    /**
     * Free-time countdown, started only when the call carries free seconds.
     */
    private var voiceCardDisposable: Disposable? = null

    fun ready() {
        // Removes this object's earlier registrations first, so repeated ready() calls do not
        // duplicate handlers.
        MessageProcessor.removeProcessors(this)
        MessageProcessor.registerEventProcessor(this, object : MessageProcessor.NetCallReceiveProcessor {
            override fun process(data: NetCallReceiveBean) {
                // 通话中再来电，告知对方正忙
                if (isCallOnline() && data.callId != callId) {
                    // The busy reply goes to the other call's id; the current callId is kept.
                    busy(data.callId)
                    return
                }
                // The incoming id is taken before the details load, so later accept or cancel
                // messages for this call match.
                callId = data.callId
                mCallMatchType = CallMatchType.Normal
                voiceCallInfo(data.callId)
            }
        })
        // 视频匹配成功：这一组视频连接按视频匹配的通话打开
        MessageProcessor.registerEventProcessor(this, object : MessageProcessor.VideoMatchSuccessProcessor {
            override fun process(data: VideoMatchSuccessBean) {
                // This handler makes no busy check; the match always becomes the current call.
                callId = data.callId
                mCallMatchType = CallMatchType.VideoMatch
                voiceCallInfo(data.callId)
            }
        })
        MessageProcessor.registerEventProcessor(this, object : MessageProcessor.NetCallAcceptProcessor {
            override fun process(data: NetCallAcceptBean) {
                // voiceAccepted also ignores repeats once the state is already CALL_ACCEPT.
                if (data.callId == callId) voiceAccepted()
            }
        })
        MessageProcessor.registerEventProcessor(this, object : MessageProcessor.NetCallCancelProcessor {
            override fun process(data: NetCallReceiveBean) {
                if (data.callId == callId) setVoiceFinish()
            }
        })
        MessageProcessor.registerEventProcessor(this, object : MessageProcessor.NetCallRefuseProcessor {
            override fun process(data: NetCallReceiveBean) {
                if (data.callId != callId) return
                ToastUtils.show("对方已拒绝")
                // The refusal is written into the chat as a call record before the call closes;
                // this needs targetUserBean, which setVoiceFinish does not clear.
                sendSimulateMessage(VoiceCommunicationSimulate("REFUSE", mCallType))
                setVoiceFinish()
            }
        })
        MessageProcessor.registerEventProcessor(this, object : MessageProcessor.NetCallBusyProcessor {
            override fun process(data: NetCallReceiveBean) {
                if (data.callId != callId) return
                ToastUtils.show("对方正忙")
                setVoiceFinish()
            }
        })
        MessageProcessor.registerEventProcessor(this, object : MessageProcessor.NetCallHangUpProcessor {
            override fun process(data: NetCallHangUpBean) {
                // The check is on state rather than id: only a call that is not yet closed is
                // finished, so a second hang-up does nothing.
                if (currentVoiceState.value != "CALL_CLOSE") setVoiceFinish()
            }
        })
        MessageProcessor.registerEventProcessor(this, object : MessageProcessor.NetCallDisconnectProcessor {
            override fun process(data: NetCallHangUpBean) {
                // A disconnect goes through the full hang-up path in hangUpVoiceBlock rather than
                // only finishing locally.
                if (currentVoiceState.value != "CALL_CLOSE") hangUpVoice()
            }
        })
        // The finish and match-invite handlers are separate classes built without this ViewModel.
        MessageProcessor.registerEventProcessor(this, PhoneFinishProcessor())
        MessageProcessor.registerEventProcessor(this, NetCallMatchInviteHandler())
    }

    /** 填入本次通话的数据：type 为 CALLING 或 CALLED */
    fun createVoiceData(type: String, bean: NetCallBean) {
        // Per-call values are reset before publishing, so hasAccepted and duration do not carry
        // over from the previous call.
        mType = type
        mCallType = bean.callType
        hasAccepted = false
        duration.value = 0L
        netCallBeanData.value = bean
        // The other party is the receiver when calling out and the caller when called.
        targetUserBean.value = if (type == "CALLING") bean.receiverInfo else bean.callerInfo
        // From here on an incoming call with another id gets a busy reply.
        commitCallOnline(true)
        if (type == "CALLING") {
            changeVoiceState("CALL_CALLING")
            cancelDisposable?.dispose()
            // An outgoing call still unanswered after 60 seconds is cancelled with type Timeout.
            cancelDisposable = Observable.timer(WAIT_ACCEPT_SECONDS, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ cancelVoice("Timeout") }, TimerCancelErrorConsumer)
        } else {
            changeVoiceState("CALL_WAIT_ACCEPT")
        }
    }

    /**
     * 发起通话：服务端建立通话后按主叫填入通话数据；被拒（如余额不足）时结束，错误交给 refused
     */
    fun createCommunication(form: CreateCommunicationForm, refused: (ResponseError) -> Unit) {
        mType = "CALLING"
        mCallType = form.callType
        mCallMatchType = CallMatchType.Normal
        // The state is CALL_CALLING right away, before the server creates the call and before any
        // target is known; createVoiceData fills in the rest.
        targetUserBean.value = null
        changeVoiceState("CALL_CALLING")
        viewModelScope.launch {
            request({
                val result = socialService.createCommunication(form).dataConvert()
                // callId is set before createVoiceData, so accept messages that arrive afterwards
                // match.
                callId = result.callId
                createVoiceData("CALLING", result)
            }, {
                // Every failure ends the call, but only a ResponseError is passed to refused.
                setVoiceFinish()
                if (it is ResponseError) refused(it)
            })
        }
    }

    fun changeVoiceState(state: String) {
        currentVoiceState.value = state
        // The listener receives the state together with the duration at that moment, e.g.
        // CALL_CLOSE with the seconds the call lasted.
        mCallChangeListener?.voiceChange(state, duration.value)
    }

    fun voiceCallInfo(callID: Long) {
        viewModelScope.launch { voiceCallInfoBlock(callID) }
    }

    /** 接听 */
    fun acceptVoice() {
        viewModelScope.launch {
            AcceptVoiceCoroutine(this@PhoneCallViewModel).execute()
            // Connects only if AcceptVoiceCoroutine marked the call as accepted.
            if (hasAccepted) voiceAccepted()
        }
    }

    /** 拒接 */
    fun refuseVoice() = cancelVoice("Refuse")

    /** 取消呼叫：type 为 Timeout 时按未应答处理 */
    fun cancelVoice(type: String) {
        // Timeout, Refuse and every other type go through CancelVoiceCoroutine; refuseVoice is the
        // Refuse case.
        viewModelScope.launch { CancelVoiceCoroutine(this@PhoneCallViewModel, type).execute() }
    }

    fun hangUpVoice() {
        viewModelScope.launch { hangUpVoiceBlock() }
    }

    fun busy(callId: Long) {
        viewModelScope.launch { BusyCoroutine(this@PhoneCallViewModel, callId).execute() }
    }

    fun rejectMatch(inviteId: String, friendId: Long) {
        // RejectMatchAction is invoked with the launched coroutine's scope as its argument.
        viewModelScope.launch { RejectMatchAction(this@PhoneCallViewModel, inviteId, friendId)(this) }
    }

    /** 接通：开始计时与免费时长倒计时 */
    private fun voiceAccepted() {
        // Guards against connecting twice when both the accept message and the local accept
        // arrive.
        if (currentVoiceState.value == "CALL_ACCEPT") return
        hasAccepted = true
        // The call is connected, so the no-answer timeout must not fire.
        cancelDisposable?.dispose()
        handsFreeStateEnable.value = true
        durationParamsFlag.value = true
        changeVoiceState("CALL_ACCEPT")
        timerDisposable?.dispose()
        // interval(1, 1) first emits 0 after one second, so duration reads 1, 2, 3… once per
        // elapsed second.
        timerDisposable = Observable.interval(1, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ duration.value = it + 1 }, TimerErrorConsumer)
        // Free seconds come from the call data; a missing value or zero skips the countdown.
        val freeTime = netCallBeanData.value?.freeTimeLength ?: 0L
        if (freeTime > 0) {
            voiceCardDuration.value = freeTime
            voiceCardDisposable?.dispose()
            // intervalRange(1, freeTime) emits 1 through freeTime once per second, so with 30 free
            // seconds the display starts at 30 and counts 29 down to 0, then stops.
            voiceCardDisposable = Observable.intervalRange(1, freeTime, 1, 1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ voiceCardDuration.value = freeTime - it }, VoiceCardCountDownErrorConsumer)
        }
    }

    /** 通话记录消息，写入与对方的私聊会话 */
    fun sendSimulateMessage(simulate: VoiceCommunicationSimulate) {
        // Nothing is written when the other party is unknown.
        val targetId = targetUserBean.value?.userId ?: return
        simulate.callId = callId
        simulate.sentTime = System.currentTimeMillis()
        // Sent from the user's own id to the other party in the private conversation, under the
        // Voice_Conmmunication_Simulate tag.
        RongCloudManager.sendSimulateMessage(
                SessionUtils.getUserId().toString(),
                targetId.toString(),
                null,
                Conversation.ConversationType.PRIVATE,
                "Voice_Conmmunication_Simulate",
                simulate
        )
    }

    /** 结束通话：停止计时，状态置为 CALL_CLOSE */
    fun setVoiceFinish() {
        // All three timers stop first, so no later tick changes duration or free time after the
        // close.
        timerDisposable?.dispose()
        cancelDisposable?.dispose()
        voiceCardDisposable?.dispose()
        // Clearing the online flag lets new incoming calls through again.
        commitCallOnline(false)
        hasAccepted = false
        handsFreeStateEnable.value = false
        durationParamsFlag.value = false
        // The state changes after the flags are reset, so the listener and observers see the final
        // values.
        changeVoiceState("CALL_CLOSE")
        voiceEndFlag.value = true
        VoiceManager.playFinish()
        // Cleanup runs one second later through VoiceDestroyConsumer, its error consumer and its
        // completion action; this timer is not stored in a field.
        Observable.timer(1, TimeUnit.SECONDS)
                .subscribe(VoiceDestroyConsumer, VoiceFinishErrorConsumer, VoiceFinishAction)
    }
}
