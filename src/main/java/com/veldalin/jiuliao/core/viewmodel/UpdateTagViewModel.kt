/*
 * Loads the user's tag list and saves a chosen set of tags through UserService, handing results to
 * observers through LiveData. Calling queryAllTag first replaces the default selection counts with
 * the server's values. updateTag sends the ids and then raises successFlag.
 */
package com.veldalin.jiuliao.core.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.veldalin.jiuliao.common.bean.beans.TagListBean
import com.veldalin.jiuliao.common.bean.forms.TagsForm
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.UserService
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.request
import com.veldalin.jiuliao.common.utils.ToastUtils
import kotlinx.coroutines.launch

class UpdateTagViewModel : BaseViewModel() {

    private val userService:UserService by lazy {
        Requests.create(UserService::class.java)
    }

    val tagBean:MutableLiveData<TagListBean> by lazy {
        MutableLiveData<TagListBean>()
    }

    val successFlag:MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    /**
     * selCount and maxSelCount start at 0 and 10, and each successful queryAllTag overwrites them
     * with chooseCount and totalCount.
     */
    var selCount = 0
    var maxSelCount = 10

    fun queryAllTag(){
        viewModelScope.launch {
            request({
                val bean = userService.tagList().dataConvert()
                // The counts are copied before tagBean is set, so an observer reacting to tagBean
                // already sees the new limits.
                selCount = bean.chooseCount
                maxSelCount = bean.totalCount

                tagBean.value = bean
            }, error = { }, showLoading = true)
        }
    }

    fun updateTag(ids:String){
        viewModelScope.launch {
            request({
                // successFlag and the toast are reached only when dataConvert returns without
                // throwing.
                userService.updateTag(TagsForm(ids)).dataConvert()

                successFlag.value = true

                ToastUtils.show("保存成功")
            }, error = { })
        }
    }
}
