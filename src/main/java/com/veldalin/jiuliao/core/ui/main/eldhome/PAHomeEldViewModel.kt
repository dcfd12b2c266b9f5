/*
 * Supplies the home screen's tab list: each value posted to queryState starts a new liveData block
 * that emits the two fixed tabs as ReactiveData, or an error value if the request fails.
 * strikeUpStatus and scrollState are plain holders that other code sets and observes.
 */
package com.veldalin.jiuliao.core.ui.main.eldhome

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap

import com.veldalin.jiuliao.common.basic.QueryType
import com.veldalin.jiuliao.common.basic.ReactiveData
import com.veldalin.jiuliao.common.bean.beans.EldUserInfo
import com.veldalin.jiuliao.common.bean.beans.PagerTab
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.suger.convertError
import com.veldalin.jiuliao.common.suger.convertRtData
import com.veldalin.jiuliao.common.suger.logger
import com.veldalin.jiuliao.common.suger.request

import kotlinx.coroutines.delay

class PAHomeEldViewModel  : BaseViewModel() {
    //是否打招呼了
    val strikeUpStatus by lazy { MutableLiveData<EldUserInfo>() }
    //列表状态
    val scrollState by lazy { MutableLiveData<Int>() }
    //首页标签
    val tabTitles = arrayListOf(PagerTab("附近","NearBy"), PagerTab("在线","RecentUser"))


    /**
     * switchMap drops the previous liveData source whenever queryState changes, so observers only
     * get the result for the newest query type.
     */
    val tabList: LiveData<ReactiveData<ArrayList<PagerTab>>> = queryState.switchMap {
        liveData {
            // showLoading is true only when the query type is QueryType.INIT.
            request({
                // The emission waits 100 ms. If a newer queryState value arrives in the meantime,
                // switchMap stops forwarding this block's result.
                delay(100L)
                emit(convertRtData(tabTitles))
            }, error = {
                logger("报错了：$it")
                emit(convertError(it))
            }, final = {
                logger("最终返回")
            }, showLoading = it == QueryType.INIT)
        }
    }
}
