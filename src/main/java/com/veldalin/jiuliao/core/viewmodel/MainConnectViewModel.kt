/*
 * Backs the main screen with a one-shot device location that is uploaded to the server at most
 * once, and a home-info request that queues popup dialogs, publishes the certification guide and
 * may force phone binding. Results reach the UI through lazily created LiveData fields. Location
 * work begins only when startLocation first creates the service, and its listener calls
 * saveLocation. Event processors are registered under this instance during construction and
 * removed in onCleared, so every dialog they and queryEldInfo create goes through the global
 * ordered dialog queue.
 */
package com.veldalin.jiuliao.core.viewmodel

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.jiuliao.common.base.dialog.CommonNoticeDialogFragment
import com.veldalin.jiuliao.common.bean.beans.CertGuide
import com.veldalin.jiuliao.common.bean.beans.EldHomeInfo
import com.veldalin.jiuliao.common.bean.beans.GoldExpendPopBean
import com.veldalin.jiuliao.common.bean.beans.GuideTopBean
import com.veldalin.jiuliao.common.bean.forms.SaveLocationForm
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.constant.IntentParamKey
import com.veldalin.jiuliao.common.helper.AppHelper
import com.veldalin.jiuliao.common.helper.StorageHelper
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.common.manager.OrderDialogManager
import com.veldalin.jiuliao.common.message_dispatch.MessageProcessor
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.HomeService
import com.veldalin.jiuliao.common.net.services.UserService
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.request
import com.veldalin.jiuliao.common.utils.DateHelper
import com.veldalin.jiuliao.core.ui.dialog.GoldExpendDialog
import com.veldalin.jiuliao.core.ui.dialog.GuideToTopDialog
import com.veldalin.maplib.LocationBean
import com.veldalin.maplib.LocationService
import com.veldalin.maplib.MapListener
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MainConnectViewModel : BaseViewModel() {

    /**
     * This block runs before the property initializers below it, so registerMessage must not touch
     * any of those properties or it would read an uninitialized field.
     */
    init {
        registerMessage()
    }
    /**
     * Set only after an upload succeeds, so a failed upload leaves it false and the next location
     * fix retries.
     */
    var hasLocation = false // 是否给服务器传递了location


    /**
     * Created on first access, which is normally startLocation. On success the listener is
     * removed, so each start delivers at most one fix to this view model.
     */
    private val mLocationService: LocationService by lazy {
        LocationService(CommonInit.getInstance().getApp()).also {
            it.registerListener(object : MapListener {
                override fun GetLocationSuccess(bean: LocationBean?) {
                    stopLocation()
                    mLocationService.unregisterListener()
                    // A null bean is still posted, so observers learn the request ended even
                    // though nothing is uploaded.
                    locationTag.value = bean
                    bean ?: return
                    saveLocation(SaveLocationForm(bean.latitude.toString(), bean.longitude.toString(), bean.city, bean.province, bean.district))


                }

                // A failure posts null like an empty success, but it does not remove the listener.
                override fun GetLocationFault(code: Int?) {
                    locationTag.value = null
                    stopLocation()
                }
            })
        }
    }

    private val userService by lazy(UserServiceInitializer)

    private val homeService by lazy(HomeServiceInitializer)


    val webpTypeData: MutableLiveData<String> by lazy {
        MutableLiveData<String>()
    }

    /**
     * 是否保存服务器成功
     */
    val saveFilterResult: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    /**
     * 是否显示引导页
     */
    val showFilterGuide: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    /**
     * 定位数据
     */
    val locationTag: MutableLiveData<LocationBean?> by lazy {
        MutableLiveData<LocationBean?>()
    }

    /**
     * 首页信息
     */
    val homeInfo: MutableLiveData<EldHomeInfo> by lazy {
        MutableLiveData<EldHomeInfo>()
    }
    /**
     * 认证引导
     */
    val certGuide: MutableLiveData<CertGuide> by  lazy {
        MutableLiveData<CertGuide>()
    }
    /**
     * 是否有列表
     */
    val hasList: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }
    /**
     * 是否第一次打开App
     */
    private var isFirstOpenApp = true

    val dispatchTouchEvent: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }


    fun startLocation() {
        mLocationService.start()
    }

    /**
     * 结束定位
     */
    fun stopLocation() {
        mLocationService.stop()
    }

    /**
     * Undoes the listener and the processors registered in init, both keyed by this instance.
     */
    override fun onCleared() {
        super.onCleared()
        mLocationService.unregisterListener()
        MessageProcessor.removeProcessors(this)
    }


    /**
     * 上传地址
     */
    fun saveLocation(form: SaveLocationForm) {
        //1.如果上传过当次就不用在调用上传服务器
        if (hasLocation) {
            // Two calls made before the first upload finishes both pass this check, because the
            // flag is only set after the request returns.
            return
        }
        //2.上传位置
        viewModelScope.launch {
            request({
                userService.saveLocation(form).dataConvert()
                // This is reached only if dataConvert returns without throwing.
                hasLocation = true
            })
        }
    }

    /**
     * 获取首页信息
     */
    fun queryEldInfo() {
        viewModelScope.launch {
            request({
                val info = homeService.eldHomeInfo().dataConvert()
                //有弹窗
                info.popupMsg?.let { alterData ->
                    val alter = CommonNoticeDialogFragment.create(title = alterData.title, content = alterData.content, image = alterData.pic, okText = alterData.confirmBtnText, cancelText = alterData.cancelBtnText,
                            callback = CommonNoticeDialogFragment.Callback({

                            }, {
                                //打开跳转
                                AppHelper.openTouch(alterData.touchType, alterData.touchValue)
                            }), mode = alterData.mode).apply {
                        // Priority value that the global order queue uses for this popup.
                        this.order = 11
                    }

                    // A Teenager popup is queued only when the formatted current time differs from
                    // the stored value, and the stored value is refreshed before queueing. A
                    // second call that gets the same formatted string does not queue it again.
                    if (alterData.touchType == "Teenager") {
                        //则需要每天推送
                        val today = DateHelper.formatNow()
                        val lastTime = StorageHelper.lastTeenagerDialogNoticeTime
                        if (today != lastTime) {
                            StorageHelper.setLastTeenagerDialogNoticeTime()
                            OrderDialogManager.addGlobalOrderDialog(alter)
                        }
                    } else {
                        OrderDialogManager.addGlobalOrderDialog(alter)
                    }
                }



                // Posted after any popup has been queued, so observers see the info once the
                // dialog is already pending.
                homeInfo.value = info
                //认证引导
                if (isFirstOpenApp) {
                    certGuide.value = info.certGuide
                    // Cleared only after a successful fetch, so a failed first request still lets
                    // a later call deliver the guide.
                    isFirstOpenApp=false
                }
                // Suspends 50 ms before the phone-binding check, so navigation comes after the
                // LiveData updates above.
                delay(50)


                if (info.forceBindMobile) {
                    //跳转到手机号绑定页面
                    val postcard = ARouter.getInstance().build("/app/activity/PhoneNumBindActivity")
                    // The bind page receives type 3 under the TYPE key name.
                    postcard.with(Bundle().apply { putInt(IntentParamKey.TYPE.name, 3) })
                            .navigation()
                }

            })
        }
    }

    /**
     * 消息处理器注册
     */
    fun registerMessage() {
        //金币消费弹窗
        MessageProcessor.registerEventProcessor(this, object : MessageProcessor.GoldExpendPopProcessor {
            // The gold-spending dialog is not shown directly but added to the same global queue as
            // the home popups.
            override fun process(data: GoldExpendPopBean) {
                GoldExpendDialog.newInstance(data).let {
                    OrderDialogManager.addGlobalOrderDialog(it)
                }
            }
        })

        //内容置顶弹窗
        MessageProcessor.registerEventProcessor(this, object : MessageProcessor.GuideTopProcessor {
            // The pin-to-top guide dialog is queued the same way, so these event dialogs and the
            // home popup follow the queue's ordering.
            override fun process(data: GuideTopBean) {
                GuideToTopDialog.newInstance(data).let {
                    OrderDialogManager.addGlobalOrderDialog(it)
                }
            }
        })
    }
}
