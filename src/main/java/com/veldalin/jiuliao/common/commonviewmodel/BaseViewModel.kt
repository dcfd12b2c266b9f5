/*
 * Base ViewModel with two LiveData streams: queryInfo writes a QueryType, INIT by default, into
 * queryState for subclasses to react to, and loadState carries NetState. Setting value must happen
 * on the main thread.
 */
package com.veldalin.jiuliao.common.commonviewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.veldalin.jiuliao.common.basic.NetState
import com.veldalin.jiuliao.common.basic.QueryType

/**
 * ViewModel 的基类
 * queryState：每次查询写入一次查询方式，子类用 switchMap 据此发起请求
 * loadState：request(showLoading = true) 写入的页面加载状态
 */
open class BaseViewModel : ViewModel() {

    val queryState = MutableLiveData<QueryType>()

    val loadState = MutableLiveData<NetState>()

    fun queryInfo(queryType: QueryType = QueryType.INIT) {
        queryState.value = queryType
    }
}
