/*
 * Backs the main screen by running server calls in viewModelScope through the shared request
 * helper and posting their results into lazily created LiveData fields that the screen observes.
 * Besides these fetches (new-user gift, retention offer, protocol sign state, live room base), it
 * rebuilds simulated voice-call messages. refreshMessage picks one stored message id,
 * netcallResult loads that message from the RongIM client, and getCallResult fetches the call
 * result from the server, sends a rebuilt copy and deletes the old message. accostMessageInterval
 * sends a batch of accost messages 200 ms apart, held in one disposable that a new batch replaces.
 */
package com.veldalin.jiuliao.ui.main

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.veldalin.jiuliao.common.basic.ReactiveData
import com.veldalin.jiuliao.common.bean.beans.AccostMsg
import com.veldalin.jiuliao.common.bean.beans.NewUserGiftBean
import com.veldalin.jiuliao.common.bean.beans.QuickAccostResult
import com.veldalin.jiuliao.common.bean.beans.RetainInfo
import com.veldalin.jiuliao.common.bean.beans.RoomUserChatExtra
import com.veldalin.jiuliao.common.bean.beans.UserEnterRoomRespBase
import com.veldalin.jiuliao.common.bean.forms.CheckProtocolForm
import com.veldalin.jiuliao.common.bean.forms.NetcallIdForm
import com.veldalin.jiuliao.common.bean.forms.UserEnterRoomForm
import com.veldalin.jiuliao.common.bean.forms.SaveLocationForm
import com.veldalin.jiuliao.common.bean.message.CustomSimulateMessage
import com.veldalin.jiuliao.common.bean.message.VoiceCommunicationSimulate
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.helper.StorageHelper
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.common.manager.RongCloudManager
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.LiveRoomService
import com.veldalin.jiuliao.common.net.services.SocialService
import com.veldalin.jiuliao.common.net.services.UserService
import com.veldalin.jiuliao.common.suger.convertError
import com.veldalin.jiuliao.common.suger.convertRtData
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.logger
import com.veldalin.jiuliao.common.suger.request
import com.veldalin.jiuliao.common.utils.DateHelper
import com.veldalin.jiuliao.common.utils.ForceUtils
import com.veldalin.jiuliao.common.utils.GlobalUtils
import com.veldalin.jiuliao.common.utils.JsonUtil
import com.veldalin.jiuliao.common.utils.RongMessageUtils
import com.veldalin.jiuliao.common.utils.SPUtils
import com.veldalin.jiuliao.common.utils.SessionUtils
import com.veldalin.jiuliao.common.utils.ULog
import com.veldalin.jiuliao.common.utils.device.DeviceUtils
import com.veldalin.jiuliao.support.LoginManager
import com.veldalin.maplib.LocationBean
import com.tencent.bugly.crashreport.CrashReport
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch

class MainViewModel : BaseViewModel() {

    /**
     * 当前第几个index
     */
    val indexData by lazy { MutableLiveData<Int>() }

    private val socialService by lazy { Requests.create(SocialService::class.java) }
    private val liveRoomService by lazy { Requests.create(LiveRoomService::class.java) }
    val baseData by lazy { MutableLiveData<UserEnterRoomRespBase>() }

    val newUserBean by lazy { MutableLiveData<NewUserGiftBean>() }
    val retainInfo by lazy { MutableLiveData<ReactiveData<RetainInfo>>() }

    /**
     * 保存协议签署结果
     */
    val userProtocolSignFlag by lazy { MutableLiveData<String>() }

    /**
     *开屏广告是否刷新
     */
    val adRefresh by lazy { MutableLiveData<Boolean>() }

    /**
     * 显示红点的livedata
     */
    val showMineRedPoint by lazy { MutableLiveData<Boolean>() }
    private val userService by lazy { Requests.create(UserService::class.java) }

    init {
        // Runs once per view model instance, so crash reports from then on carry the device's
        // Android id.
        CrashReport.setDeviceId(CommonInit.getInstance().getContext(), DeviceUtils.getAndroidId())
    }

    fun getNewUserGift() {
        viewModelScope.launch {
            request({
                val bean = userService.newUserBag().dataConvert()
                // A Male user is shown the gift only while the server reports received as "False";
                // the local flag is not consulted for this sex.
                if (bean.received == "False" && SessionUtils.getSex() == "Male") {
                    newUserBean.value = bean
                }

                // A Female user is shown the gift whenever the local per-user flag is false,
                // whatever the server's received value is; users with any other sex value are
                // never shown it.
                if (SessionUtils.getSex() == "Female") {
                    val key = GlobalUtils.getNewUserKey(SessionUtils.getUserId())
                    val receive = SPUtils.getBoolean(key, false)

                    if (!receive) {
                        newUserBean.value = bean
                    }
                }

                // For Male users a "True" answer from the server is copied into the same per-user
                // key that the Female branch reads.
                if (SessionUtils.getSex() == "Male") {
                    if (bean.received == "True") {
                        val key = GlobalUtils.getNewUserKey(SessionUtils.getUserId())
                        SPUtils.commitBoolean(key, true)
                    }
                }
            })
        }
    }

