/*
 * Wraps an AwardToLottoDialog in a Runnable, so showing it through GlobalDialogManager can be
 * deferred.
 */
package com.veldalin.jiuliao.ui.main

import com.veldalin.jiuliao.common.manager.GlobalDialogManager
import com.veldalin.jiuliao.core.ui.dialog.AwardToLottoDialog

class ShowDialogRunnable(private val dialog: AwardToLottoDialog):Runnable{
    override fun run()= GlobalDialogManager.showDialog(dialog)
}
