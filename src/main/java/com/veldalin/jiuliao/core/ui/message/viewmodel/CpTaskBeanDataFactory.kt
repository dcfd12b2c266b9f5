/*
 * Creates the LiveData that cpTasksRequest fills with the fetched CpTaskBean.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData

import com.veldalin.jiuliao.common.bean.beans.CpTaskBean

internal fun factoryCpTaskBeanData() = MutableLiveData<CpTaskBean>()
