/*
 * Runs a video match flow: it fetches base match info, starts, cancels and chooses partners
 * through SocialService requests, and publishes each outcome in LiveData for the UI. Server events
 * that reach MessageProcessor (success, selectable list, timeout, cancel) are handled once ready()
 * registers them, and every handler calls resetData(). startMatch sets isMatching and, for female
 * sessions, starts a per-second counter into matchTTl that resetData stops.
 */
package com.veldalin.jiuliao.common.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.jiuliao.common.basic.ReactiveData
import com.veldalin.jiuliao.common.basic.VoidResult
import com.veldalin.jiuliao.common.bean.beans.UserIdsBean
import com.veldalin.jiuliao.common.bean.beans.VideoMatchInfo
import com.veldalin.jiuliao.common.bean.beans.VideoMatchSelectListInfo
import com.veldalin.jiuliao.common.bean.beans.VideoMatchStartInfo
import com.veldalin.jiuliao.common.bean.beans.VideoMatchSuccessBean
import com.veldalin.jiuliao.common.bean.forms.UserIdForm
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.message_dispatch.MessageProcessor
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.SocialService
import com.veldalin.jiuliao.common.suger.convertError
import com.veldalin.jiuliao.common.suger.convertRtData
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.logger
import com.veldalin.jiuliao.common.suger.request
import com.veldalin.jiuliao.common.utils.SessionUtils
import com.veldalin.jiuliao.common.utils.ToastUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class VideoMatchViewModel : BaseViewModel() {

    internal val service by lazy {
        Requests.create(SocialService::class.java)
    }

    val matchInfo by lazy {
        MutableLiveData<VideoMatchInfo>()
    }

    /**
     * 可以选择视频的用户列表
     */
    val matchSelectListInfo by lazy {
        MutableLiveData<VideoMatchSelectListInfo>()
    }

    /**
     * 申请视频匹配返回结果
     */
    val applyResult by lazy {
        MutableLiveData<ReactiveData<VideoMatchStartInfo>>()
    }

    val cancelResult by lazy {
        MutableLiveData<ReactiveData<VoidResult>>()
    }


    val chooseResultInfo by lazy {
        MutableLiveData<ReactiveData<VoidResult>>()
    }

    /**
     * Holds the timer subscription from startMatch; it is disposed before being replaced and by
     * resetData, but the field is never cleared to null.
     */
    var dispose: Disposable? = null

    fun ready() {
        //注册监听
        registerMessage()
    }

    private fun registerMessage() {
        // Drops processors registered under this view model before adding new ones, so repeated
        // ready() calls don't stack duplicate handlers.
        MessageProcessor.removeProcessors(this)

        MessageProcessor.registerEventProcessor(this, object : MessageProcessor.VideoMatchSuccessProcessor {
            override fun process(data: VideoMatchSuccessBean) {
                //请求匹配成功，表示用户选择成功,此时取消匹配,已结束了
                resetData()
            }
        })

        MessageProcessor.registerEventProcessor(this, object : MessageProcessor.VideoMatchListProcessor {
            override fun process(data: VideoMatchSelectListInfo) {
                // The list is published 500 ms after the event, then resetData nulls
                // matchSelectListInfo 200 ms after navigation, so the select screen must observe
                // or read the list within that window.
                viewModelScope.launch {
                    delay(500)
                    matchSelectListInfo.value = data
                    //跳转到可以选择视频的用户
                    ARouter.getInstance().build("/core/activity/VideoMatchSelectActivity").navigation()
                    delay(200)
                    resetData()
                    //重新获取基础数据
                    queryBasicInfo(false)
                }
            }
        })

        MessageProcessor.registerEventProcessor(this, object : MessageProcessor.VideoMatchTimeOutProcessor {
            override fun process(data: UserIdsBean) {
                ToastUtils.show("视频匹配超时")
                resetData()
                // Timeout and cancel refetch with needAuto true, so the next matchInfo carries the
                // flag to switch to automatic matching.
                queryBasicInfo(true)
            }
        })

        MessageProcessor.registerEventProcessor(this, object : MessageProcessor.VideoMatchCancelProcessor {
            override fun process(data: UserIdsBean) {
                resetData()
                queryBasicInfo(true)
            }
        })

    }

    /**
     * 拉取默认信息
     * @param needAuto Boolean 直接取得是否要切换到自动匹配
     */
    fun queryBasicInfo(needAuto: Boolean = false) {
        viewModelScope.launch {
            request({
                val info = service.videoMatchBaseInfo().dataConvert()
                // needAuto is not sent to the server; it is stamped onto the fetched info so
                // observers of matchInfo see why it was reloaded.
                info.needAuto = needAuto
                matchInfo.value = info
            }, {
                logger("报错了：$it")
            })
        }
    }

    /**
     * 启动视频匹配
     */
    fun startMatch() {
        viewModelScope.launch {
            request({
                val info = service.startVideoMatch().dataConvert()
                isMatching = true
                applyResult.value = info.convertRtData()
                // Only an exact "Female" session sex starts the elapsed-time counter; other values
                // leave matchTTl unset.
                if (SessionUtils.getSex() == "Female") {
                    dispose?.dispose()
                    // interval emits 0 at once, then 1, 2, … each second, delivered on the main
                    // thread where setValue is allowed; three seconds after start matchTTl holds
                    // 3.
                    dispose = Observable.interval(0, 1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
                        matchTTl.value = it
                    }
                }
            }, {
                logger("报错了：$it")
                // Failures are published as error ReactiveData so observers of applyResult can
                // react, unlike queryBasicInfo which only logs.
                applyResult.value = it.convertError()
            })
        }
    }

    /**
     * @param userId Long 选择的用户ID
     */
    fun chooseCallUser(userId: Long) {
        viewModelScope.launch {
            request({
                val result = service.chooseCallUser(UserIdForm(userId = userId)).dataConvert()
                // Both success and failure go to chooseResultInfo, so one observer handles the
                // whole choose outcome.
                chooseResultInfo.value = result.convertRtData()
            }, {
                logger("报错了：$it")
                chooseResultInfo.value = it.convertError()
            })
        }

    }

    private fun cancelVideoMatch() {
        viewModelScope.launch {
            request({
                val result = service.cancelVideoMatch().dataConvert()
                cancelResult.value = result.convertRtData()
            }, {
                logger("报错了：$it")
                cancelResult.value = it.convertError()
            })
        }
    }

    fun closeMatch() {
        // The cancel request runs asynchronously while resetData clears local state immediately,
        // so the UI resets before the server answers; cancelResult reports the outcome later.
        cancelVideoMatch()
        resetData()
    }

    /**
     * 匹配已经进行的时长，用于女性匹配计时
     */
    val matchTTl by lazy {
        MutableLiveData<Long>()
    }

    /**
     * Set only by a successful startMatch and cleared by resetData.
     */
    var isMatching = false

    /**
     * 重置数据
     */
    fun resetData() {
        // Also disposes the timer, so matchTTl stays null instead of being refilled by the next
        // tick.
        isMatching = false
        matchTTl.value = null
        matchInfo.value = null
        matchSelectListInfo.value = null
        dispose?.dispose()
    }

}
