/*
 * Holds the state of a user's home page. targetUserId identifies the shown user, and network work
 * runs in viewModelScope. Some loads go through helper action objects built with this view model
 * and called through invoke. Others run inline with request and dataConvert. Several LiveData
 * fields are created lazily from factory objects on first access. Black and accost flows also
 * patch the cached homeInfoBean in place, which changes the held object without notifying its
 * observers.
 */
package com.veldalin.jiuliao.core.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.veldalin.jiuliao.common.basic.QueryType
import com.veldalin.jiuliao.common.basic.ReactiveData
import com.veldalin.jiuliao.common.bean.beans.ChatUpInfo
import com.veldalin.jiuliao.common.bean.beans.CloseConfidantRankBean
import com.veldalin.jiuliao.common.bean.beans.EvaluateTags
import com.veldalin.jiuliao.common.bean.beans.HomePageInfo
import com.veldalin.jiuliao.common.bean.beans.PayWXResult
import com.veldalin.jiuliao.common.bean.beans.TargetUserObj
import com.veldalin.jiuliao.common.bean.beans.UserWXInfo
import com.veldalin.jiuliao.common.bean.forms.EvaluateForm
import com.veldalin.jiuliao.common.bean.forms.FriendIdForm
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.manager.RongCloudManager
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.SocialService
import com.veldalin.jiuliao.common.net.services.UserService
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.request
import com.veldalin.jiuliao.common.utils.BalanceUtils
import com.veldalin.jiuliao.common.utils.RongMessageUtils
import com.veldalin.jiuliao.common.utils.ToastUtils
import kotlinx.coroutines.launch

/**
 * 个人主页
 */
class HomePageViewModel : BaseViewModel() {

    companion object {
        //拉黑
        const val ACTION_BLACK = "Black"

        //举报
        const val ACTION_REPORT = "Report"
    }

    /**
     * Created lazily and public, so code outside this class can issue requests with it.
     */
    val socialService: SocialService by lazy { Requests.create(SocialService::class.java) }

    val userService: UserService by lazy { Requests.create(UserService::class.java) }

    //主页的用户
    var targetUserId: Long = 0

    //是否是自己的主页
    var mineHomePage = false

    //回到页面时是否刷新
    var needRefresh = false

    //打招呼成功后播放动画
    val animation = "Animation"

    /**
     * Built by HomeInfoBeanFactory the first time it is read.
     */
    val homeInfoBean: MutableLiveData<HomePageInfo> by lazy(HomeInfoBeanFactory)

    val followStatus: MutableLiveData<String> by lazy(FollowStatusFactory)

    val blackStatus = MutableLiveData<String>()

    //打招呼状态
    val accostStatus = MutableLiveData<String>()

    val chatUpResult = MutableLiveData<ReactiveData<ChatUpInfo>>()

    val praiseSuccessState = MutableLiveData<String>()

    val showDynamic = MutableLiveData<Boolean>()

    //亲密榜
    val closeListData = MutableLiveData<CloseConfidantRankBean>()

    //评价标签
    val evaluateTagsBean: MutableLiveData<EvaluateTags> by lazy(EvaluateTagsBeanFactory)

    //评价成功
    val evaluateFlag: MutableLiveData<Boolean> by lazy(EvaluateFlagFactory)

    //要提交的评价：选中的标签，逗号分隔
    val evaluateContent: MutableLiveData<String> by lazy(EvaluateContentFactory)

    val wxInfoData: MutableLiveData<UserWXInfo> by lazy(WxInfoDataInitializer)

    val payWXResultData = MutableLiveData<PayWXResult>()

    /**
     * A lazy handle on BalanceUtils.balance, not a copy of it.
     */
    val balance: LiveData<Long> by lazy { BalanceUtils.balance }

    //更多里的操作（拉黑、举报）
    val actionData = MutableLiveData<String>()

    val launchStatus = MutableLiveData<Boolean>()

    //真人认证
    val realPeopleState = MutableLiveData<Boolean>()

    fun homeInfo(queryType: QueryType = QueryType.INIT) {
        // The load runs in loadHomeInfo with the given query type, defaulting to INIT.
        viewModelScope.launch { loadHomeInfo(queryType) }
    }

    fun loadAllData() {
        // Currently the same as homeInfo with INIT.
        homeInfo()
    }

    fun getWxInfo() {
        // Builds a GetWxInfoAction for this view model and calls it through its invoke operator.
        viewModelScope.launch { GetWxInfoAction(this@HomePageViewModel)() }
    }

    fun closeConfidantRank() {
        viewModelScope.launch { CloseConfidantRankAction(this@HomePageViewModel)() }
    }

    fun getEvaluateList() {
        viewModelScope.launch { GetEvaluateListAction(this@HomePageViewModel)() }
    }

    /**
     * 评价TA：提交 evaluateContent
     */
    fun evaluate() {
        viewModelScope.launch {
            request({
                // A null evaluateContent is sent as an empty string.
                socialService.evaluate(EvaluateForm(targetUserId, evaluateContent.value ?: "")).dataConvert()
                // Set only after dataConvert returns, so a failed request leaves the flag
                // unchanged.
                evaluateFlag.value = true
            })
        }
    }

    /**
     * 拉黑
     */
    fun black() {
        viewModelScope.launch {
            request({
                socialService.black(FriendIdForm(targetUserId)).dataConvert()
                // blackStatus and the cached black field both use the string "True".
                blackStatus.value = "True"
                homeInfoBean.value?.black = "True"
                ToastUtils.show("拉黑成功")
            })
        }
    }

    /**
     * 打招呼成功后，发送一条消息
     */
    internal fun sendAccostMessage(info: ChatUpInfo) {
        // Nothing is sent until the home info has loaded, because the message target is built from
        // it.
        val home = homeInfoBean.value ?: return
        val targetUser = TargetUserObj()
        targetUser.userId = home.userId
        targetUser.headPic = home.headPic
        targetUser.nickname = home.nickname
        targetUser.sex = home.sex
        // A free chat-up leaves presentCash unset, while a paid one copies presentCash and clears
        // the free flag.
        if (info.useChatUp) {
            targetUser.freeChatUp = true
        } else {
            targetUser.presentCash = info.presentCash
            targetUser.freeChatUp = false
        }
        val userExtra = RongMessageUtils.defaultLocalUser()
        userExtra.targetUserObj = targetUser
        // The target user id goes to RongCloudManager.send as a string, with the local user extra
        // carrying the target's profile.
        RongCloudManager.send(info.content, targetUser.userId.toString(), userExtra)
    }
}
