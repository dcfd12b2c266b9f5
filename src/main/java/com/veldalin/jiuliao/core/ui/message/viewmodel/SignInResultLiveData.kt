/*
 * Each call returns a new MutableLiveData whose values are FamilySignIn results wrapped in
 * ReactiveData.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.jiuliao.common.basic.ReactiveData
import com.veldalin.jiuliao.common.bean.beans.FamilySignIn

internal val SignInResultLiveData = { MutableLiveData<ReactiveData<FamilySignIn>>() }
