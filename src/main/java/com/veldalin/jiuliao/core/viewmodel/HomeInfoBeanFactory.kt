/*
 * Singleton function object that creates a fresh, empty MutableLiveData for HomePageInfo on each
 * invocation.
 */
package com.veldalin.jiuliao.core.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.jiuliao.common.bean.beans.HomePageInfo

internal object HomeInfoBeanFactory : (() -> MutableLiveData<HomePageInfo>) {
    override fun invoke(): MutableLiveData<HomePageInfo> = MutableLiveData<HomePageInfo>()
}
