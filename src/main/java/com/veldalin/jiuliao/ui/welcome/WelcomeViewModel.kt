/*
 * Prepares app launch on the welcome screen by resolving a device UUID, reporting app start to the
 * server once, and loading cached launch banners. initUUID waits 800 ms off the main thread and
 * resolves the UUID. It then calls appStart only when the OAID and ShuMei flags in shared
 * preferences allow it and SessionUtils.hasAppStart is still false. readAds reads the saved banner
 * list from a file and posts it to startBanner.
 */
package com.veldalin.jiuliao.ui.welcome

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.veldalin.jiuliao.common.bean.beans.RoomBanner
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.constant.BusiConstant
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.common.helper.UUidHelper
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.UserService
import com.veldalin.jiuliao.common.suger.logger
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.request
import com.veldalin.jiuliao.common.utils.FileUtils
import com.veldalin.jiuliao.common.utils.SessionUtils
import com.veldalin.jiuliao.common.utils.SharedPreferencesUtils

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class WelcomeViewModel : BaseViewModel() {

    internal val userService by lazy { Requests.create(UserService::class.java) }
    /**
     * 启动广告
     */
    val startBanner: MutableLiveData<List<RoomBanner>> by lazy { MutableLiveData<List<RoomBanner>>() }


    /**
     * 初始化UUID，条件满足且尚未调用过时调用appStart
     */
    fun initUUID() {
        Observable.timer(800L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).map {//生成UUID
            val uuid = UUidHelper.getUUID()
            // An existing UUID is reused; a global UUID is created only when the stored one is
            // empty.
            if (uuid.isNotEmpty()) {
                uuid
            } else {
                UUidHelper.createGlobalUUID()
            }
        }.subscribe({
            logger("initUUID 2 t=" + Thread.currentThread())
            // OAID已生成，或设备不支持OAID
            val isOaidReady =
                !(!SharedPreferencesUtils.getBoolean(
                    "Oaid_Created",
                    false
                ) && SharedPreferencesUtils.getBoolean(
                    "Support_Oaid",
                    false
                ))

            val isShuMeiReady =
                SharedPreferencesUtils.getBoolean("ShuMei_ID_Created", false)

            // appStart sets hasAppStart only after its request returns, so the flag does not block
            // calls made while a request is still running.
            if (!SessionUtils.hasAppStart && isOaidReady && isShuMeiReady) {
                logger("initUUID appStart")
                appStart()
            }

        }, {
            (it as java.lang.Throwable).printStackTrace()
        })
    }

    fun readAds() {

        viewModelScope.launch(Dispatchers.IO) {
            // as? yields null when the file content is not a List, and that null is posted to
            // startBanner as it is.
            val list =
                FileUtils.readObjectFromFile(CommonInit.getInstance().getApp(), BusiConstant.ADFILENAME) as? List<RoomBanner>
            startBanner.postValue(list)

        }
    }

    private fun appStart() {
        GlobalScope.launch {
            request({
                userService.appStart().dataConvert()
                // This runs only if dataConvert() does not throw, so a failed start leaves the
                // flag false and a later initUUID may try again.
                SessionUtils.hasAppStart = true
            }, {

            })
        }
    }

}
