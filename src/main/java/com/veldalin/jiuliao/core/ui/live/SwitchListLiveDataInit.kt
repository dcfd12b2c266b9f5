/*
 * Returns a new MutableLiveData typed for a java.util.ArrayList of SwitchBean. The list itself is
 * not created, so the value starts as null.
 */
package com.veldalin.jiuliao.core.ui.live

import androidx.lifecycle.MutableLiveData
import com.veldalin.jiuliao.common.bean.beans.SwitchBean
import java.util.ArrayList

internal object SwitchListLiveDataInit : Function0<MutableLiveData<ArrayList<SwitchBean>>> {
    override fun invoke(): MutableLiveData<ArrayList<SwitchBean>> {
       return MutableLiveData()
    }
}
