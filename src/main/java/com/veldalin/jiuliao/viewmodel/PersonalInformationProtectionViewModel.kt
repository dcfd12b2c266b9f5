package com.veldalin.jiuliao.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel

/**
 * 个人信息保护指引弹框的结果，页面与弹框共用（页面范围）
 */
class PersonalInformationProtectionViewModel : BaseViewModel() {

    /**
     * 点了同意
     */
    val agreeClickState: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    /**
     * 点了不同意
     */
    val cancelClickState: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
}
