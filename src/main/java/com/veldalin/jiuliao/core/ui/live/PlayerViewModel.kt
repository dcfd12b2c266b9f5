package com.veldalin.jiuliao.core.ui.live

import androidx.lifecycle.viewModelScope
import com.veldalin.jiuliao.common.bean.forms.ProgramIdForm
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.request
import kotlinx.coroutines.launch

class PlayerViewModel : LiveRoomCommonViewModel() {

    override fun watchLiveEnd() {
        // Errors are only printed, so a failed end-of-watch call leaves nothing to retry or show.
        viewModelScope.launch {
            request({
                val rsp = liveService.watchLiveEnd(ProgramIdForm(programId)).dataConvert()
            }, { it.printStackTrace() })
        }
    }
}
