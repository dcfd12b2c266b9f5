/*
 * An app-wide ViewModel that connects global server messages to handlers and runs social actions.
 * ready() registers the message processors. Following, unfollowing, praise, deletion, intimacy
 * privileges, headlines and chat invites each launch on viewModelScope, mostly through request or
 * task objects that take this ViewModel. The services and most observable fields are created
 * lazily by initializer objects. The fate quick match keeps a single countdown subscription in
 * fateDisposable; setFateData replaces it and clearFateData stops it.
 */
package com.veldalin.jiuliao.common.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.veldalin.jiuliao.common.basic.ReactiveData
import com.veldalin.jiuliao.common.bean.TplBean
import com.veldalin.jiuliao.common.bean.beans.FateQuickMatchBean
import com.veldalin.jiuliao.common.bean.beans.SystemChatUpInfo
import com.veldalin.jiuliao.common.bean.beans.TouchOpenInfo
import com.veldalin.jiuliao.common.bean.beans.UserInfoChangeResult
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.message_dispatch.MessageProcessor
import com.veldalin.jiuliao.common.suger.request
import com.veldalin.jiuliao.common.viewmodel.queryInfoAndSendMessage as sendChatInvite
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch

/**
 * 唤鹊app的公有viewModel：关注、点赞、删动态、亲密度特权、头条、缘分速配，以及全局的消息处理器
 */
class HuanQueViewModel(val application: Application) : BaseViewModel() {

    /**
     * The services are created on first access and reached by the task objects through this
     * ViewModel.
     */
    internal val socialService by lazy(SocialServiceFactory)

    internal val homeService by lazy(HuanQueHomeServiceInitializer)

    internal val dynamicService by lazy(HuanQueDynamicServiceInitializer)

    /** 关注状态变化（关注、取消关注的结果） */
    val userInfoStatusChange = MutableLiveData<ReactiveData<UserInfoChangeResult>>()

    /** 动态的变化（点赞、删除） */
    val dynamicChangeResult by lazy(HuanQueDynamicChangeResultInitializer)

    /** 头条列表 */
    val headList by lazy(HuanQueHeadListInitializer)

    /** 亲密度特权 */
    val privateIntimateInfoData = newPrivateIntimateInfoData()

    /** 缘分速配的数据与倒计时（秒） */
    val fateQuickMatchData by lazy(HuanQueFateQuickMatchDataInitializer)
    /**
     * Remaining seconds, written on every tick by setFateData and set to null by clearFateData.
     */
    val fateQuickMatchTime by lazy(HuanQueFateQuickMatchTimeInitializer)

    val openLoverSpaceFlag by lazy(HuanQueOpenLoverSpaceFlagInitializer)

    /**
     * The one active countdown; each new setFateData disposes the previous one first.
     */
    private var fateDisposable: Disposable? = null

    /**
     * 注册全局的消息处理器；重复调用先移除本对象注册过的
     */
    fun ready() {
        // Removes this object's earlier registrations first, so repeated ready() calls do not add
        // handlers twice.
        MessageProcessor.removeProcessors(this)
        // Only this first handler receives the ViewModel; the notice, popup, toast, intimacy and
        // private-message handlers are built without it.
        MessageProcessor.registerEventProcessor(this, HuanQueRegisterMessageProcessor(this))
        MessageProcessor.registerEventProcessor(this, CommonNoticeHandler())
        MessageProcessor.registerEventProcessor(this, CommonPopupHandler())
        MessageProcessor.registerEventProcessor(this, CommonToastHandler())
        MessageProcessor.registerEventProcessor(this, IntimateChangeHandler())
        MessageProcessor.registerEventProcessor(this, PrivateMessageHandler())
        MessageProcessor.registerEventProcessor(this, object : MessageProcessor.SystemChatUpProcessor {
            override fun process(data: SystemChatUpInfo) {
                // Sending the chat-up is suspending work, so every message starts its own
                // coroutine.
                viewModelScope.launch(block = HuanQueSendChatUpCoroutine(data))
            }
        })
        MessageProcessor.registerEventProcessor(this, object : MessageProcessor.TouchOpenProcessor {
            override fun process(data: TouchOpenInfo) {
                // TouchOpenDelay.process is suspending and runs once per message in
                // viewModelScope.
                viewModelScope.launch { TouchOpenDelay(data).process() }
            }
        })
    }

    /** 聊天tips：稍后在与 friendId 的私聊里插入关注提醒 */
    internal suspend fun processChatTips(data: TplBean) {
        // Runs PrivateAttentionDelay with this ViewModel inside the caller's coroutine.
        PrivateAttentionDelay(this, data).process()
    }

    /** 发送关注提醒的模拟消息 */
    fun sendPrivateAttentionSimulateMessage(targetId: Long, tipsInfo: TplBean) {
        viewModelScope.launch(block = HuanQueSendPrivateAttentionCoroutine(this, targetId, tipsInfo))
    }

    /** 关注 */
    fun follow(userId: Long) {
        viewModelScope.launch { HuanQueFollowTask(this@HuanQueViewModel, userId).execute() }
    }

    /** 取消关注 */
    fun unFollow(userId: Long) {
        // Success and failure are handled by two separate block objects passed to request.
        viewModelScope.launch { request(UnFollowRequestBlock(this@HuanQueViewModel, userId), UnFollowErrorHandler(this@HuanQueViewModel)) }
    }

    /** 点赞 */
    fun praise(postId: Long) {
        viewModelScope.launch { praiseRequest(postId) }
    }

    /** 删除动态 */
    fun deletePost(postId: Long) {
        viewModelScope.launch { HuanQueDeletePostTask(this@HuanQueViewModel, postId).execute() }
    }

    /** 亲密度特权 */
    fun queryIntimatePrivilege(targetUserId: Long) {
        viewModelScope.launch { IntimatePrivilegeScope(this@HuanQueViewModel, targetUserId)() }
    }

    /** 头条通知 */
    fun queryHeadLineData() {
        viewModelScope.launch { queryHeadLine() }
    }

    /** 缘分速配：保存数据并按 expTime 倒计时（秒） */
    fun setFateData(data: FateQuickMatchBean) {
        // Stops any earlier countdown before starting one for the new data.
        fateDisposable?.dispose()
        fateQuickMatchData.value = data
        // Whole seconds until expTime, which is epoch milliseconds; e.g. expTime 90,500 ms ahead
        // of now gives 90.
        val count = (data.expTime - System.currentTimeMillis()) / 1000
        // intervalRange emits 0 through count, which is count + 1 values: the first at once, then
        // one per second. FateCountdownFunction(count) maps each value, and the results are
        // delivered on the main thread. With count 90 this gives 91 ticks.
        fateDisposable = Observable.intervalRange(0, count + 1, 0, 1, TimeUnit.SECONDS)
            .map(FateCountdownFunction(count))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ fateQuickMatchTime.value = it }, FateErrorConsumer)
    }

    fun clearFateData() {
        fateDisposable?.dispose()
        // The countdown is disposed first, so no pending tick writes a value after both fields are
        // cleared.
        fateQuickMatchData.value = null
        fateQuickMatchTime.value = null
    }

    /** 私聊邀请（语音、视频、游戏…），结果以 toast 和 IM 消息告知 */
    fun queryInfoAndSendMessage(targetId: Long, type: String, fromType: String = "") {
        // sendChatInvite is the top-level queryInfoAndSendMessage imported under an alias, so it
        // does not clash with this method's own name.
        viewModelScope.launch { sendChatInvite(targetId, type, fromType) }
    }
}
