/*
 * Pages the local chat user list twenty rows at a time: each new queryState value makes switchMap
 * start a fresh IO-dispatcher query and emit either the wrapped page or a converted error, while
 * offset tracks how far paging has reached.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.liveData
import com.veldalin.jiuliao.common.basic.QueryType
import com.veldalin.jiuliao.common.basic.ReactiveData
import com.veldalin.jiuliao.common.basic.RootListData
import com.veldalin.jiuliao.common.bean.ChatUser
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.database.HuanQueDatabase
import com.veldalin.jiuliao.common.suger.convertError
import com.veldalin.jiuliao.common.suger.convertRtData
import com.veldalin.jiuliao.common.suger.request
import kotlinx.coroutines.Dispatchers

class UserRecentViewModel : BaseViewModel() {

    /**
     * Count of rows already loaded; any query other than LOAD_MORE resets it to 0, and each page
     * adds its size.
     */
    var offset = 0

    val userList: LiveData<ReactiveData<RootListData<ChatUser>>> =
            Transformations.switchMap(queryState) {
                if (it != QueryType.LOAD_MORE)
                    offset = 0
                liveData(Dispatchers.IO) {
                    val showLoading = (it == QueryType.INIT)
                    request({
                        val result = HuanQueDatabase.instance.chatUserDao().queryAllFriendsByList(limit = 20, offset = offset)
                        offset += result.size
                        // hasMore is inferred from a full page, so 20 rows asks for more and 7
                        // rows ends paging; the first flag is false only when appending.
                        val ret = RootListData(!(it == QueryType.LOAD_MORE), result.toMutableList(), result.size >= 20)
                        emit(ret.convertRtData())
                    }, { error ->
                        emit(error.convertError())
                    }, showLoading = showLoading)
                }
            }
}
