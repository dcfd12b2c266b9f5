/*
 * Loads the user's school and education settings, searches schools by a form, and saves a chosen
 * school, each through UserService inside viewModelScope. Every call wraps its request in request
 * and writes the converted response into its own LiveData: schoolData, schoolList or saveResult.
 * The value is set only after dataConvert returns. The three calls are independent, and a later
 * response simply replaces the earlier value.
 */
package com.veldalin.jiuliao.core.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.veldalin.jiuliao.common.bean.beans.SchoolBean
import com.veldalin.jiuliao.common.bean.beans.SingleSchool
import com.veldalin.jiuliao.common.bean.beans.UserProcessBean
import com.veldalin.jiuliao.common.bean.forms.SaveSchoolForm
import com.veldalin.jiuliao.common.bean.forms.SchoolForm
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.UserService
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.request
import kotlinx.coroutines.launch

/** 学校编辑的vm **/
class SchoolViewModel : BaseViewModel() {

    /**
     * Created on first use, so a view model that never makes a call never builds the service.
     */
    private val userService by lazy { Requests.create(UserService::class.java) }

    /** 我的学校和学历配置 **/
    val schoolData = MutableLiveData<SchoolBean>()

    /** 搜索到的学校 **/
    val schoolList = MutableLiveData<List<SingleSchool>>()

    /** 保存后的资料完善度 **/
    val saveResult = MutableLiveData<UserProcessBean>()

    fun initSchool() {
        viewModelScope.launch {
            request({ schoolData.value = userService.initSchool().dataConvert() })
        }
    }

    fun querySchool(form: SchoolForm) {
        viewModelScope.launch {
            // Only the schoolList field of the search response is published.
            request({ schoolList.value = userService.querySchool(form).dataConvert().schoolList })
        }
    }

    fun saveSchool(form: SaveSchoolForm) {
        viewModelScope.launch {
            request({ saveResult.value = userService.saveSchool(form).dataConvert() })
        }
    }
}
