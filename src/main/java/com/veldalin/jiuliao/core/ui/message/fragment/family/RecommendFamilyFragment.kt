/*
 * Shows a dialog about one recommended family, taken from the FamilyInfo that newInstance stores
 * in the fragment arguments. initViews reads that object back, wires the buttons, then fills the
 * cover image, family name and level icon. The close and cancel buttons only dismiss the dialog.
 * The view button opens the family's group conversation and then dismisses.
 */
package com.veldalin.jiuliao.core.ui.message.fragment.family

import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.base.BaseDialogFragment
import com.veldalin.jiuliao.common.bean.beans.FamilyInfo
import com.veldalin.jiuliao.common.helper.ImageHelper
import com.veldalin.jiuliao.common.suger.loadImage
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.message.activity.GroupConversationActivity
import org.jetbrains.anko.imageResource

class RecommendFamilyFragment : BaseDialogFragment() {
    override fun getLayoutId() = R.layout.fragment_recommend_family

    private var familyInfo: FamilyInfo? = null

    override fun initViews() {

        // The key must match the one written in newInstance. If there are no arguments, familyInfo
        // stays null and the views below keep their layout defaults.
        familyInfo = arguments?.getParcelable("FamilyInfo")


        initListener()

        familyInfo?.let {
            val sdv_pic = requireView().findViewById<SimpleDraweeView>(R.id.sdv_pic)
            sdv_pic.loadImage(it.coverPic, 80f, 80f)

            val tv_family_name = requireView().findViewById<TextView>(R.id.tv_family_name)
            tv_family_name.text = it.familyName

            val iv_level = requireView().findViewById<ImageView>(R.id.iv_level)
            // The numeric family level is mapped to a drawable resource by ImageHelper.
            iv_level.imageResource = ImageHelper.getFamilyLevelPic(it.familyLevel)
        }

    }

    private fun initListener() {
        val iv_close = requireView().findViewById<ImageView>(R.id.iv_close)
        iv_close.onClickNew {
            dismiss()
        }

        val tv_cancel = requireView().findViewById<TextView>(R.id.tv_cancel)
        tv_cancel.onClickNew {
            dismiss()
        }

        val tv_see = requireView().findViewById<TextView>(R.id.tv_see)
        tv_see.onClickNew {
            // If familyInfo is null, this falls back to id 0L and an empty name. "Recom" is passed
            // as the final argument.
            GroupConversationActivity.newInstance(
                requireActivity(), familyInfo?.familyId
                    ?: 0L, familyInfo?.familyName ?: "", "Recom"
            )
            // Dismissal happens only after the conversation screen has been launched.
            dismiss()
        }
    }

    override fun configDialog() {
        setDialogSize(17, 45, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    companion object {
        /**
         * @param familyInfo 需要显示的家族信息
         */
        fun newInstance(familyInfo: FamilyInfo): RecommendFamilyFragment {
            // Parcels the family into the arguments so initViews can read it back under the same
            // "FamilyInfo" key.
            return RecommendFamilyFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("FamilyInfo", familyInfo)
                }
            }
        }
    }
}
