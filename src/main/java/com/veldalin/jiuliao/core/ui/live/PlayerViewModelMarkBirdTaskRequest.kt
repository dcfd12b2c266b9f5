/*
 * Calls liveService.watchStart with a ProgramIdForm holding viewModel.programId and runs
 * dataConvert on the response, discarding the result.
 */
package com.veldalin.jiuliao.core.ui.live

import com.veldalin.jiuliao.common.bean.forms.ProgramIdForm
import com.veldalin.jiuliao.common.suger.dataConvert

internal class PlayerViewModelMarkBirdTaskRequest(private val viewModel: PlayerViewModel) {
    suspend operator fun invoke(){
        viewModel.liveService.watchStart(ProgramIdForm(viewModel.programId)).dataConvert()
    }

}
