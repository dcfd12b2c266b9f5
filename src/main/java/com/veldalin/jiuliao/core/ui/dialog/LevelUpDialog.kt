/*
 * Shows a dialog announcing a new level for the user. newInstance stores the level bean in the
 * arguments, and initViews reads it back under the same key. Based on levelType, initViews picks
 * the background and title, then writes newLevel into the number label. It also schedules the
 * dialog to close itself after three seconds, as long as it is still started at that point.
 */
package com.veldalin.jiuliao.core.ui.dialog

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import com.veldalin.jiuliao.common.base.BaseDialogFragment
import com.veldalin.jiuliao.common.bean.beans.UserUpLevelBean
import com.veldalin.jiuliao.common.constant.IntentParamKey
import com.veldalin.jiuliao.common.suger.setTFDinCdc2
import com.veldalin.jiuliao.core.R

class LevelUpDialog : BaseDialogFragment() {

    companion object {
        /**
         * The bean travels in the arguments Bundle rather than in a field, so it is available
         * again if the fragment is recreated.
         */
        fun newInstance(data: UserUpLevelBean): LevelUpDialog {
            val bundle = Bundle().apply {
                putParcelable(IntentParamKey.BEAN.name,data)
            }
            return LevelUpDialog().apply { arguments = bundle }
        }
    }

    override fun order(): Int {
        return 6
    }

    override fun getLayoutId(): Int = R.layout.dialog_level_up

    override fun initViews() {
        // If the arguments or the bean are missing, the layout keeps its default contents and no
        // auto-dismiss is scheduled.
        arguments?.run {
            getParcelable<UserUpLevelBean>(IntentParamKey.BEAN.name)?.run {
                requireView().findViewById<TextView>(R.id.tv_level_num).setTFDinCdc2()
                // Only "Charm" gets the charm background and title. "User" and any other value,
                // including an unknown type, fall back to the user style.
                when(levelType){
                    "Charm"->{
                        requireView().findViewById<ImageView>(R.id.bg_holder).setImageResource(R.mipmap.bg_alert_level_up_charm)
                        requireView().findViewById<TextView>(R.id.tv_level_title).text="魅力等级"
                        requireView().findViewById<TextView>(R.id.tv_level_num).text=newLevel.toString()
                    }
                    "User"->{
                        requireView().findViewById<ImageView>(R.id.bg_holder).setImageResource(R.mipmap.bg_alert_level_up_user)
                        requireView().findViewById<TextView>(R.id.tv_level_title).text="财富等级"
                        requireView().findViewById<TextView>(R.id.tv_level_num).text=newLevel.toString()
                    }
                    else->{
                        requireView().findViewById<ImageView>(R.id.bg_holder).setImageResource(R.mipmap.bg_alert_level_up_user)
                        requireView().findViewById<TextView>(R.id.tv_level_title).text="财富等级"
                        requireView().findViewById<TextView>(R.id.tv_level_num).text=newLevel.toString()
                    }

                }
                // The 3000 ms delay is posted on the background view. When it fires, the lifecycle
                // check skips dismiss if the dialog has already stopped.
                requireView().findViewById<ImageView>(R.id.bg_holder)?.postDelayed({
                    if ((lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED))) {//是否resume or start状态判断
                        dismiss()
                    }
                },3000)
            }
        }
    }

    override fun configDialog() = setDialogSize(17, 180, 106)

}
