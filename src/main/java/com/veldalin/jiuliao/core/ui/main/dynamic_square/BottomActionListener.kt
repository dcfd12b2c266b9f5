/*
 * Reacts to the chosen bottom-sheet action for the fragment's current post. "delete" asks for
 * confirmation, then asks the shared view model to delete the post. "report" opens the report
 * screen. Any other code does nothing.
 */
package com.veldalin.jiuliao.core.ui.main.dynamic_square

import android.os.Bundle

import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.jiuliao.common.base.dialog.BottomActionDialog
import com.veldalin.jiuliao.common.base.dialog.MyAlertDialog
import com.veldalin.jiuliao.common.bean.beans.BottomAction
import com.veldalin.jiuliao.common.manager.HuanViewModelManager

internal class BottomActionListener(private val provider: BottomDialogListenerProvider) :
    BottomActionDialog.OnActionListener {
    override fun operate(action: BottomAction) {
        when (action.code) {
            "delete" -> {
                provider.fragment.logger.info("删除动态 ${provider.fragment.currentItem?.postId}")
                MyAlertDialog(provider.fragment.requireActivity()).showAlertWithOKAndCancel(
                    "确定删除该动态内容？",
                    MyAlertDialog.MyDialogCallback(onRight = {
                        provider.fragment.currentItem?.let {
                            // currentItem is read when OK is pressed, not when the dialog opened,
                            // so a change in between deletes the newer item.
                            HuanViewModelManager.huanQueViewModel.deletePost(it.postId)
                        }
                    }),
                    "提示",
                    "确定")
            }
            "report" -> {
                provider.fragment.logger.info("举报动态 ${provider.fragment.currentItem?.postId}")
                val bundle = Bundle()
                // A null currentItem or userId returns without navigating; postId is required in
                // the same way below.
                bundle.putLong(
                    "TargetUserId",
                    provider.fragment.currentItem?.userId ?: return
                )
                // 举报的是这条动态
                bundle.putLong("programId", provider.fragment.currentItem?.postId ?: return)
                // Both ids go in the bundle, so the report screen receives the author and the
                // specific post.
                ARouter.getInstance()
                    .build("/app/activity/ReportActivity")
                    .with(bundle)
                    .navigation()
            }
        }
    }
}
