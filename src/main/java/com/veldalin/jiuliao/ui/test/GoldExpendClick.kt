/*
 * Click handler that builds a GoldExpendDialog from a bean with "TaskCenter" and a gold icon path,
 * then passes it to the global order dialog manager.
 */
package com.veldalin.jiuliao.ui.test

import android.view.View
import com.veldalin.jiuliao.common.manager.OrderDialogManager
import com.veldalin.jiuliao.core.ui.dialog.GoldExpendDialog
import com.veldalin.jiuliao.common.bean.beans.GoldExpendPopBean

object GoldExpendClick : Function1<View, Unit> {
    override fun invoke(it: View) {
        val bean = GoldExpendDialog.newInstance(GoldExpendPopBean("TaskCenter", picValue = "config/icon/gold2.png"))
        OrderDialogManager.addGlobalOrderDialog(bean)
    }
}
