/*
 * Each call builds a new, empty MutableLiveData holding lists of RoomBanner.
 */
package com.veldalin.jiuliao.core.ui.live

import androidx.lifecycle.MutableLiveData
import com.veldalin.jiuliao.common.bean.beans.RoomBanner
import java.util.ArrayList

val OpenADFragmentLiveData = {
    MutableLiveData<ArrayList<RoomBanner>>()
}
