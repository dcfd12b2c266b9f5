/*
 * Loads a red packet list and a random quick reply through coroutine requests and publishes each
 * result through LiveData. After the list loads, an RxJava one-second timer runs on the main
 * thread. On each tick it counts down every packet's ttl, removes expired packets from that list
 * and sets notify so the UI can redraw. The timer's Disposable is replaced on each reload and
 * disposed in onCleared.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.veldalin.jiuliao.common.basic.ReactiveData
import com.veldalin.jiuliao.common.bean.beans.QuickReplyBean
import com.veldalin.jiuliao.common.bean.beans.RedPacketListInfo
import com.veldalin.jiuliao.common.bean.beans.RedPacketMsg
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.SocialService
import com.veldalin.jiuliao.common.net.services.UserService
import com.veldalin.jiuliao.common.suger.convertError
import com.veldalin.jiuliao.common.suger.convertRtData
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.request
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch

class RedPacketListViewModel:BaseViewModel(){
    /**
     * Holds the running countdown so that a reload or onCleared can stop it.
     */
    var dispose:Disposable? = null

    internal val userService by lazy {
        Requests.create(UserService::class.java)
    }
    internal val socialService by lazy {
        Requests.create(SocialService::class.java)
    }


    val mRData by lazy {
        MutableLiveData<ReactiveData<RedPacketListInfo>>()
    }

    /**
     * 快捷回复
     */
    val quickReplyResult by lazy {
        MutableLiveData<ReactiveData<QuickReplyBean>>()
    }

    /**
     * 通知列表中的更新item数据到界面
     */
    val notify by lazy {
        MutableLiveData<Boolean>()
    }

    /**
     * 查询红包列表
     */
    fun queryRPList() {
        viewModelScope.launch {
            request({
                val result = userService.redPacketList()
                val rdData = result.dataConvert()
                mRData.value = convertRtData(rdData)
                // The countdown runs over the list taken from this response.
                startTimeCount(rdData.redPacketList)
            }, {
                //红包列表返回失败不需要弹出提示
            })
        }
    }

    internal fun startTimeCount(redPacketList: MutableList<RedPacketMsg>) {
        // Disposing first keeps a single ticker alive, so a reload does not add a second ticker.
        dispose?.dispose()
        dispose = Observable.interval(1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            //每秒递减剩余时间，到期的从列表中移除
                            val iterator = redPacketList.iterator()
                            while (iterator.hasNext()) {
                                val item = iterator.next()
                                // For example, a ttl of 3 becomes 2 and then 1, and on the next
                                // tick 1 - 1 is 0, so the item is removed rather than kept at 0.
                                if (item.ttl - 1 > 0) {
                                    item.ttl -= 1
                                } else {
                                    // Removing through the iterator avoids a
                                    // ConcurrentModificationException during the loop.
                                    iterator.remove()
                                }
                            }
                            // Fires on every tick, even when the list is empty or unchanged.
                            notify.value = true
                        }) { e: Throwable -> (e as java.lang.Throwable).printStackTrace() }
    }

    /**
     * 随机快捷回复
     */
    fun quickReplyRandom() {
        viewModelScope.launch {
            request({
                val result = socialService.quickReplyRandom()
                val data = result.dataConvert()
                quickReplyResult.value = convertRtData(data)
            }, {
                // Unlike the packet list, a failed quick reply reaches observers as an error
                // result.
                quickReplyResult.value = convertError(it)
            })
        }
    }

    override fun onCleared() {
        // Stops the interval so it no longer writes to notify once the ViewModel is cleared.
        dispose?.dispose()
        super.onCleared()
    }

}
