/*
 * Each call returns a new, empty MutableLiveData<List<SingleGame>>; the explicit type argument
 * just repeats the declared return type.
 */
package com.veldalin.jiuliao.core.ui.live

import androidx.lifecycle.MutableLiveData
import com.veldalin.jiuliao.common.bean.beans.SingleGame

internal object GameListDataFactory : () -> MutableLiveData<List<SingleGame>> {
    override fun invoke(): MutableLiveData<List<SingleGame>> {
        return MutableLiveData<List<SingleGame>>()
    }

}
