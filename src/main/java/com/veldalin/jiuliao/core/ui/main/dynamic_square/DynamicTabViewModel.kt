/*
 * Loads paged post feeds and sends greetings to post authors, publishing each outcome through
 * LiveData that the UI observes. Each list loader launches a coroutine, keeps or resets the shared
 * offset depending on the query type, calls the dynamic service inside request, and posts either
 * the converted page or a list error. The home and activity feeds publish to dataList, while the
 * group and user feeds publish to postList. sayHello calls the social service and, after a
 * successful chat-up, sends a message through RongCloudManager.
 */
package com.veldalin.jiuliao.core.ui.main.dynamic_square

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.veldalin.jiuliao.common.basic.QueryType
import com.veldalin.jiuliao.common.basic.ReactiveData
import com.veldalin.jiuliao.common.basic.RootListData
import com.veldalin.jiuliao.common.bean.beans.ChatUpInfo
import com.veldalin.jiuliao.common.bean.beans.DynamicItemBean
import com.veldalin.jiuliao.common.bean.beans.HomeDynamicListInfo
import com.veldalin.jiuliao.common.bean.beans.TargetUserObj
import com.veldalin.jiuliao.common.bean.beans.UserDataBean
import com.veldalin.jiuliao.common.bean.forms.FriendIdForm
import com.veldalin.jiuliao.common.bean.forms.GroupPostForm
import com.veldalin.jiuliao.common.bean.forms.HomePostForm
import com.veldalin.jiuliao.common.bean.forms.OffsetForm
import com.veldalin.jiuliao.common.bean.forms.PostListsForm
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.manager.RongCloudManager
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.DynamicService
import com.veldalin.jiuliao.common.net.services.SocialService
import com.veldalin.jiuliao.common.suger.convertError
import com.veldalin.jiuliao.common.suger.convertListError
import com.veldalin.jiuliao.common.suger.convertRtData
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.request
import com.veldalin.jiuliao.common.utils.RongMessageUtils
import kotlinx.coroutines.launch

class DynamicTabViewModel : BaseViewModel() {


    /**
     * Offset of the next page, shared by all four list loaders, so a LOAD_MORE continues from
     * whichever list last advanced it; a first page of 20 posts sets it to 20, and a following
     * page of 15 sets it to 35.
     */
    private var offsetHot: Int = 0

    /**
     * Created on first access and used by every list request.
     */
    private val service by lazy {
        Requests.create(DynamicService::class.java)
    }

    private val socialService by lazy { Requests.create(SocialService::class.java) }

    /** 打招呼的结果 */
    val chatUpResult = MutableLiveData<ReactiveData<ChatUpInfo>>()

    val dataList: MutableLiveData<ReactiveData<HomeDynamicListInfo>> by lazy {
        MutableLiveData<ReactiveData<HomeDynamicListInfo>>()
    }
    /**
     * 动态列表
     */
    val postList: MutableLiveData<ReactiveData<RootListData<DynamicItemBean>>> by lazy {
        MutableLiveData<ReactiveData<RootListData<DynamicItemBean>>>()
    }
    /**
     * 用户信息
     */
    val userData: MutableLiveData<UserDataBean> by lazy {
        MutableLiveData<UserDataBean>()
    }

    /**
     * 动态列表
     */
    fun requestPostList(queryType: QueryType, postType: String?) {
        viewModelScope.launch {
            // Any query other than LOAD_MORE starts again from the first page, and the reset
            // happens before the request is built.
            if (queryType != QueryType.LOAD_MORE) {
                offsetHot = 0
            }
            // The loading indicator is requested only for INIT, so refreshes and load-more run
            // without it.
            request({
                val form = HomePostForm(offsetHot, postType)
                val data = service.queryHomePost(form).dataConvert()
                // Advanced only after a successful response, so a failed page leaves the offset
                // unchanged and the next LOAD_MORE asks for the same page again.
                offsetHot += data.postList.size
                // True for an init or refresh page that replaces the list, false for a page that
                // is appended.
                data.isPull = queryType != QueryType.LOAD_MORE
                dataList.value = data.convertRtData()
            }, {
                // The failure is converted with the query type and published on the same LiveData
                // as the success path.
                dataList.value = it.convertListError(queryType)
            }, showLoading = queryType == QueryType.INIT)
        }
    }


