/*
 * Each call returns a new MutableLiveData that carries SpecialParams values.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.jiuliao.common.bean.beans.SpecialParams

internal val StartAnimationDataLiveData = { MutableLiveData<SpecialParams>() }
