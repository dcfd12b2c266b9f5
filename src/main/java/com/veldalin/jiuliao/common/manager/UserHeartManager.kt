/*
 * Sends a periodic online heartbeat while the IM connection is up; startBeat and stopBeat share
 * one subscription.
 */
package com.veldalin.jiuliao.common.manager

import com.veldalin.jiuliao.common.bean.forms.UserOnlineHeartForm
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.AppService
import com.veldalin.jiuliao.common.suger.success

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable

import java.util.concurrent.TimeUnit

/**
 * 在线心跳：融云连接成功后开始，每隔 BEAT_SECONDS 秒告诉后台用户在线，登出或页面销毁时停止
 */
object UserHeartManager {

    private const val BEAT_SECONDS = 30L

    /**
     * 当前所在的家族
     */
    var familyId: Long = 0L

    private var beat: Disposable? = null

    fun startBeat() {
        if (beat == null) {
            // An initial delay of 0 sends the first request immediately, then one every 30 seconds
            // on RxJava's computation scheduler.
            beat = Observable.interval(0, BEAT_SECONDS, TimeUnit.SECONDS).subscribe {
                Requests.create(AppService::class.java).alive(UserOnlineHeartForm()).success { }
            }
        }
    }

    fun stopBeat() {
        beat?.dispose()
        // Nulling it lets a later startBeat start a fresh timer.
        beat = null
    }
}
