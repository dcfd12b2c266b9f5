/*
 * Supplies a new, empty LiveData holder for CheckBeansData on each call of the factory.
 */
package com.veldalin.jiuliao.common.viewmodel

import androidx.lifecycle.MutableLiveData

import com.veldalin.jiuliao.common.bean.beans.CheckBeansData

internal val checkBeansDataFactory: () -> MutableLiveData<CheckBeansData> = {
    MutableLiveData()
}
