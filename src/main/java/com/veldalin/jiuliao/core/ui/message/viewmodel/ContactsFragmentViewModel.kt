/*
 * Loads a paged contacts list of one type from the social service and exposes each load as
 * reactive state. It also sends follow and unfollow requests and publishes their outcome to a
 * shared view model. Each new value on queryState starts a fresh liveData block. Set mType before
 * triggering a query, since every list request reads it.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.veldalin.jiuliao.common.basic.NetStateType
import com.veldalin.jiuliao.common.basic.QueryType
import com.veldalin.jiuliao.common.basic.ReactiveData
import com.veldalin.jiuliao.common.basic.RootListData
import com.veldalin.jiuliao.common.bean.beans.SocialUserInfo
import com.veldalin.jiuliao.common.bean.beans.UserInfoChangeResult
import com.veldalin.jiuliao.common.bean.forms.ContactsForm
import com.veldalin.jiuliao.common.bean.forms.FriendIdForm
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.manager.HuanViewModelManager
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.SocialService
import com.veldalin.jiuliao.common.suger.convertError
import com.veldalin.jiuliao.common.suger.convertRtData
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.logger
import com.veldalin.jiuliao.common.suger.request
import kotlinx.coroutines.launch

class ContactsFragmentViewModel : BaseViewModel() {
    /**
     * Count of contacts loaded so far, sent as the paging offset. For example, after a first page
     * of 20 items it is 20, so the next LOAD_MORE asks from item 20.
     */
    var offset = 0

    private val service: SocialService by lazy {
        Requests.create(SocialService::class.java)
    }

    /**
     * Read when a query runs, not when assigned, so a change takes effect on the next query.
     */
    var mType: String = ""

    /**
     * 联系人列表
     */
    val stateList: LiveData<ReactiveData<RootListData<SocialUserInfo>>> = queryState.switchMap {
        liveData<ReactiveData<RootListData<SocialUserInfo>>> {
            // Any query other than LOAD_MORE restarts paging from the beginning.
            if (it != QueryType.LOAD_MORE) {
                offset = 0
            }
            request(this@ContactsFragmentViewModel, {
                val data = dataConvert(
                    service.socialList(ContactsForm(mType, offset))
                )
                val resultList = data.linkList
                // The offset advances only on success, so a failed page can be retried from the
                // same position.
                offset += resultList.size
                // The first flag is true for every query except LOAD_MORE.
                val listData = RootListData(it != QueryType.LOAD_MORE, resultList, data.hasMore)
                emit(ReactiveData(NetStateType.SUCCESS, listData))
            }, error = {
                logger("报错了：$it")
                emit(convertError(it))
            }, final = {
                logger("最终返回")
            }, showLoading = it == QueryType.INIT)
        }
    }

    /**
     * 关注
     */
    fun follow(type: String, userId: Long, formerFollow: String) {
        viewModelScope.launch {
            request(this@ContactsFragmentViewModel, {
                val data = dataConvert(service.follow(FriendIdForm(userId)))
                // Publishes the user id, the follow state returned by the server, and the caller's
                // former state.
                HuanViewModelManager.huanQueViewModel.userInfoStatusChange.value =
                    convertRtData(UserInfoChangeResult(userId, data.follow, formerFollow))
            }, error = {
            })
        }
    }

    /**
     * 取消关注
     */
    fun unFollow(type: String, userId: Long, formerFollow: String) {
        viewModelScope.launch {
            request(this@ContactsFragmentViewModel, {
                val data = dataConvert(service.unFollow(FriendIdForm(userId)))
                // Reports the state as "False" whatever the response contains.
                HuanViewModelManager.huanQueViewModel.userInfoStatusChange.value =
                    convertRtData(UserInfoChangeResult(userId, "False", formerFollow))

            }, error = {
            })
        }
    }
}
