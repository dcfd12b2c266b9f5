/*
 * Backs the profession and income editor. One call loads the options into professionData, and
 * another saves the form and posts the returned profile completeness to saveResult. Both run as
 * single requests in viewModelScope.
 */
package com.veldalin.jiuliao.core.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.veldalin.jiuliao.common.bean.beans.EditProfessionBean
import com.veldalin.jiuliao.common.bean.beans.UserProcessBean
import com.veldalin.jiuliao.common.bean.forms.SaveProfessionForm
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.UserService
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.request
import kotlinx.coroutines.launch

/** 职业和收入的vm **/
class ProfessionViewModel : BaseViewModel() {

    /**
     * Created lazily on first request.
     */
    private val userService by lazy { Requests.create(UserService::class.java) }

    /** 职业、收入配置 **/
    val professionData = MutableLiveData<EditProfessionBean>()

    /** 保存后的资料完善度 **/
    val saveResult = MutableLiveData<UserProcessBean>()

    fun initProfession() {
        viewModelScope.launch {
            // No error block is passed, so only a successful load updates professionData.
            request({ professionData.value = userService.initProfession().dataConvert() })
        }
    }

    fun saveProfession(form: SaveProfessionForm) {
        viewModelScope.launch {
            // saveResult is posted only on success, with the completeness the server returns.
            request({ saveResult.value = userService.saveProfession(form).dataConvert() })
        }
    }
}
