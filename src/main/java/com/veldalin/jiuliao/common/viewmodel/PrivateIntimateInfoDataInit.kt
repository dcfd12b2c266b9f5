/*
 * Creates a new MutableLiveData for PrivateIntimateInfo, with no initial value set.
 */
package com.veldalin.jiuliao.common.viewmodel

import androidx.lifecycle.MutableLiveData

import com.veldalin.jiuliao.common.bean.beans.PrivateIntimateInfo

fun newPrivateIntimateInfoData(): MutableLiveData<PrivateIntimateInfo> {
    return MutableLiveData()
}
