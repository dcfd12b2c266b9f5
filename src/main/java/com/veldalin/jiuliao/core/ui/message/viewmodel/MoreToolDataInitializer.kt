/*
 * Returns a new MoreToolBean LiveData per call; it holds no value, so observers get nothing until
 * one is set.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData

import com.veldalin.jiuliao.common.bean.beans.MoreToolBean

object MoreToolDataInitializer : () -> MutableLiveData<MoreToolBean> {
    override fun invoke(): MutableLiveData<MoreToolBean> {
        return MutableLiveData<MoreToolBean>()
    }

}
