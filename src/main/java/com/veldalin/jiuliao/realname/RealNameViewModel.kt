/*
 * Runs two independent requests in viewModelScope, each writing its converted response into a
 * LiveData: applyRealName fills faceParams and queryResult fills realNameResult. The activity
 * observes both, so it sets the order: parameters first, then the result query once face
 * verification ends or is not needed.
 */
package com.veldalin.jiuliao.realname

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.request
import com.veldalin.jiuliao.realname.net.bean.RealNameBean
import com.veldalin.jiuliao.realname.net.bean.RealNameBeanTx
import com.veldalin.jiuliao.realname.net.form.RealNameForm
import com.veldalin.jiuliao.realname.net.service.RealNameService
import kotlinx.coroutines.launch

/**
 * 实名认证：提交姓名和身份证号取核身参数，核身结束后查询结果；服务端拒绝时的提示由 dataConvert 弹出
 */
class RealNameViewModel : BaseViewModel() {

    private val service: RealNameService by lazy { Requests.create(RealNameService::class.java) }

    /**
     * 人脸核身的参数
     */
    val faceParams: MutableLiveData<RealNameBeanTx> by lazy { MutableLiveData<RealNameBeanTx>() }

    /**
     * 实名认证结果
     */
    val realNameResult: MutableLiveData<RealNameBean> by lazy { MutableLiveData<RealNameBean>() }

    fun applyRealName(realName: String, idCardNo: String) {
        viewModelScope.launch {
            request({
                // The values go into the form as given; trimming and the ID-number format check
                // happen in the activity before this call.
                faceParams.value = service.applyRealName(RealNameForm(realName, idCardNo)).dataConvert()
            })
        }
    }

    fun queryResult() {
        viewModelScope.launch {
            request({
                realNameResult.value = service.queryRealNameResult().dataConvert()
            })
        }
    }
}
