/*
 * Loads the family list for one tab, hot or same-city, in pages, through one shared load routine
 * that takes the query to run. mOffset is the paging cursor for both queries: a pull resets it and
 * each page adds its item count. A pulled page also publishes the intimate-play list and any
 * recommended family; every page goes to familyHomeData and failures go to errorData.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.veldalin.jiuliao.common.bean.beans.FamilyInfo
import com.veldalin.jiuliao.common.bean.beans.FamilyListHomeInfo
import com.veldalin.jiuliao.common.bean.beans.SingleIntimatePlay
import com.veldalin.jiuliao.common.bean.forms.LocationCommonForm
import com.veldalin.jiuliao.common.bean.forms.LocationOffsetForm
import com.veldalin.jiuliao.common.bean.forms.OffsetForm
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.SocialService
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.request
import kotlinx.coroutines.launch

/**
 * 家族列表的一个 Tab（热门、同城）：分页的家族、头部的亲密家族、推荐家族
 */
class FamilyHotViewModel : BaseViewModel() {

    private val socialService: SocialService by lazy { Requests.create(SocialService::class.java) }

    val familyHomeData by lazy { MutableLiveData<FamilyListHomeInfo>() }

    val intimatePlayListData by lazy { MutableLiveData<List<SingleIntimatePlay>>() }

    val recommendInfoData by lazy { MutableLiveData<FamilyInfo>() }

    val errorData by lazy { MutableLiveData<Throwable>() }

    /** 已加载的家族条数，下拉刷新时从 0 开始 */
    private var mOffset = 0

    fun getFamilyList(isPull: Boolean) {
        load(isPull) { socialService.familyHotList(OffsetForm(it)).dataConvert() }
    }

    fun getFamilyCityList(isPull: Boolean, location: LocationCommonForm?) {
        load(isPull) {
            socialService.familyCityList(
                LocationOffsetForm(it, location?.latitude, location?.longitude, location?.province, location?.city, location?.district)
            ).dataConvert()
        }
    }

    /**
     * 第一页同时给出亲密家族和推荐家族（有 familyId 时才推荐）
     */
    private fun load(isPull: Boolean, query: suspend (Int) -> FamilyListHomeInfo) {
        if (isPull) {
            // Reset before launching, so the query below receives 0 on a pull.
            mOffset = 0
        }
        viewModelScope.launch {
            request({
                val info = query(mOffset)
                // The flag travels on the page, so familyHomeData observers can tell a fresh first
                // page from an appended one.
                info.page.isPull = isPull
                // E.g. a pulled page of 20 families leaves mOffset at 20, and the next non-pull
                // load asks from 20.
                mOffset += info.page.list.size
                if (isPull) {
                    intimatePlayListData.value = info.intimatePlayList
                    // A familyId of 0 or less publishes nothing, and recommendInfoData keeps its
                    // previous value.
                    if (info.recommendFamily.familyId > 0) {
                        recommendInfoData.value = info.recommendFamily
                    }
                }
                familyHomeData.value = info
            }, {
                errorData.value = it
            })
        }
    }
}
