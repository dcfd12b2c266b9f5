/*
 * Supplies the square's tabs: tabList maps each queryState emission to the same two fixed tabs,
 * recommended and newest, wrapped as successful ReactiveData.
 */
package com.veldalin.jiuliao.core.ui.main.dynamic_square

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import com.veldalin.jiuliao.common.basic.ReactiveData
import com.veldalin.jiuliao.common.bean.beans.PagerTab
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.constant.SquareTabType
import com.veldalin.jiuliao.common.suger.convertRtData

/**
 * 动态广场的tab，与Activity共享；每次 queryInfo 给出一次tab列表：推荐、最新
 */
class SquareViewModel : BaseViewModel() {

    /**
     * Transformations.map runs only while tabList is observed and queryState emits; without an
     * emission, no tabs appear.
     */
    private val tabList: LiveData<ReactiveData<List<PagerTab>>> = Transformations.map(queryState) {
        listOf(PagerTab("推荐", SquareTabType.RECOMMEND), PagerTab("最新", SquareTabType.NEW)).convertRtData()
    }

    fun getTabList(): LiveData<ReactiveData<List<PagerTab>>> = tabList
}
