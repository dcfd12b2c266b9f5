/*
 * Loads pages of recommended new users for the elder-mode home tab and lets the user greet one of
 * them. queryNewUserData pages through the home service, drops users already shown, adds an ad
 * entry on non-load-more pages and posts the list to dataList. sayHello calls the social chat-up
 * endpoint, posts the outcome to chatUpResult, then sends the greeting message through
 * RongCloudManager. Both run in viewModelScope through request, whose second lambda writes an
 * error value to the same LiveData.
 */
package com.veldalin.jiuliao.core.ui.main.eldhome

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.veldalin.jiuliao.common.basic.QueryType
import com.veldalin.jiuliao.common.basic.ReactiveData
import com.veldalin.jiuliao.common.basic.RootListData
import com.veldalin.jiuliao.common.bean.beans.ChatUpInfo
import com.veldalin.jiuliao.common.bean.beans.EldUserInfo
import com.veldalin.jiuliao.common.bean.beans.MultiBean
import com.veldalin.jiuliao.common.bean.beans.TargetUserObj
import com.veldalin.jiuliao.common.bean.forms.FriendIdForm
import com.veldalin.jiuliao.common.bean.forms.NearbyForm
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.manager.RongCloudManager
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.HomeService
import com.veldalin.jiuliao.common.net.services.SocialService
import com.veldalin.jiuliao.common.suger.convertError
import com.veldalin.jiuliao.common.suger.convertListError
import com.veldalin.jiuliao.common.suger.convertRtData
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.removeDuplicate
import com.veldalin.jiuliao.common.suger.request
import com.veldalin.jiuliao.common.utils.RongMessageUtils
import kotlinx.coroutines.launch

/**
 * 长者模式 - 首页推荐
 */
class EldHomeTabViewModel : BaseViewModel() {

    companion object {
        /**
         * 广告所在位置
         */
        const val BANNER_POSITION = 9
    }

    /**
     * Paging cursor sent to the server; it is reset to 0 on init or refresh and grows by the raw
     * page size.
     */
    var offset = 0

    private val service: HomeService by lazy {
        Requests.create(HomeService::class.java)
    }

    private val socialService: SocialService by lazy {
        Requests.create(SocialService::class.java)
    }

    /**
     * 新用户列表
     */
    val dataList: MutableLiveData<ReactiveData<RootListData<MultiBean>>> by lazy {
        MutableLiveData<ReactiveData<RootListData<MultiBean>>>()
    }

    /**
     * 已加载的用户，用于去重
     */
    private val currentList = mutableListOf<EldUserInfo>()

    val chatUpResult: MutableLiveData<ReactiveData<ChatUpInfo>> by lazy {
        MutableLiveData<ReactiveData<ChatUpInfo>>()
    }

    /**
     * 新用户推荐
     */
    fun queryNewUserData(queryType: QueryType) {
        viewModelScope.launch {
            // Any query other than LOAD_MORE starts over, so offset and the dedup history are both
            // cleared before fetching.
            if (queryType != QueryType.LOAD_MORE) {
                //初始化或者刷新，offset为0
                offset = 0
                currentList.clear()
            }
            request(
                {
                    val form = NearbyForm(offset = offset)
                    val result = dataConvert(service.getNewUserListV2(form))
                    // Keeps only rows not already in currentList, and the kept rows are recorded
                    // so later pages skip them too.
                    val filterList = removeDuplicate(result.list, currentList)
                    currentList.addAll(filterList)
                    // Advances by the full returned count, not the filtered one: 20 rows with 3
                    // duplicates still moves offset by 20, matching the rows the server served.
                    offset += result.list.size
                    val data = mutableListOf<MultiBean>()
                    filterList.forEach {
                        // Type 1 marks a user row, and type 2 below marks the ad row.
                        data.add(MultiBean(1, it))
                    }
                    // The ad appears only on non-load-more pages with a non-empty adList. With
                    // more than 9 rows it is inserted at index 9, so 15 rows become 16 with the ad
                    // tenth. Otherwise it is appended at the end.
                    if (queryType != QueryType.LOAD_MORE && result.adList?.isNotEmpty() == true) {
                        if (data.size > BANNER_POSITION) {
                            data.add(BANNER_POSITION, MultiBean(2, result.adList!!))
                        } else {
                            data.add(MultiBean(2, result.adList!!))
                        }
                    }

                    // The first argument is true for init or refresh and false for load-more.
                    dataList.value = convertRtData(
                        RootListData(
                            queryType != QueryType.LOAD_MORE,
                            data,
                            result.hasMore
                        )
                    )
                },
                {
                    dataList.value = convertListError(it, queryType)
                },
                showLoading = queryType == QueryType.INIT
            )
        }
    }

    /**
     * 打招呼
     */
    fun sayHello(item: EldUserInfo, position: Int) {
        viewModelScope.launch {
            request(
                {
                    val form = FriendIdForm(item.userId)
                    val chatUpInfo = dataConvert(socialService.chatUp(form), intArrayOf(1001))
                    // The tapped row's position and user travel with the result to chatUpResult
                    // observers.
                    chatUpInfo.position = position
                    chatUpInfo.item = item
                    chatUpResult.value = convertRtData(chatUpInfo)
                    // The greeting is sent only after dataConvert succeeds and the result has been
                    // posted.
                    sendAccostMessage(chatUpInfo, item)
                },
                {
                    chatUpResult.value = convertError(it)
                }
            )
        }
    }

    private fun sendAccostMessage(chatUpInfo: ChatUpInfo, item: EldUserInfo) {
        val targetUserObj = TargetUserObj()
        targetUserObj.userId = item.userId
        targetUserObj.headPic = item.headPic
        targetUserObj.nickname = item.nickname
        targetUserObj.sex = item.sex

        val extra = RongMessageUtils.defaultLocalUser()
        // extra holds this same targetUserObj, so the flags set below still reach the message.
        extra.targetUserObj = targetUserObj
        // useChatUp marks a free greeting; otherwise the response's presentCash is copied and
        // freeChatUp is cleared.
        if (chatUpInfo.useChatUp) {
            targetUserObj.freeChatUp = true
        } else {
            targetUserObj.presentCash = chatUpInfo.presentCash
            targetUserObj.freeChatUp = false
        }
        //发送招呼消息
        RongCloudManager.send(chatUpInfo.content, targetUserObj.userId.toString(), extra)
    }

}
