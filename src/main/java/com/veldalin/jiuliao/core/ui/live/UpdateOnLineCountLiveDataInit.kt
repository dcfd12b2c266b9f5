/*
 * Builds an empty MutableLiveData for a HashMap of String keys to String values; no map is created
 * up front.
 */
package com.veldalin.jiuliao.core.ui.live

import androidx.lifecycle.MutableLiveData
import java.util.HashMap

internal object UpdateOnLineCountLiveDataInit : Function0<MutableLiveData<HashMap<String, String>>> {
    override fun invoke(): MutableLiveData<HashMap<String, String>> {
       return MutableLiveData()
    }
}
