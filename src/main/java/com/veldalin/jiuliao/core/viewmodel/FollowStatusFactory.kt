/*
 * Each invoke returns a new, empty LiveData holding a string.
 */
package com.veldalin.jiuliao.core.viewmodel

import androidx.lifecycle.MutableLiveData

object FollowStatusFactory : () -> MutableLiveData<String> {
    override fun invoke() = MutableLiveData<String>()
}
