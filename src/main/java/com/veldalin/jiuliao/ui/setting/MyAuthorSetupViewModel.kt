/*
 * Loads the user's authorization info and submits authorization applications, exposing both as
 * LiveData of ReactiveData. userInfo starts a fresh load each time queryState emits. apply reports
 * its outcome through applyResult.
 */
package com.veldalin.jiuliao.ui.setting

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.veldalin.jiuliao.common.basic.QueryType
import com.veldalin.jiuliao.common.basic.ReactiveData
import com.veldalin.jiuliao.common.bean.beans.UserAuthInfo
import com.veldalin.jiuliao.common.bean.forms.ApplyAuthForm
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.UserService
import com.veldalin.jiuliao.common.suger.convertError
import com.veldalin.jiuliao.common.suger.convertRtData
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.logger
import com.veldalin.jiuliao.common.suger.request
import kotlinx.coroutines.launch

class MyAuthorSetupViewModel :BaseViewModel(){

    /**
     * Created on first use and shared by the userInfo load and apply.
     */
    val userService: UserService by lazy{
        Requests.create(UserService::class.java)
    }

    val applyResult:MutableLiveData<ReactiveData<String>> by lazy {
        MutableLiveData<ReactiveData<String>>()
    }

    /**
     * switchMap builds a new liveData block for each queryState value, so observers follow only
     * the latest load.
     */
    val userInfo:LiveData<ReactiveData<UserAuthInfo>> =Transformations.switchMap(queryState){
        // with makes the query type the receiver, so this@with below is that value.
        with(it){
            liveData<ReactiveData<UserAuthInfo>> {
                // showLoading is true only when the query that triggered this load is INIT.
                request({
                    val userInfo=userService.authInfo().dataConvert()
                    emit(convertRtData(userInfo))
                },{
                    logger("报错了："+it)
                    emit(convertError(it))
                },showLoading = this@with==QueryType.INIT)
            }
        }
    }



    fun apply(form: ApplyAuthForm){
        viewModelScope.launch {
            request({
                userService.authApply(form).dataConvert()
                // On success this posts the form's own applyType. The server's converted response
                // is discarded.
                applyResult.value=convertRtData(form.applyType)
            },{
                // Failures are converted into an error ReactiveData on the same LiveData.
                applyResult.value=convertError(it)
            })
        }
    }


}