    /**
     * 圈子动态列表列表
     * @param queryType 加载类型
     */
    fun requestGroupPostList(queryType: QueryType, groupId: Long?, orderType: String?) {
        viewModelScope.launch {
            if (queryType != QueryType.LOAD_MORE) {
                offsetHot = 0
            }
            request({
                // The group id and order type may be null and are passed to the form as given.
                val form = GroupPostForm(groupId, orderType, offsetHot)
                val data = service.groupPostList(form).dataConvert()
                offsetHot += data.list.size
                data.isPull = queryType != QueryType.LOAD_MORE
                postList.value = data.convertRtData()
            }, {
                postList.value = it.convertListError(queryType)
            }, showLoading = queryType == QueryType.INIT)
        }
    }

    /**
     * Loads one user's posts with the same offset rules as the other loaders.
     */
    fun requestUserPostList(queryType: QueryType,userId: Long) {
        viewModelScope.launch {
            if (queryType != QueryType.LOAD_MORE) {
                offsetHot = 0
            }
            request({
                val form = PostListsForm(offsetHot, userId)
                val data = service.queryUserPosts(form).dataConvert()
                offsetHot += data.list.size
                data.isPull = queryType != QueryType.LOAD_MORE
                postList.value = data.convertRtData()
                // The response's extData is published as userData, and only when the request
                // succeeds.
                userData.value = data.extData
            }, {
                postList.value = it.convertListError(queryType)
            }, showLoading = queryType == QueryType.INIT)
        }
    }



    /**
     * 向动态的发布者打招呼（同首页列表），成功后发一条搭讪消息
     */
    fun sayHello(item: DynamicItemBean) {
        viewModelScope.launch {
            request({
                // Two response codes are passed to dataConvert along with the chat-up request for
                // the post's author.
                val result: ChatUpInfo = socialService.chatUp(FriendIdForm(item.userId)).dataConvert(intArrayOf(1001, 1011))
                // The result is published before the message is built, so observers see it even if
                // building or sending the message fails.
                chatUpResult.value = result.convertRtData()
                val targetUser = TargetUserObj()
                targetUser.userId = item.userId
                targetUser.headPic = item.headPic
                targetUser.nickname = item.nickname
                targetUser.freeChatUp = result.useChatUp
                // The cash amount is copied only when the free chat-up was not used.
                if (!result.useChatUp) targetUser.presentCash = result.presentCash
                val userExtra = RongMessageUtils.defaultLocalUser()
                userExtra.targetUserObj = targetUser
                // The result's content is sent to the author's id as a string, with the local user
                // extra carrying the target user's details.
                RongCloudManager.send(result.content, item.userId.toString(), userExtra)
            }, {
                // No showLoading argument is given here, so request's default applies.
                chatUpResult.value = it.convertError()
            })
        }
    }

    /**
     * 活动动态列表
     */
    fun requestActPostList(queryType: QueryType) {
        // Loads activity posts; the request sends only the offset, and the result is published to
        // dataList like the home feed.
        viewModelScope.launch {
            if (queryType != QueryType.LOAD_MORE) {
                offsetHot = 0
            }
            request({
                val form = OffsetForm(offsetHot)
                val data = service.queryActPosts(form).dataConvert()
                offsetHot += data.postList.size
                data.isPull = queryType != QueryType.LOAD_MORE
                dataList.value = data.convertRtData()
            }, {
                dataList.value = it.convertListError(queryType)
            }, showLoading = queryType == QueryType.INIT)
        }
    }

}
