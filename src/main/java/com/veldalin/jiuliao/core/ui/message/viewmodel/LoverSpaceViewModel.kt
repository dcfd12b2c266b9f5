/*
 * Backs the lover space screens. It exposes lazily created LiveData streams that the UI observes,
 * and it launches network work in viewModelScope through separate task helpers. A single RxJava
 * timer posts taskDismissFlag. Each taskTimer call replaces the previous timer, and onCleared
 * disposes it. It also builds the gift prompt text with an inline animated gift image through
 * Fresco, and its companion fills an avatar and CP badge pair from a ChatUser.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.span.DraweeSpanStringBuilder
import com.facebook.drawee.span.SimpleDraweeSpanTextView
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.basic.RootListData
import com.veldalin.jiuliao.common.bean.ChatUser
import com.veldalin.jiuliao.common.bean.beans.AnniversaryBean
import com.veldalin.jiuliao.common.bean.beans.ClockInfoBean
import com.veldalin.jiuliao.common.bean.beans.CpGuideInfo
import com.veldalin.jiuliao.common.bean.beans.CpInfoBean
import com.veldalin.jiuliao.common.bean.beans.CpMoments
import com.veldalin.jiuliao.common.bean.beans.CpTaskBean
import com.veldalin.jiuliao.common.bean.beans.LiveGiftDto
import com.veldalin.jiuliao.common.bean.beans.SingleAnniversary
import com.veldalin.jiuliao.common.bean.beans.SingleCpTask
import com.veldalin.jiuliao.common.bean.forms.FriendIdForm
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.helper.StringHelper
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.common.net.services.SocialService
import com.veldalin.jiuliao.common.suger.dp2px
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.loadImageNoResize
import com.veldalin.jiuliao.common.suger.request
import com.veldalin.jiuliao.common.suger.show
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch

/**
 * 情侣空间
 */
class LoverSpaceViewModel : BaseViewModel() {

    /**
     * Holds the one pending dismiss timer, or null before the first taskTimer call. It is disposed
     * both before being replaced and when the view model is cleared.
     */
    var mDisposable: Disposable? = null

    /**
     * Each lazy delegate builds its LiveData on first access, so observers and setters share one
     * instance per view model.
     */
    val cpInfoData: MutableLiveData<CpInfoBean> by lazy(CpInfoDataFactory)

    val cpStatusData: MutableLiveData<String> by lazy { factoryCpStatusData() }

    /**
     * Sent inside FriendIdForm by accept. It stays 0 until a caller assigns the other user's id.
     */
    var targetId: Long = 0//对方用户Id

    /**
     * 标识行为
     */
    val actionFlag: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    /**
     * 等待确定情侣状态界面消失标识
     */
    val dismissFlag: MutableLiveData<Boolean> by lazy { factoryDismissFlag() }

    /**
     * 情侣状态---功能列表
     */
    val cpTaskBeanData: MutableLiveData<CpTaskBean> by lazy { factoryCpTaskBeanData() }

    /**
     * 情侣动态
     */
    val momentsData: MutableLiveData<RootListData<CpMoments>> by lazy(MomentsDataInitializer)

    /**
     * 周年纪念日相关列表
     */
    val anniversaryData: MutableLiveData<AnniversaryBean> by lazy { MutableLiveData<AnniversaryBean>() }

    /**
     * 情侣新手引导
     */
    val cpGuideInfoBean: MutableLiveData<CpGuideInfo> by lazy(CpGuideInfoBeanFactory)

    /**
     * 打卡信息
     */
    val clockInfoData: MutableLiveData<ClockInfoBean> by lazy { MutableLiveData<ClockInfoBean>() }

    /**
     * 展示纪念任务弹窗
     */
    val showAnniversaryTaskBean: MutableLiveData<SingleAnniversary> by lazy(ShowAnniversaryTaskBeanInitializer)

    /**
     * 设置提醒任务
     */
    val taskBean: MutableLiveData<SingleCpTask> by lazy(TaskBeanInitializer)

    /**
     * Receives true from taskTimer. postValue is used because Observable.timer emits on RxJava's
     * computation scheduler, not the main thread.
     */
    val taskDismissFlag: MutableLiveData<Boolean> by lazy(TaskDismissFlagInitializer)

