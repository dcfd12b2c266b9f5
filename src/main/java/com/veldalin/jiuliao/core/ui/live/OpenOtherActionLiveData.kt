/*
 * Each call of this lambda builds a new, empty MenuActionItem MutableLiveData.
 */
package com.veldalin.jiuliao.core.ui.live

import androidx.lifecycle.MutableLiveData
import com.veldalin.jiuliao.common.bean.beans.MenuActionItem

val OpenOtherActionLiveData = {
    MutableLiveData<MenuActionItem>()
}
