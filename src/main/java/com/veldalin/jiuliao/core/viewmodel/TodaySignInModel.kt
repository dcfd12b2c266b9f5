/*
 * Backs a daily sign-in screen. requestInfo loads the sign-in info, marks today's entry as
 * current, and publishes it through signInfo and signRemind. signIn and checkRemind only work
 * after that load, since they use current and the loaded remind flag. Every result is stored in
 * LiveData as ReactiveData, either wrapping data or an error.
 */
package com.veldalin.jiuliao.core.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.veldalin.jiuliao.common.basic.QueryType
import com.veldalin.jiuliao.common.basic.ReactiveData
import com.veldalin.jiuliao.common.bean.beans.SignDetailItem
import com.veldalin.jiuliao.common.bean.beans.SignInInfo
import com.veldalin.jiuliao.common.bean.events.UserInfoChangeEvent
import com.veldalin.jiuliao.common.bean.forms.SignInForm
import com.veldalin.jiuliao.common.bean.forms.SignInInfoForm
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.SocialService
import com.veldalin.jiuliao.common.suger.convertError
import com.veldalin.jiuliao.common.suger.convertRtData
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.logger
import com.veldalin.jiuliao.common.suger.request
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class TodaySignInModel : BaseViewModel() {

    /**
     *  当前签到的天数
     */
    var current: SignDetailItem? = null

    private val socialService by lazy(SocialServiceInitializer)

    /**
     * 签到：是否成功
     */
    val signInResult: MutableLiveData<ReactiveData<Boolean>> by lazy {
        MutableLiveData<ReactiveData<Boolean>>()
    }
    /**
     * 签到成功，则请求成功后更新此数据
     */
    val awardResult: MutableLiveData<SignDetailItem> by lazy {
        MutableLiveData<SignDetailItem>()
    }

    fun requestInfo(type: QueryType) {
        viewModelScope.launch {
            request({
                val info = socialService.signInInfo(
                    SignInInfoForm("UserClick")
                ).dataConvert()
                // Every matching entry is flagged. If several match, current ends as the last one.
                // If none match, current keeps its previous value.
                info.signDetailList.forEach {
                    if (it.dayIndex == info.nowDayIndex) {
                        it.currentIndex = true
                        current = it
                    }
                }
                // signRemind is set before signInfo, so observers of signInfo can already read the
                // remind flag.
                signRemind.value = info.signRemind.convertRtData()
                signInfo.value = info.convertRtData()
            }, {
                logger("报错了：$it")
                signInfo.value = it.convertError()
            }, {
                logger("最终返回")
            }, type == QueryType.INIT)
        }
    }

    fun signIn() {
        // Does nothing while current is null, so a tap before requestInfo succeeds sends no
        // request.
        current?.run {
            val dayIndex = dayIndex
            viewModelScope.launch {
                request({
                    val info = socialService.signIn(
                        SignInForm(dayIndex)
                    ).dataConvert()
                    // The response replaces signInfo directly instead of triggering another
                    // requestInfo call.
                    signInfo.value = info.convertRtData()
                    signInResult.value = true.convertRtData()
                    EventBus.getDefault().post(UserInfoChangeEvent())
                    // Emits whatever current holds when the response arrives, rather than an item
                    // from the response.
                    awardResult.value = current!!
                }, {
                    signInResult.value = it.convertError()
                })
            }
        }
    }

    /**
     * 签到提醒
     */
    val signRemind: MutableLiveData<ReactiveData<Boolean>> by lazy {
        MutableLiveData<ReactiveData<Boolean>>()
    }

    fun checkRemind(){
        // Skips the call when no remind flag has been loaded yet.
        signRemind.value?.t?.let {
            val remind = it
            viewModelScope.launch {
                request({
                    socialService.remind().dataConvert()
                    // Flips the flag captured before the call, so true becomes false and false
                    // becomes true.
                    signRemind.value = (!remind).convertRtData()
                }, {
                    signRemind.value = it.convertError()
                })

            }
        }
    }

    /**
     * 签到的详情信息
     */
    val signInfo: MutableLiveData<ReactiveData<SignInInfo>> by lazy {
        MutableLiveData<ReactiveData<SignInInfo>>()
    }

}
