/*
 * Shows a centered dialog for sending a red packet to a family group, in a free or a paid variant
 * picked by a boolean argument. initViews reads that argument, wires the close and send buttons,
 * starts observers, then swaps which content view is visible and sets the button label. The family
 * id comes from the activity-scoped group conversation view model and is kept in familyId, which
 * the send button puts into the request. The dialog dismisses itself once the send view model
 * reports success.
 */
package com.veldalin.jiuliao.core.ui.message.fragment.family

import android.os.Bundle
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.veldalin.jiuliao.common.base.BaseDialogFragment
import com.veldalin.jiuliao.common.bean.forms.SendRedPacketForm
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.message.viewmodel.GroupConversationViewModel
import com.veldalin.jiuliao.core.ui.message.viewmodel.SendRedPacketViewModel

class FamilyFreeRedPacketFragment : BaseDialogFragment() {

    companion object {
        fun newInstance(free: Boolean = true): FamilyFreeRedPacketFragment {
            val fragment = FamilyFreeRedPacketFragment()
            val bundle = Bundle()
            bundle.putBoolean("Free", free)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_family_free_red_racket
    }

    private var mFree = false
    override fun initViews() {

        // Missing arguments or a missing key both fall back to the paid variant.
        mFree = arguments?.getBoolean("Free", false) ?: false
        initListener()
        initViewModel()

        if (mFree) {
            requireView().findViewById<ImageView>(R.id.iv_content).show()
            requireView().findViewById<ConstraintLayout>(R.id.con_content).hide()
            requireView().findViewById<TextView>(R.id.tv_go).text = "免费发红包"
        } else {
            requireView().findViewById<ImageView>(R.id.iv_content).hide()
            requireView().findViewById<ConstraintLayout>(R.id.con_content).show()
            requireView().findViewById<TextView>(R.id.tv_go).text = "发红包"
        }
    }

    private val sendRedPacketViewModel: SendRedPacketViewModel by viewModels()
    /**
     * Scoped to the host activity, so the family info is whatever that activity already loaded,
     * not fetched by this dialog.
     */
    private val mGroupConversationViewModel: GroupConversationViewModel by activityViewModels()

    /**
     * Stays 0 until familyInfoBean emits a non-null value, so a click before then sends a form
     * with family id 0.
     */
    private var familyId = 0L
    private fun initListener() {
        requireView().findViewById<ImageView>(R.id.iv_close).onClickNew {
            dismiss()
        }

        requireView().findViewById<TextView>(R.id.tv_go).onClickNew {
            // mFree is read at click time, and only the redType differs between the free and
            // paid requests.
            if (mFree) {
                sendRedPacketViewModel.sendRedPackage(SendRedPacketForm(familyId, redType = "NewUserFree"))
            } else {
                sendRedPacketViewModel.sendRedPackage(SendRedPacketForm(familyId, redType = "NewUser"))
            }
        }
    }

    override fun configDialog() {
        setDialogSize(Gravity.CENTER, 45, -2)
    }


    private fun initViewModel() {
        mGroupConversationViewModel.familyInfoBean.observe(this) {
            // Null emissions are ignored, keeping the previous title and familyId.
            if (it != null) {
                requireView().findViewById<TextView>(R.id.tv_title_top).text = "欢迎加入\n${it.familyName}"
                familyId = it.familyId
            }
        }
        sendRedPacketViewModel.sendSuccessFlag.observe(this) {
            // Only an explicit true closes the dialog; false or null leaves it open for another
            // try.
            if (it == true) {
                dismiss()
            }
        }
    }


}
