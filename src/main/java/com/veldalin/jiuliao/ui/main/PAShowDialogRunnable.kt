/*
 * Runnable that hands its AwardToLottoDialog to GlobalDialogManager.showDialog when it runs.
 */
package com.veldalin.jiuliao.ui.main

import com.veldalin.jiuliao.common.manager.GlobalDialogManager
import com.veldalin.jiuliao.core.ui.dialog.AwardToLottoDialog

internal class PAShowDialogRunnable (private val dialog: AwardToLottoDialog) :
    Runnable {
    override fun run() {
        GlobalDialogManager.showDialog(dialog)
    }
}
