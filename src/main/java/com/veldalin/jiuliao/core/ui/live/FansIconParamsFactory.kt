/*
 * Each call builds a new MutableLiveData holding an ArrayList<Int>, initially with no value.
 */
package com.veldalin.jiuliao.core.ui.live

import androidx.lifecycle.MutableLiveData

internal object FansIconParamsFactory : () -> MutableLiveData<ArrayList<Int>> {
    override fun invoke(): MutableLiveData<ArrayList<Int>> {
        return MutableLiveData()
    }

}
