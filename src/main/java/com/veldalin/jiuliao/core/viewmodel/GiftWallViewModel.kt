/*
 * Serves the gift wall screen: tabList rebuilds its two-tab list whenever the inherited queryState
 * changes. Each rebuild runs inside request after a 10 ms delay. It emits the tabs wrapped by
 * convertRtData, or on failure logs the exception and emits convertError's wrapper, with a final
 * log either way.
 */
package com.veldalin.jiuliao.core.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import com.veldalin.jiuliao.common.basic.QueryType
import com.veldalin.jiuliao.common.basic.ReactiveData
import com.veldalin.jiuliao.common.bean.beans.GiftWallInfo
import com.veldalin.jiuliao.common.bean.beans.PagerTab
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.suger.convertError
import com.veldalin.jiuliao.common.suger.convertRtData
import com.veldalin.jiuliao.common.suger.logger
import com.veldalin.jiuliao.common.suger.request
import kotlinx.coroutines.delay

/**
 * 礼物墙
 */
class GiftWallViewModel : BaseViewModel() {
    /**
     * 基本信息
     */
    val basicInfoData: MutableLiveData<GiftWallInfo> by lazy {
        MutableLiveData<GiftWallInfo>()
    }

    /**
     * This order is the tab order. The emitted list is this same object, not a copy, so an
     * observer's changes carry into later emissions.
     */
    private val tabTitles = arrayListOf(
        PagerTab("全部礼物", "GiftWall"),
        PagerTab("礼物套装", "GiftGroup")
    )


    /**
     * tab数据
     */
    val tabList: LiveData<ReactiveData<ArrayList<PagerTab>>> =
        queryState.switchMap {
            // switchMap drops the previous builder when queryState emits again, so only the newest
            // query's result arrives.
            liveData {
                // showLoading is true only for the INIT query type.
                request(block = {
                    delay(10)
                    val datas: ArrayList<PagerTab> = tabTitles
                    emit(datas.convertRtData())
                }, error = { e ->
                    logger("报错了：$e")
                    emit(e.convertError())
                }, final = {
                    logger("最终返回")
                }, showLoading = it == QueryType.INIT
                )
            }

        }

}
