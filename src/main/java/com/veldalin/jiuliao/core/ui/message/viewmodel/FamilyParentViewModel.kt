/*
 * Backs the family screens: it loads the tab list for the family pager, submits an application to
 * open a family, and quits the current family, all through SocialService calls launched in
 * viewModelScope. Results are published through the LiveData fields, which the UI observes. The
 * location LiveData is filled from outside after startLocation() signals the UI to begin locating.
 * Both the tab request and the apply request read that location, so if it has no value yet they
 * send null coordinates.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.veldalin.jiuliao.common.basic.ReactiveData
import com.veldalin.jiuliao.common.bean.beans.FamilyApplyCreateInfo
import com.veldalin.jiuliao.common.bean.beans.FamilyTabsInfo
import com.veldalin.jiuliao.common.bean.beans.PagerTab
import com.veldalin.jiuliao.common.bean.forms.FamilyApplyForm
import com.veldalin.jiuliao.common.bean.forms.LocationCommonForm
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.SocialService
import com.veldalin.jiuliao.common.suger.convertError
import com.veldalin.jiuliao.common.suger.convertRtData
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.request
import com.veldalin.jiuliao.common.utils.ToastUtils
import kotlinx.coroutines.launch

/**
 *家族相关
 */
class FamilyParentViewModel : BaseViewModel() {
    /**
     * Created lazily on the first request and then reused by all three calls.
     */
    private val service: SocialService by lazy { Requests.create(SocialService::class.java) }

    /**
     * Holds the server tab info after its tabList has been extended with one PagerTab for each
     * recognised tab type.
     */
    val mFamilyTabsInfo by lazy { MutableLiveData<FamilyTabsInfo>() }
    /**
     * Receives both success and error results, so observers can tell an approved application from
     * a failed one.
     */
    val applyFamilyResult by lazy { MutableLiveData<ReactiveData<FamilyApplyCreateInfo>>() }
    val location by lazy { MutableLiveData<LocationCommonForm>() }
    /**
     * 开始定位
     */
    val startLocation by lazy { MutableLiveData<Boolean>() }

    //父页面是否隐藏
    var parentHidden = false

    /**
     * Setting the value rather than posting it means this must be called on the main thread.
     */
    fun startLocation() {
        startLocation.value = true
    }

    /**
     * Tabs are appended in the order of tabTypeList, and unknown types are skipped. For example,
     * ["Hot", "X", "Day"] adds 热门 and then 日榜. Any failure is swallowed, so mFamilyTabsInfo keeps
     * its previous value.
     */
    fun familyTabInfo() {
        viewModelScope.launch {
            request(
                    block = {
                        val loc = location.value
                        val locationCommonForm = LocationCommonForm(loc?.latitude, loc?.longitude, loc?.province, loc?.city,
                                loc?.district)
                        val tabInfo = service.familyTabInfo(locationCommonForm).dataConvert()
                        tabInfo.tabTypeList.forEach { type ->
                            when (type) {
                                "Day" -> {
                                    tabInfo.tabList += PagerTab("日榜", "Day")
                                }
                                "Hot" -> {
                                    tabInfo.tabList += PagerTab("热门", "Hot")
                                }
                                "City" -> {
                                    tabInfo.tabList += PagerTab("同城", "City")
                                }
                            }
                        }
                        mFamilyTabsInfo.value = tabInfo
                    },
                    error = {

                    }
            )
        }
    }

    /**
     * 申请开通家族
     */
    fun  familyCreateApply(){
        viewModelScope.launch {
            // The coordinates are read at launch, before the request runs.
            val lat = location.value?.latitude
            val lng = location.value?.longitude
            request(
                    block = {
                        val applyInfo=service.familyCreateApply(FamilyApplyForm(lat,lng)).dataConvert()
                        applyFamilyResult.value=applyInfo.convertRtData()
                    },
                    error = {
                        applyFamilyResult.value=it.convertError()
                    }
            )
        }
    }

    /**
     * 退出家族
     */
    fun familyQuite(){
        // The toast only shows if dataConvert returns normally; errors are ignored silently.
        viewModelScope.launch {
            request(
                    block = {
                        service.familyQuite().dataConvert()
                        ToastUtils.show("退出家族成功")
                    },
                    error = {

                    }
            )
        }
    }
}
