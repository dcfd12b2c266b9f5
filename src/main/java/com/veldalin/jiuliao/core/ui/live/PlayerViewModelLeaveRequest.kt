/*
 * Calls liveService.leave with a ProgramIdForm built from viewModel.programId, then passes the
 * response through dataConvert; the result is discarded.
 */
package com.veldalin.jiuliao.core.ui.live

import com.veldalin.jiuliao.common.bean.forms.ProgramIdForm
import com.veldalin.jiuliao.common.suger.dataConvert

internal class PlayerViewModelLeaveRequest(private val viewModel: PlayerViewModel) {
    suspend operator fun invoke(){
        viewModel.liveService.leave(ProgramIdForm(viewModel.programId)).dataConvert()
    }

}
