/*
 * Each invoke returns a new, empty LiveData holding a string.
 */
package com.veldalin.jiuliao.core.viewmodel

import androidx.lifecycle.MutableLiveData

/**
 * @Description 用户评价
 */
object EvaluateContentFactory : () -> MutableLiveData<String> {
    override fun invoke() = MutableLiveData<String>()
}
