/*
 * A dialog offering two support contact routes. Tapping the QQ row copies a fixed number to the
 * clipboard, then tries to open a chat through an mqqwpa URI. Tapping the WeChat row copies an
 * account name, then tries to launch the app by its package name. Both rows dismiss the dialog
 * afterwards; the close icon only dismisses.
 */
package com.veldalin.jiuliao.common.ui.fragment

import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.veldalin.jiuliao.common.R
import com.veldalin.jiuliao.common.base.BaseDialogFragment
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.utils.GlobalUtils

/**
 *@描述 客服
 */
class ServiceFragment : BaseDialogFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_service
    }

    override fun initViews() {
        val closeIv = requireView().findViewById<ImageView>(R.id.iv_close)
        closeIv.onClickNew {
            dismiss()
        }

        val qqTv = requireView().findViewById<View>(R.id.view_qq)
        qqTv.onClickNew {
            GlobalUtils.copyToSharePlate(requireContext(), "123456789", "QQ号复制成功")
            // The copy runs before the launch attempt, so the number is still on the clipboard
            // when no installed app handles the mqqwpa scheme and startActivity throws.
            try {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=123456789")
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Reached whether or not the launch succeeded, because the exception is caught above.
            dismiss()
        }

        val wxTv = requireView().findViewById<View>(R.id.view_wx)
        wxTv.onClickNew {
            GlobalUtils.copyToSharePlate(requireContext(), "example_service", "微信号复制成功")
            try {
                GlobalUtils.openOtherApp("com.tencent.mm", requireActivity())
            } catch (e: Exception) {
                e.printStackTrace()
            }
            dismiss()
        }
    }

    override fun configDialog() {
        setDialogSize(Gravity.CENTER, 20, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
