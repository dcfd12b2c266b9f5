/*
 * Creates a new MutableLiveData for a SingleAnniversary on each call; its value is null until set.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.jiuliao.common.bean.beans.SingleAnniversary

internal object ShowAnniversaryTaskBeanInitializer : () -> MutableLiveData<SingleAnniversary> {

    override fun invoke(): MutableLiveData<SingleAnniversary> = MutableLiveData()

}