    /**
     * Only tells the server the bag is taken; nothing is posted and the local flag is not written
     * here.
     */
    fun receiveNewUserBag() {
        viewModelScope.launch {
            request({
                userService.receiveNewUserBag().dataConvert()
            })
        }
    }

    /**
     * 退出挽留，一天内只请求一次
     * @return 本次是否发起了挽留请求
     */
    fun quitAndStay(loc: LocationBean?): Boolean {
        var lastQuitNoticeTime = StorageHelper.lastQuitNoticeTime
        val formatNow = DateHelper.formatNow()
        // days is -1 when no time was ever stored, otherwise the day difference DateHelper
        // computes; for example, a notice stored earlier the same day gives 0, so the method
        // returns false without a request.
        val days = if (lastQuitNoticeTime.isNotEmpty()) DateHelper.getDifferDays(lastQuitNoticeTime, formatNow) else -1
        ULog.i("退出提醒间隔时间：$days")
        if (days == -1 || days >= 1) {//没显示过或者已经超过一天了
            // The time is stored before the request is launched, so a failed request still uses up
            // that day's attempt.
            StorageHelper.setLastQuitNoticeTime()
            viewModelScope.launch {
                // With a null location every field of the form is null.
                val lat = loc?.latitude?.toString()
                val lon = loc?.longitude?.toString()
                request({
                    val data = socialService.stay(SaveLocationForm(lat = lat, lon = lon, city = loc?.city, province = loc?.province, region = loc?.district)).dataConvert()
                    // Success and failure both land in retainInfo wrapped as ReactiveData, so an
                    // observer gets exactly one value either way.
                    retainInfo.value = data.convertRtData()
                }, {
                    retainInfo.value = it.convertError()
                })
            }
        } else {
            return false
        }
        // true means a request was launched, not that it succeeded; the outcome arrives later
        // through retainInfo.
        return true
    }

    /**
     * Looks the message up by its local id. A null message or any other content type drops the id
     * from the refresh set, so it is not picked again; on an error the id stays in the set and is
     * only logged.
     */
    fun netcallResult(msgId: Int) {
        RongIMClient.getInstance().getMessage(msgId, object : RongIMClient.ResultCallback<Message>() {
            override fun onSuccess(message: Message?) {
                val content = message?.getContent()
                if (content is CustomSimulateMessage && content.type == "Voice_Conmmunication_Simulate") {
                    getCallResult(message!!)
                } else {
                    GlobalUtils.removeSingleRefreshMessageId(msgId)
                }
            }

            override fun onError(errorCode: RongIMClient.ErrorCode?) {
                logger("netcallResult code = $errorCode")
            }
        })
    }

    /**
     * The message's context JSON is parsed into VoiceCommunicationSimulate, filled from the
     * server's call result with needRefresh set to false, and sent as a new simulated message to
     * the same target and sender. Only then is the old message deleted and its id removed from the
     * refresh set.
     */
    private fun getCallResult(msg: Message) {
        val content = msg.content
        if (content is CustomSimulateMessage && content.type == "Voice_Conmmunication_Simulate") {
            try {
                val context = content.context
                val simulate = JsonUtil.deserializeAsObject(context, VoiceCommunicationSimulate::class.java)
                // Keeps the original message's send time on the rebuilt payload.
                simulate.sentTime = msg.sentTime
                viewModelScope.launch {
                    request({
                        val voiceCallResult = socialService.netCallResult(NetcallIdForm(simulate.callId)).dataConvert()
                        simulate.billUserId = voiceCallResult.billUserId
                        simulate.duration = voiceCallResult.duration
                        simulate.totalBeans = voiceCallResult.totalBeans
                        val myUserId = SessionUtils.getUserId()
                        // presentCash is blanked when the current user is the billed user, so it
                        // is kept only when someone else was billed.
                        simulate.presentCash = if (voiceCallResult.billUserId == myUserId) "" else voiceCallResult.presentCash
                        simulate.discountName = voiceCallResult.discountName
                        simulate.needRefresh = false
                        val extra = JsonUtil.deserializeAsObject(content.extra, RoomUserChatExtra::class.java)
                        val targetId = msg.targetId
                        val senderUserId = msg.senderUserId
                        RongCloudManager.sendSimulateMessage(targetId, senderUserId, extra, Conversation.ConversationType.PRIVATE, "Voice_Conmmunication_Simulate", simulate)
                        RongIMClient.getInstance().deleteMessages(intArrayOf(msg.messageId), null)
                        GlobalUtils.removeSingleRefreshMessageId(msg.messageId)
                    }, {
                        (it as java.lang.Throwable).printStackTrace()
                        // On a failed result request the message is kept as it is but unmarked, so
                        // it is not retried and does not hold back the ids after it.
                        GlobalUtils.removeSingleRefreshMessageId(msg.messageId)
                    })
                }
            } catch (e: Exception) {
                // A parse failure is only printed; no request is made and the id stays in the
                // refresh set.
                e.printStackTrace()
            }
        }
    }

