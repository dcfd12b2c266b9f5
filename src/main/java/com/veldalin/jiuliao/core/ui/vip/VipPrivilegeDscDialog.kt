/*
 * Shows a centered dialog that pages through VIP privileges in a banner, with an optional SVGA
 * animation, a title and a description for each page. newInstance puts the privilege list and a
 * target type into the fragment arguments. initViews reads them back, attaches the adapter, then
 * fills the banner and moves to the first privilege whose type matches.
 */
package com.veldalin.jiuliao.core.ui.vip

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.veldalin.jiuliao.common.base.BaseDialogFragment
import com.veldalin.jiuliao.common.bean.beans.VipPrivilege
import com.veldalin.jiuliao.common.constant.IntentParamKey
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.utils.svga.SVGAHelper
import com.veldalin.jiuliao.common.widgets.bgabanner.BGABanner
import com.veldalin.jiuliao.common.widgets.svgaView.SVGAPlayerView
import com.veldalin.jiuliao.core.R
import kotlinx.android.synthetic.main.dialog_vip_privilege_dsc.*

class VipPrivilegeDscDialog : BaseDialogFragment() {

    companion object {
        fun newInstance(infoList: ArrayList<VipPrivilege>, indexType: String): VipPrivilegeDscDialog {
            val f = VipPrivilegeDscDialog()
            val args = Bundle()
            args.putParcelableArrayList(IntentParamKey.BEAN.name, infoList)
            args.putString(IntentParamKey.TARGET_INDEX.name, indexType)
            f.arguments = args

            return f
        }
    }

    // An empty value means no target page and keeps the banner's default starting position.
    private var indexType = ""

    override fun getLayoutId(): Int {
        return R.layout.dialog_vip_privilege_dsc
    }

    override fun initViews() {
        // If the list argument is missing, nothing is set up, not even the close button.
        arguments?.let {
            val list = it.getParcelableArrayList<VipPrivilege>(IntentParamKey.BEAN.name)
                    ?: return@let
            indexType = arguments?.getString(IntentParamKey.TARGET_INDEX.name) ?: ""
            // The adapter is attached before convertTopBanner sets data, so every page is bound
            // through it.
            bga_banner.setAdapter(bannerAdapter)
            convertTopBanner(list)

            ivClose.onClickNew {
                dismiss()
            }
        }
    }

    private val bannerAdapter by lazy {
        BGABanner.Adapter<View, VipPrivilege> { _, itemView, data, position ->
            if (data == null) {
                return@Adapter
            }

            // Skip items that are already bound to this privilege
            val tag = itemView.tag
            if (tag == data) {
                return@Adapter
            }

            logger.info("填充数据中 $data 位置=$position  ")

            // Only privileges with svgInfo load an animation, and the others skip that step.
            data.svgInfo?.also {
                val svgView = itemView.findViewById<SVGAPlayerView>(R.id.svga_icon)
                SVGAHelper.loadDynamic(svgView, it)
            }

            itemView.findViewById<TextView>(R.id.tv_name).text = data.title
            itemView.findViewById<TextView>(R.id.tv_dsc).text = data.remark

            // The stored privilege lets the tag check above skip rebinding a page with an equal
            // privilege.
            itemView.tag = data
        }
    }

    private fun convertTopBanner(list: List<VipPrivilege>) {
        bga_banner.setData(R.layout.item_vip_banner_privilege, list, null)

        if (indexType.isNotEmpty()) {
            // For example, with types [a, b, c] and indexType b, the index is 1, so the banner
            // opens on the second page.
            val index = list.indexOfFirst {
                it.type == indexType
            }
            bga_banner.currentItem = index
        }
    }


    override fun configDialog() {
        setDialogSize(Gravity.CENTER, 30)
    }


}
