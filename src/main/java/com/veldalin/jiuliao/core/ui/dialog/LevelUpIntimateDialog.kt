/*
 * Shows a celebration dialog when a user's intimacy level rises with a friend. The caller builds
 * it through newInstance, which stores the level-up bean in the fragment arguments. initViews
 * reads the bean back and fills in the title, the new level number and both users' avatars. It
 * then schedules the dialog to close itself after three seconds.
 */
package com.veldalin.jiuliao.core.ui.dialog

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.base.BaseDialogFragment
import com.veldalin.jiuliao.common.bean.beans.UserUpLevelBean
import com.veldalin.jiuliao.common.constant.IntentParamKey
import com.veldalin.jiuliao.common.suger.loadImage
import com.veldalin.jiuliao.common.suger.setTFDinCdc2
import com.veldalin.jiuliao.core.R

/**
 * 用户亲密等级升级
 */
class LevelUpIntimateDialog : BaseDialogFragment() {

    companion object {
        /**
         * The bean goes into the arguments rather than a field, so Android restores it along with
         * the fragment.
         */
        fun newInstance(data: UserUpLevelBean): LevelUpIntimateDialog {
            val bundle = Bundle()
            bundle.putParcelable(IntentParamKey.BEAN.name, data)
            val fragment = LevelUpIntimateDialog()
            fragment.arguments = bundle
            return fragment
        }
    }


    override fun getLayoutId() = R.layout.dialog_level_up_intimate

    override fun initViews() {
        arguments?.let {
            // If the bean is missing, nothing below runs. The layout keeps its defaults and no
            // auto-close is scheduled.
            val bean = it.getParcelable(IntentParamKey.BEAN.name) as UserUpLevelBean?
            if (bean != null) {
                requireView().findViewById<TextView>(R.id.tv_level_num).setTFDinCdc2()
                requireView().findViewById<ImageView>(R.id.bg_holder)
                        .setImageResource(R.mipmap.bg_alert_level_up_intimate)
                requireView().findViewById<TextView>(R.id.tv_level_title).text = "亲密等级"
                requireView().findViewById<TextView>(R.id.tv_level_num).text = bean.newLevel.toString()
                requireView().findViewById<SimpleDraweeView>(R.id.sdv_left).loadImage(bean.headPic)
                requireView().findViewById<SimpleDraweeView>(R.id.sdv_right).loadImage(bean.friendHeadPic)
                // Close automatically after 3 seconds if still visible
                requireView().findViewById<ImageView>(R.id.bg_holder)?.postDelayed(
                    {
                        // The callback can fire after the fragment has stopped. Dismissing only
                        // while it is at least STARTED avoids dismissing a stopped dialog.
                        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                            dismiss()
                        }
                    }, 3000L
                )

            }
        }

    }

    override fun configDialog() {
        setDialogSize(17, 185, 166)
    }

    /**
     * Fixed at 6 for this dialog; the base class decides how the value is used.
     */
    override fun order(): Int {
        return 6
    }


}
