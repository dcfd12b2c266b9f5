/*
 * Loads one tab of the home screen's user list (nearby, recent visitors or recommended) page by
 * page and publishes it as a mixed list plus a vertical/horizontal layout flag. queryData picks
 * one of three loaders. Each loader runs in viewModelScope and calls a HomeService endpoint with
 * the shared offset. It filters users through removeDuplicate against currentList, wraps users,
 * families and ads as MultiBean types 1, 3 and 2, and posts the page to dataList. sayHello calls
 * SocialService's chat-up endpoint for one user, posts the result to chatUpResult, then sends a
 * message through RongCloudManager.
 */
package com.veldalin.jiuliao.core.ui.main.eldhome

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.veldalin.jiuliao.common.basic.QueryType
import com.veldalin.jiuliao.common.basic.ReactiveData
import com.veldalin.jiuliao.common.basic.RootListData
import com.veldalin.jiuliao.common.bean.beans.ChatUpInfo
import com.veldalin.jiuliao.common.bean.beans.EldUserInfo
import com.veldalin.jiuliao.common.bean.beans.HomeNearbyListData2
import com.veldalin.jiuliao.common.bean.beans.MultiBean
import com.veldalin.jiuliao.common.bean.beans.RoomUserChatExtra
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
import com.veldalin.maplib.LocationBean
import kotlinx.coroutines.launch

/**
 * One instance keeps a single offset and currentList, so all three tab types share paging state;
 * only a non-LOAD_MORE query resets both, and LOAD_MORE continues from whichever type loaded last.
 */
class EldHomeTabViewModelNew : BaseViewModel() {
    companion object {
        /**
         * Index in the mixed list where the ad banner goes when the list already has more than
         * this many items; shorter lists get the banner appended at the end.
         */
        const val BANNER_POSITION = 6
    }

    /**
     * Paging cursor sent with each request, reset to 0 inside each loader for non-LOAD_MORE
     * queries and advanced by data.list.size, so 20 returned entries of which 3 are repeats still
     * move it by 20.
     */
    var offset = 0

    private val service: HomeService by lazy { Requests.create(HomeService::class.java) }
    private val socialService: SocialService by lazy { Requests.create(SocialService::class.java) }

