/*
 * Loads the user's seal list into selListBeanData and changes whether a seal is shown or hidden in
 * the family or homepage view. Both calls launch in viewModelScope and go through request, with an
 * empty second lambda. After the status update call returns, a toast matching show and showType
 * appears and querySealList reloads the list.
 */
package com.veldalin.jiuliao.ui.user

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.veldalin.jiuliao.common.bean.beans.SealListBean
import com.veldalin.jiuliao.common.bean.forms.UpdateSealStatusForm
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.UserService
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.request
import com.veldalin.jiuliao.common.utils.ToastUtils
import kotlinx.coroutines.launch

class MySealViewModel : BaseViewModel() {
    /**
     * Created on first use and shared by both requests.
     */
    private val userService: UserService by lazy {
        Requests.create(UserService::class.java)
    }

    //家族展示
    val familyShow = "FamilyShow"
    //家族隐藏
    val familyHide = "FamilyHide"
    //首页展示
    val homePageShow = "HomePageShow"
    //首页隐藏
    val homePageHide = "HomePageHide"

    /**
     * Each query replaces the whole SealListBean, so observers get one new value per load.
     */
    val selListBeanData: MutableLiveData<SealListBean> by lazy { MutableLiveData<SealListBean>() }

    fun querySealList() {
        viewModelScope.launch {
            request(
                {
                    selListBeanData.value = userService.sealList().dataConvert()
                },
                {

                }, showLoading = true
            )
        }
    }

    /*
    * 展示/隐藏 盖章相关接口
    * true false */
    fun updateShowType(sealId: Int, show: String, showType: String) {
        viewModelScope.launch {
            request(
                {
                    userService.updateSealStatus(UpdateSealStatusForm(sealId, show, showType)).dataConvert()
                    // Matching is exact and case-sensitive; for example, show "true" or showType
                    // "family" gets no toast but still triggers the reload.
                    if (show == "True" && showType == "Family") {
                        ToastUtils.show("已在家族中展示此盖章")
                    }
                    if (show == "True" && showType == "Homepage") {
                        ToastUtils.show("已在主页中展示此盖章")
                    }
                    if (show == "False" && showType == "Family") {
                        ToastUtils.show("已在家族中隐藏此盖章")
                    }
                    if (show == "False" && showType == "Homepage") {
                        ToastUtils.show("已隐藏此盖章")
                    }

                    // Starts a separate coroutine with loading shown, so observers receive the
                    // updated statuses.
                    querySealList()

                }, {

                }
            )
        }
    }
}
