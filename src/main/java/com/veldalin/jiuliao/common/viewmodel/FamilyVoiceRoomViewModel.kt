/*
 * Tracks the family voice room the user is in and runs room actions through socialService. Callers
 * set familyId, which supplies the family for starting the room and for mic actions; the setter
 * records whether the id changed. Starting a room stores the returned FamilyLiveInfo and reports
 * success or failure through voiceRoomStartResult, and kicking reports through kickMicResult;
 * inviting only shows a toast. ready() listens for room-stop messages, and quit() posts null to
 * leave the room.
 */
package com.veldalin.jiuliao.common.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.veldalin.jiuliao.common.basic.ReactiveData
import com.veldalin.jiuliao.common.basic.VoidResult
import com.veldalin.jiuliao.common.bean.beans.FamilyLiveInfo
import com.veldalin.jiuliao.common.bean.beans.FamilyLiveStopEvent
import com.veldalin.jiuliao.common.bean.forms.FamilyLiveStartForm
import com.veldalin.jiuliao.common.bean.forms.FamilyUserIdForm
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.message_dispatch.MessageProcessor
import com.veldalin.jiuliao.common.suger.convertError
import com.veldalin.jiuliao.common.suger.convertRtData
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.request
import com.veldalin.jiuliao.common.utils.ToastUtils
import kotlinx.coroutines.launch

/**
 * 家族语音房：开启、麦位操作、退出；familyLiveInfo 为当前所在的房间，null 时不在房间（悬浮窗随之移除）
 */
class FamilyVoiceRoomViewModel : BaseViewModel() {

    /**
     * Created on first access by SocialServiceProvider.
     */
    internal val socialService by lazy(SocialServiceProvider)

    val familyLiveInfo = MutableLiveData<FamilyLiveInfo>()

    /**
     * Holds convertRtData() of the started room on success, or convertError() of the failure.
     */
    val voiceRoomStartResult = MutableLiveData<ReactiveData<FamilyLiveInfo>>()

    /**
     * Same success-or-error form as the start result, for the kick action.
     */
    val kickMicResult = MutableLiveData<ReactiveData<VoidResult>>()

    /**
     * 当前进入的家族；换了家族时 familyIdChange 为 true（进入家族时要新的语音 token）
     */
    var familyId: Long = 0L
        set(value) {
            // The comparison runs before the assignment: setting 5 and then 5 again gives false,
            // while 5 and then 7 gives true.
            familyIdChange = field != value
            field = value
        }

    var familyIdChange = false
        /**
         * Only the familyId setter writes it.
         */
        private set

    /** 语音房关闭时离开房间；重复调用先移除本对象注册过的 */
    fun ready() {
        MessageProcessor.removeProcessors(this)
        MessageProcessor.registerEventProcessor(this, object : MessageProcessor.StopAudioLivingProcessor {
            override fun process(data: FamilyLiveStopEvent) {
                // Nothing happens when not in a room; otherwise the room is left only if the
                // stopped room ids include this family's id.
                val id = familyLiveInfo.value?.familyId ?: return
                if (id in data.roomIds) quit()
            }
        })
    }

    /** 开启当前家族的语音房 */
    fun familyCreateLiveRoom(theme: String, themeType: String, micCount: Int) {
        viewModelScope.launch {
            request({
                val info = socialService.familyStartLive(FamilyLiveStartForm(familyId, theme, themeType, micCount)).dataConvert()
                // The room is stored before the result is published, so observers of the start
                // result already see it in familyLiveInfo.
                familyLiveInfo.value = info
                voiceRoomStartResult.value = info.convertRtData()
            }, {
                voiceRoomStartResult.value = it.convertError()
            })
        }
    }

    /** 抱下麦 */
    fun kickMic(userId: Long) {
        viewModelScope.launch {
            request({
                // The response is converted twice: dataConvert checks it, and convertRtData wraps
                // it for observers.
                kickMicResult.value = socialService.familyKickMic(FamilyUserIdForm(familyId, userId)).dataConvert().convertRtData()
            }, {
                kickMicResult.value = it.convertError()
            })
        }
    }

    /** 邀请上麦 */
    fun inviteMic(userId: Long) {
        viewModelScope.launch {
            request({
                // No error block is passed, and the toast appears only when the call returns
                // normally.
                socialService.familyInviteMic(FamilyUserIdForm(familyId, userId)).dataConvert()
                ToastUtils.show("邀请成功")
            })
        }
    }

    /** 离开语音房（关闭悬浮窗、退出登录、登录过期） */
    fun quit() {
        // postValue lets quit be called from any thread; observers receive the null on the main
        // thread.
        familyLiveInfo.postValue(null)
    }
}
