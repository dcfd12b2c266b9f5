/*
 * Singleton function object that builds a fresh, empty MutableLiveData of CpInfoBean each time it
 * is invoked.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData

import com.veldalin.jiuliao.common.bean.beans.CpInfoBean

object CpInfoDataFactory: () -> MutableLiveData<CpInfoBean> {
    override fun invoke(): MutableLiveData<CpInfoBean> {
        return MutableLiveData()
    }
}
