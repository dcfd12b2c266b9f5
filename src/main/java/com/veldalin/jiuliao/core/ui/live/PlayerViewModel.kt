/*
 * Runs a viewer's session in one live room, with programId as the shared state that every network
 * and chat-room call reads. enterRoom sets programId first. It then runs base loading, room entry
 * and a follow-up task in order inside one coroutine, while the switch list, user info and
 * chat-room join start alongside it. leaveRoom ends the watch, runs the leave step and quits the
 * chat room, so switchRoom only chains leaveRoom and enterRoom. sendMessage raises
 * mMessageSending, and realSendMessage's callback lowers it again.
 */
package com.veldalin.jiuliao.core.ui.live

import android.os.SystemClock
import androidx.lifecycle.viewModelScope
import com.veldalin.jiuliao.common.bean.beans.RoomUserChatExtra
import com.veldalin.jiuliao.common.bean.forms.ProgramIdForm
import com.veldalin.jiuliao.common.bean.forms.UserEnterRoomForm
import com.veldalin.jiuliao.common.manager.RongCloudManager
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.request
import kotlinx.coroutines.launch

class PlayerViewModel : LiveRoomCommonViewModel() {

    /**
     * Each property below is built on first read by the initializer passed to lazy, so none of
     * them exists until it is used.
     */
    val isShowFansBubbleLayout by lazy(PlayerViewModelIsShowFansBubbleLayoutInit)
    val isShowGuessWordsBubbleLayout by lazy(PlayerViewModelIsShowGuessWordsBubbleLayoutInit)
    val jumpBean by lazy(PlayerViewModelJumpBeanInit)
    val liansongTime by lazy(PlayerViewModelLiansongTimeInit)
    val liveService by lazy(PlayerViewModelLiveServiceInit)
    val loginState by lazy(PlayerViewModelLoginStateInit)
    val loginSuccessData by lazy(PlayerViewModelLoginSuccessDataInit)
    val luckyPanView by lazy(PlayerViewModelLuckyPanViewInit)
    val mDraft by lazy(PlayerViewModelMDraftInit)
    val mEnterExtSmsData by lazy(PlayerViewModelMEnterExtSmsDataInit)
    val mMessageSending by lazy(PlayerViewModelMMessageSendingInit)
    val mQuickWordsData by lazy(PlayerViewModelMQuickWordsDataInit)
    val mSocialService by lazy(PlayerViewModelMSocialServiceInit)
    val mUserService by lazy(PlayerViewModelMUserServiceInit)

    /** 当前直播间 */
    var programId: Long = 0L

    /** 开始观看的时间 */
    var startLookTime: Long = 0L

    /** 上一条弹幕的发送时间 */
    var mLastSendTime: Long = 0L

    /**
     * 进入直播间：基础数据、进房、切换列表、开始观看，再加入直播间的聊天室
     */
    fun enterRoom(programId: Long) {
        // Set before anything else, because watchLiveEnd, realSendMessage and leaveRoom all read
        // this field rather than a parameter.
        this.programId = programId
        val form = UserEnterRoomForm(programId)
        // These three steps run one after another in a single coroutine, so room entry starts only
        // once base loading has returned.
        viewModelScope.launch {
            loadLivRoomBase(programId)
            enterLivRoomBody(form)
            PlayerViewModelMarkBirdTask(this@PlayerViewModel)(this)
        }
        // These two start right away and do not wait for the coroutine above.
        querySwitchList(programId)
        refreshUserInfoData(form)
        // The chat room is keyed by the id as text, so room 1024 joins "1024", and the join result
        // is posted to loginState.
        RongCloudManager.joinChatRoom(programId.toString()) { loginState.value = it }
    }

    /**
     * 切换到另一个直播间
     */
    fun switchRoom(programId: Long) {
        // Leaving must come first, because enterRoom overwrites programId and leaveRoom needs the
        // old room's id.
        leaveRoom()
        enterRoom(programId)
    }

    /**
     * 离开直播间：结束观看、离开，退出聊天室
     */
    fun leaveRoom() {
        // The id is copied before the calls below so that the chat room quit uses the room being
        // left.
        val roomId = programId
        watchLiveEnd()
        viewModelScope.launch { PlayerViewModelLeave(this@PlayerViewModel)(this) }
        RongCloudManager.quitChatRoom(roomId.toString())
    }

    /**
     * 发公屏消息
     */
    fun sendMessage(msg: String) {
        // The flag stays true until the chat-room callback in realSendMessage clears it.
        mMessageSending.value = true
        viewModelScope.launch { sendMessageRequest(msg) }
    }

    /**
     * 校验通过后发到直播间的聊天室
     */
    internal fun realSendMessage(msg: String) {
        // The callback clears the sending flag whether the send succeeded or failed.
        RongCloudManager.sendChatRoomMsg(msg, programId.toString(), RoomUserChatExtra()) { success, message ->
            mMessageSending.value = false
            if (success) {
                // elapsedRealtime counts time since boot and is not affected by wall-clock
                // changes, so the gap to the next send can be measured reliably.
                mLastSendTime = SystemClock.elapsedRealtime()
                // Only a successful send posts the returned message, and a failed one posts
                // nothing.
                addCustomMsgData.value = message
            }
        }
    }

    /**
     * Reads programId when the request runs, and any error goes to the second lambda, where it is
     * only printed.
     */
    override fun watchLiveEnd() {
        viewModelScope.launch {
            request({
                val rsp = liveService.watchLiveEnd(ProgramIdForm(programId)).dataConvert()
            }, { (it as java.lang.Throwable).printStackTrace() })
        }
    }
}