    /**
     * 拉取本地是否有需要刷新的消息
     */
    fun refreshMessage() {
        //先拉取本地是否有需刷新的消息
        val needRefreshMessageIdSet = GlobalUtils.getNeedRefreshMessageIdSet()
        // Each call handles at most one id, the first one the set's iterator yields; an empty set
        // does nothing, and later ids wait for further calls.
        try {
            if (needRefreshMessageIdSet.iterator().hasNext()) {
                val next = needRefreshMessageIdSet.iterator().next()
                // The stored id is converted to the Int message id the RongIM lookup takes.
                netcallResult(next.toInt())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 检查是否签署相关协议
     * @param protocol 协议
     */
    fun checkProtocol(protocol: String) {
        viewModelScope.launch {
            request({
                // The error handler is empty, so on failure userProtocolSignFlag keeps its
                // previous value.
                val data = userService.checkProtocol(CheckProtocolForm(protocol)).dataConvert()
                userProtocolSignFlag.value = data.sign
            }, {

            })
        }
    }

    /**
     * 获取直播间基础数据，programId为0时不指定直播间
     */
    fun lastWatch(programId: Long) {
        viewModelScope.launch {
            request({
                // A programId of 0 builds the form without an id, so no room is named in the
                // request.
                val form = if (programId == 0L) UserEnterRoomForm() else UserEnterRoomForm(programId)
                // Codes 1201 and 1202 are handed to dataConvert along with the response.
                val base = liveRoomService.getLivRoomBase(form).dataConvert(intArrayOf(1201, 1202))
                baseData.value =base
            }, {

            })
        }
    }

    /**
     * 子账号登录
     * @param userId Long
     */
    fun loginByAccount(userId: Long) {
        viewModelScope.launch {
            // The completion callback is empty; this view model exposes no result of the
            // sub-account login.
            LoginManager.loginBySubAccount(userId) {

            }
        }
    }

    /**
     * Holds the running accost batch so that the next call can stop it.
     */
    private var mSendAccountDisposable: Disposable?=null

    /**
     * 发送搭讪消息
     * @param bean QuickAccostResult
     */
    fun accostMessageInterval(bean: QuickAccostResult) {
        // Disposing first stops any unfinished batch, so two batches are never sent interleaved.
        mSendAccountDisposable?.dispose()
        val msgList = bean.msgList
        // interval emits 0, 1, 2 and so on every 200 ms, and take caps it at one tick per message;
        // three messages go out at about 200, 400 and 600 ms as indices 0 to 2. An empty list
        // completes at once, and errors reach the empty consumer below. By default interval ticks
        // on RxJava's computation scheduler, so sends run off the main thread.
        mSendAccountDisposable = Observable.interval(200, TimeUnit.MILLISECONDS)
            .take(msgList.size.toLong())
            .subscribe(
                Consumer {
                    // The index is checked against the list before it is read.
                    if (ForceUtils.isIndexNotOutOfBounds(it.toInt(), msgList)) {
                        sendAccostMessage(msgList[it.toInt()])
                    }
                },
                Consumer {
                }
            )

    }

    /**
     * 发送单条搭讪消息
     */
    private fun sendAccostMessage(accostMsg: AccostMsg) {
        // Text messages put consumeBeans on the target user as its fee and send the content as
        // text; Gift messages wrap the gift in a custom "Gift" message. Any other contentType
        // sends nothing.
        val targetUserObj = accostMsg.targetUserInfo
        val local = RongMessageUtils.defaultLocalUser()
        // The default local user carries the target user object into whichever message is built
        // below.
        local.targetUserObj = targetUserObj
        if (accostMsg.contentType == "Text") {
            targetUserObj.fee = accostMsg.consumeBeans
            RongCloudManager.send(accostMsg.content, targetUserObj.userId.toString(), local)
        } else if (accostMsg.contentType == "Gift") {
            val obtainCustomMessage = RongCloudManager.obtainCustomMessage(
                targetUserObj.userId.toString(),
                Conversation.ConversationType.PRIVATE,
                "Gift",
                accostMsg.gift,
                local
            )
            RongCloudManager.sendCustomMessage(obtainCustomMessage)
        }
    }
}
