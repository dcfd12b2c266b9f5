/*
 * Backs hometown editing. It loads the city configuration and the user's own hometown data, saves
 * the culture selection and saves the chosen city. Each method launches one request in
 * viewModelScope, and the loads and the culture save post their results to LiveData fields the
 * page observes.
 */
package com.veldalin.jiuliao.core.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.veldalin.jiuliao.common.bean.beans.EditHomeTownBean
import com.veldalin.jiuliao.common.bean.beans.HomeTownInfo
import com.veldalin.jiuliao.common.bean.beans.UserProcessBean
import com.veldalin.jiuliao.common.bean.forms.CultureUpdateForm
import com.veldalin.jiuliao.common.bean.forms.CityIdForm
import com.veldalin.jiuliao.common.bean.forms.HomeTownVersionForm
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.UserService
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.request
import kotlinx.coroutines.launch

/** 家乡编辑的vm **/
class HomeTownEditViewModel : BaseViewModel() {

    /**
     * Created lazily on first request.
     */
    private val userService by lazy { Requests.create(UserService::class.java) }

    /** 家乡配置（城市列表） **/
    val homeTownData = MutableLiveData<EditHomeTownBean>()

    /** 我的家乡：介绍和家乡文化（mark 为 True 的是我选的） **/
    val homeTownInfo = MutableLiveData<HomeTownInfo>()

    /** 家乡文化保存后的资料完善度 **/
    val cultureSaved = MutableLiveData<UserProcessBean>()

    fun queryMyHomeTown() {
        viewModelScope.launch {
            // No error block is passed, so only a successful load reaches homeTownInfo.
            request({ homeTownInfo.value = userService.homeTownInfo().dataConvert() })
        }
    }

    fun saveCulture(form: CultureUpdateForm) {
        viewModelScope.launch {
            request({ cultureSaved.value = userService.saveCulture(form).dataConvert() })
        }
    }

    fun queryHomeTownInfo() {
        viewModelScope.launch {
            // Sends a default HomeTownVersionForm with nothing filled in.
            request({ homeTownData.value = userService.initHomeTown(HomeTownVersionForm()).dataConvert() })
        }
    }

    /** 保存家乡城市（cultureCode 不提交，家乡文化不在此修改） **/
    fun saveHomeTown(cityId: Int, cultureCode: String) {
        viewModelScope.launch {
            // The result is converted but not posted, so no LiveData changes when the city is
            // saved.
            request({ userService.saveHomeTown(CityIdForm(cityId)).dataConvert() })
        }
    }
}
