/*
 * Launches a request in the view model's scope that reads fromType and typeCode from
 * GlobalDataPool and then clears typeCode. It puts the converted switch list into switchList.
 */
package com.veldalin.jiuliao.core.ui.live

import androidx.lifecycle.viewModelScope
import com.veldalin.jiuliao.common.bean.forms.SwitchForm
import com.veldalin.jiuliao.common.manager.GlobalDataPool
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.request
import kotlinx.coroutines.launch

internal fun PlayerViewModel.querySwitchList(programId: Long) {
    viewModelScope.launch {
        request({
            //获取外部传进来的状态值
            val from = GlobalDataPool.fromType
            // Since typeCode is emptied here, a later call sends an empty guid unless it is set
            // again.
            val guid = GlobalDataPool.typeCode
            //读取后清空 typeCode
            GlobalDataPool.typeCode = ""
            switchList.value = liveService.switchList(SwitchForm(from, programId, guid)).dataConvert()
        })
    }
}