    /**
     * 定时清理弹窗
     */
    fun taskTimer(duration: Long) {
        // Disposing first makes only the latest call fire. For example, taskTimer(5) followed by
        // taskTimer(3) one second later gives a single emission three seconds after the second
        // call.
        if (mDisposable != null) {
            mDisposable!!.dispose()
        }
        // The emitted tick value is ignored. Errors go to TaskTimerErrorHandler instead of the
        // default RxJava error path.
        mDisposable = Observable.timer(duration, TimeUnit.SECONDS).subscribe(Consumer { aLong ->
            taskDismissFlag.postValue(true)
        }, TaskTimerErrorHandler)
    }

    /**
     * Starts empty and is only read or changed by code outside this class.
     */
    var currentType = ""//当前打卡的类型

    /**
     * Created on first use and shared by every request this view model launches.
     */
    internal val socialService: SocialService by lazy(SocialServiceInitializer)

    //本地缓存打卡数据
    internal val clockMap = mutableMapOf<String, ClockInfoBean>()

    /**
     * Hands both this view model and the launched coroutine scope to the helper that loads the CP
     * info.
     */
    fun getCpInfo() {
        viewModelScope.launch {
            LoverSpaceViewModelGetCpInfo(this@LoverSpaceViewModel)(this)
        }
    }

    fun cpInvite() {
        viewModelScope.launch {
            cpInviteTask()
        }
    }

    fun accept() {
        viewModelScope.launch {
            // The two calls run in sequence, so the CP info is reloaded only after cpAccept's
            // converted result returns without throwing.
            request({
                socialService.cpAccept(FriendIdForm(targetId)).dataConvert()
                getCpInfo()
            }, {
            })
        }
    }

    fun cpTasks() {
        viewModelScope.launch {
            cpTasksTask()
        }
    }

    /**
     * lastId defaults to null and is passed unchanged to cpMomentsTask.
     */
    fun cpMoments(lastId: Int? = null) {
        viewModelScope.launch {
            cpMomentsTask(lastId)
        }
    }

    /**
     * 显示礼物内容
     */
    fun showGiftContent(sdtv: SimpleDraweeSpanTextView, gift: LiveGiftDto) {
        // If no context is available, the text view is left untouched.
        CommonInit.instance.getContext()?.let { context ->
            var giftTxt = "赠送${gift.giftName}#*1才能开通情侣空间哦" as CharSequence

            val ssb = DraweeSpanStringBuilder(giftTxt)
            val hierarchy = GenericDraweeHierarchyBuilder(context.resources)
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                .build()
            val controller = Fresco.newDraweeControllerBuilder()
                .setUri(StringHelper.getOssImgUrl(gift.pic))
                .setAutoPlayAnimations(true)
                .build()
            // The first '#' marks the character that setImageSpan replaces with the 15×17 dp gift
            // image. For a gift named "Rose", the text is "赠送Rose#*1…" and start is 6.
            val start = giftTxt.indexOf("#")
            ssb.setImageSpan(
                context,
                hierarchy,
                controller,
                start,
                dp2px(15),
                dp2px(17),
                false,
                2
            )
            sdtv.setDraweeSpanStringBuilder(ssb)
        }

    }

    companion object {

        /**
         * The flag is hidden when cpIcon is empty and shown with that icon otherwise. The header
         * always loads headPic.
         */
        fun showHeaderAndFlag(userInfo: ChatUser, header: SimpleDraweeView, flag: SimpleDraweeView) {
            val cpIcon = userInfo.cpIcon
            if (cpIcon.isEmpty()) {
                //这个用户没有CP 标签
                flag.hide()
            } else {
                flag.show()
                flag.loadImageNoResize(cpIcon)
            }
            header.loadImageNoResize(userInfo.headPic)
        }
    }

    /**
     * Disposing the timer here stops a pending tick from posting to taskDismissFlag after the view
     * model is gone.
     */
    override fun onCleared() {
        super.onCleared()
        if (mDisposable != null) {
            mDisposable!!.dispose()
        }
    }
}
