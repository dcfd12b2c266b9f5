/*
 * Holds the reason and remark the user picks for destroying the account, and sends them first to a
 * check endpoint and then to the destroy endpoint. Both calls build the form from the current
 * fields at call time, so those fields must be set before either call. Check and destroy results
 * go to the same applyResult, so its observer must know which step it last started.
 */
package com.veldalin.jiuliao.ui.safe

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.veldalin.jiuliao.common.basic.ReactiveData
import com.veldalin.jiuliao.common.basic.VoidResult
import com.veldalin.jiuliao.common.bean.forms.DestroyAccountForm
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.UserService
import com.veldalin.jiuliao.common.suger.convertError
import com.veldalin.jiuliao.common.suger.convertRtData
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.request
import kotlinx.coroutines.launch

/**
 * 注销账号：所选原因（1-5，5 为其他并附 remark），检查与确认注销的结果都写入 applyResult
 */
class DestroyAccountModel : BaseViewModel() {

    private val userService: UserService by lazy { Requests.create(UserService::class.java) }

    var currentSelectReason = 0

    var remark = ""

    val applyResult: MutableLiveData<ReactiveData<VoidResult>> by lazy { MutableLiveData<ReactiveData<VoidResult>>() }

    /**
     * The reason is sent as a string, so if nothing was chosen the default 0 goes out as "0".
     */
    private fun form() = DestroyAccountForm(currentSelectReason.toString(), remark)

    /**
     * 业务码 1304、1305、1307 等由页面弹窗处理，不弹 toast
     */
    fun checkDestroy() {
        viewModelScope.launch {
            request({
                applyResult.value = convertRtData(userService.checkDestroy(form()).dataConvert(intArrayOf(1304, 1305, 1307)))
            }, {
                applyResult.value = convertError(it)
            })
        }
    }

    fun realDestroyAccount() {
        viewModelScope.launch {
            request({
                applyResult.value = convertRtData(userService.destroyAccount(form()).dataConvert())
            }, {
                applyResult.value = convertError(it)
            })
        }
    }
}
