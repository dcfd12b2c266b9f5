/*
 * Returns a new MutableLiveData for a List of SingleWord; the type argument is inferred from the
 * return type.
 */
package com.veldalin.jiuliao.core.ui.live

import androidx.lifecycle.MutableLiveData
import com.veldalin.jiuliao.common.bean.beans.SingleWord

internal object PlayerViewModelMQuickWordsDataInit : () -> MutableLiveData<List<SingleWord>>{
    override fun invoke(): MutableLiveData<List<SingleWord>> {
        return MutableLiveData()
    }
}