    val showType: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }//显示横向还是纵向布局

    val dataList: MutableLiveData<ReactiveData<RootListData<MultiBean>>> by lazy {
        MutableLiveData<ReactiveData<RootListData<MultiBean>>>()
    }

    /**
     * Users published since the last reset; each new page is filtered through removeDuplicate
     * against it, and only the users it returns are appended.
     */
    private val currentList = mutableListOf<EldUserInfo>()

    /**
     * queryType : 分页类型
     * typeCode : NearBy/RecentUser/Recommend_HY 代表附近的人/最近来访/推荐
     */
    fun queryData(queryType: QueryType, typeCode: String?, loc: LocationBean?) {
        // Cleared synchronously here, before the loader's coroutine starts, so a refresh filters
        // against an empty list.
        if (queryType != QueryType.LOAD_MORE) {
            currentList.clear()
        }
        // A null or unmatched typeCode launches no request, although currentList has already been
        // cleared for a non-LOAD_MORE query.
        when (typeCode) {
            "NearBy" -> {
                // With a location the form carries coordinates and region plus hasPosition "True";
                // without one every location field is null and hasPosition is "False".
                if (loc != null) {
                    queryNearbyData(queryType, loc, "True")
                } else {
                    queryNearbyData(queryType, null, "False")
                }
            }
            "RecentUser" -> {
                queryNewUserData(queryType)
            }
            "Recommend_HY" -> {
                queryRecommendData(queryType)
            }
        }
    }

    private fun queryNearbyData(
        queryType: QueryType,
        loc: LocationBean?,
        hasPosition: String = "False"
    ) {
        viewModelScope.launch {
            if (queryType != QueryType.LOAD_MORE) {
                offset = 0
            }
            request(
                {
                    val data = service.getEldNearByV2(NearbyForm(offset, loc?.latitude, loc?.longitude, loc?.province, loc?.city, loc?.district, hasPosition = hasPosition))
                        .dataConvert()
                    // Layout orientation is taken only from the first page; later pages keep it.
                    if (queryType != QueryType.LOAD_MORE) {
                        showType.value = data.vertical
                    }
                    //取不重的部分
                    val users = removeDuplicate(data.list, currentList)
                    currentList.addAll(users)

                    // Advanced by the raw page size rather than users.size, so the next request
                    // skips every entry the server already sent.
                    offset += data.list.size

                    //拼装成新的multiList
                    val newMutliList = mutableListOf<MultiBean>()
                    //用户数据
                    if (users.isNotEmpty()) {
                        for (entity in users) {
                            newMutliList.add(MultiBean(1, entity))
                        }
                    }

                    // Families and the banner are mixed in only on non-LOAD_MORE pages; LOAD_MORE
                    // pages hold user items alone.
                    if (queryType != QueryType.LOAD_MORE) {
                        //族群
                        data.familyList?.forEachIndexed { index, familyHome ->
                            val needIdx = (index + 1) * 4 - 1
                            // Families target indexes 3, 7, 11, ...: with 8 users, family 0 goes
                            // at 3 (size 9), family 1 at 7 (size 10), and family 2 wants 11 > 10,
                            // so it is appended.
                            if (needIdx <= newMutliList.size) {
                                newMutliList.add(needIdx, MultiBean(3, familyHome))
                            } else {
                                newMutliList.add(MultiBean(3, familyHome))
                            }
                        }
                        //banner
                        if (!data.adList.isNullOrEmpty()) {
                            // The banner is placed after the families, so index 6 counts family
                            // items too; in the 10-item example it lands at 6, pushing family 1 to
                            // 8. With 6 or fewer items it goes last.
                            if (newMutliList.size > BANNER_POSITION) {
                                newMutliList.add(BANNER_POSITION, MultiBean(2, data.adList!!))
                            } else {
                                //直接添加
                                newMutliList.add(MultiBean(2, data.adList!!))
                            }

                        }
                    }
                    // The first argument is true for every non-LOAD_MORE page and false for
                    // LOAD_MORE; hasMore is passed through from the response.
                    val listDate = RootListData(queryType != QueryType.LOAD_MORE, newMutliList, data.hasMore)
                    dataList.value = listDate.convertRtData()
                },
                {
                    // On failure the error is converted together with queryType before being
                    // posted to the same LiveData.
                    dataList.value = it.convertListError(queryType)
                },
                showLoading = queryType == QueryType.INIT)
        }
    }

    /**
     * 最近来访
     */
    private fun queryNewUserData(queryType: QueryType) {
        viewModelScope.launch {
            if (queryType != QueryType.LOAD_MORE) {
                offset = 0
            }
            request(
                {
                    // Recent visitors send only the offset; no location fields are filled.
                    val data = service.getNewUserListV2(NearbyForm(offset)).dataConvert()
                    if (queryType != QueryType.LOAD_MORE) {
                        showType.value = data.vertical
                    }
                    val users = removeDuplicate(data.list, currentList)
                    currentList.addAll(users)

                    offset += data.list.size

                    val newMutliList = mutableListOf<MultiBean>()
                    //用户数据
                    if (users.isNotEmpty()) {
                        for (entity in users) {
                            newMutliList.add(MultiBean(1, entity))
                        }
                    }

                    // Here the banner goes in before the families, and families are added only
                    // when adList is non-empty, so a first page with families but no ads shows
                    // users only.
                    if (queryType != QueryType.LOAD_MORE && data.adList != null) {
                        if (!data.adList.isNullOrEmpty()) {
                            if (newMutliList.size > BANNER_POSITION) {
                                newMutliList.add(BANNER_POSITION, MultiBean(2, data.adList!!))
                            } else {
                                //直接添加
                                newMutliList.add(MultiBean(2, data.adList!!))
                            }
                            //族群
                            data.familyList?.forEachIndexed { index, familyHome ->
                                val needIdx = (index + 1) * 3
                                // Families target 3, 6, 9, ... counting earlier inserts: 8 users
                                // plus a banner at 6 gives size 9. Family 0 goes at 3 (size 10),
                                // family 1 at 6 (size 11), family 2 at 9 (size 12). Family 3 wants
                                // 12, which equals the size and so appends.
                                if (needIdx <= newMutliList.size) {
                                    newMutliList.add(needIdx, MultiBean(3, familyHome))
                                } else {
                                    newMutliList.add(MultiBean(3, familyHome))
                                }
                            }
                        }
                    }
                    val listDate = RootListData(queryType != QueryType.LOAD_MORE, newMutliList, data.hasMore)
                    dataList.value = listDate.convertRtData()
                },
                {
                    dataList.value = it.convertListError(queryType)
                },
                showLoading = queryType == QueryType.INIT)
        }
    }

    /**
     * 推荐列表
     */
    private fun queryRecommendData(queryType: QueryType) {
        viewModelScope.launch {
            if (queryType != QueryType.LOAD_MORE) {
                offset = 0
            }
            request(
                {
                    // Same offset, layout and duplicate handling as the visitor loader, against
                    // the recommended endpoint.
                    val data = service.getRecommendedList(NearbyForm(offset)).dataConvert()
                    if (queryType != QueryType.LOAD_MORE) {
                        showType.value = data.vertical
                    }
                    val users = removeDuplicate(data.list, currentList)
                    currentList.addAll(users)

                    offset += data.list.size

                    val newMutliList = mutableListOf<MultiBean>()
                    if (users.isNotEmpty()) {
                        for (entity in users) {
                            newMutliList.add(MultiBean(1, entity))
                        }
                    }

                    // Banner and family placement follow the visitor loader's rules: both need a
                    // non-empty adList, and families use indexes 3, 6, 9.
                    if (queryType != QueryType.LOAD_MORE && data.adList != null) {
                        if (!data.adList.isNullOrEmpty()) {
                            if (newMutliList.size > BANNER_POSITION) {
                                newMutliList.add(BANNER_POSITION, MultiBean(2, data.adList!!))
                            } else {
                                //直接添加
                                newMutliList.add(MultiBean(2, data.adList!!))
                            }
                            //族群
                            data.familyList?.forEachIndexed { index, familyHome ->
                                val needIdx = (index + 1) * 3
                                if (needIdx <= newMutliList.size) {
                                    newMutliList.add(needIdx, MultiBean(3, familyHome))
                                } else {
                                    newMutliList.add(MultiBean(3, familyHome))
                                }
                            }
                        }
                    }

                    val listDate = RootListData(queryType != QueryType.LOAD_MORE, newMutliList, data.hasMore)
                    dataList.value = listDate.convertRtData()
                },
                {
                    dataList.value = it.convertListError(queryType)
                },
                showLoading = queryType == QueryType.INIT)
        }
    }


    /**
     * Receives each chat-up result with the tapped row's position and user attached, or the
     * converted error.
     */
    val chatUpResult: MutableLiveData<ReactiveData<ChatUpInfo>> by lazy {
        MutableLiveData<ReactiveData<ChatUpInfo>>()
    }

    fun sayHello(item: EldUserInfo, position: Int) {
        viewModelScope.launch {
            request(
                {
                    val result: ChatUpInfo = socialService.chatUp(FriendIdForm(item.userId)).dataConvert(intArrayOf(1001, 1011))
                    // position and item ride on the result, so the observer receives the tapped
                    // row's index and user with the response.
                    result.position = position
                    result.item = item
                    chatUpResult.value = result.convertRtData()

                    // Called inside the same success lambda, after chatUpResult has been updated.
                    sendAccostMessage(result, item)
                },
                {
                    chatUpResult.value = it.convertError()
                })
        }

    }

    /**
     * 搭讪成功后，发送一条消息
     */
    private fun sendAccostMessage(info: ChatUpInfo, item: EldUserInfo) {
        // The greeted user's id, avatar, nickname and sex are copied into the message extra.
        val targetUser = TargetUserObj()
        targetUser.userId = item.userId
        targetUser.headPic = item.headPic
        targetUser.nickname = item.nickname
        targetUser.sex=item.sex
        // The local user's default extra carries the message; the target user is attached to it
        // below.
        val userExtra: RoomUserChatExtra = RongMessageUtils.defaultLocalUser()
        // useChatUp marks a free greeting; otherwise presentCash from the response is copied and
        // freeChatUp is set to false explicitly.
        if (info.useChatUp) {
            targetUser.freeChatUp = true
        } else {
            targetUser.presentCash = info.presentCash
            targetUser.freeChatUp = false
        }
        userExtra.targetUserObj = targetUser
        // The response's content is sent to the target's userId as a string, along with the extra
        // built above.
        RongCloudManager.send(info.content, targetUser.userId.toString(), userExtra)
    }
}
