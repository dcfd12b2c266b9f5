/*
 * Shows several awards in a horizontal list inside a dialog and lets the user accept or dismiss
 * them. newInstance stores an AwardDetailList in the arguments Bundle under
 * IntentParamKey.LIST.name. initViews attaches the lazily built adapter to the RecyclerView, then
 * reads the list back and passes it to renderData. renderData feeds awardList to the adapter and
 * fills the title, tip and button texts. The confirm button opens the touch target only when
 * touchType is non-empty and then dismisses, while the other two buttons only dismiss. If the
 * bundle holds no list, the RecyclerView stays empty and no click handlers are set.
 */
package com.veldalin.jiuliao.common.ui.dialog

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.R
import com.veldalin.jiuliao.common.base.BaseDialogFragment
import com.veldalin.jiuliao.common.bean.beans.AwardDetailList
import com.veldalin.jiuliao.common.bean.beans.CommonAwardItem
import com.veldalin.jiuliao.common.constant.IntentParamKey
import com.veldalin.jiuliao.common.helper.AppHelper
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.loadImage
import com.veldalin.jiuliao.common.suger.loadImageLocal
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.suger.setBoldPercent
import com.veldalin.jiuliao.common.suger.show
import kotlinx.android.synthetic.main.dialog_common_award_list.*

/**
 * 通用奖品领取Dialog
 */
class CommonAwardListDialog : BaseDialogFragment() {

    override fun getLayoutId(): Int = R.layout.dialog_common_award_list


    override fun initViews() {
        titleText.setBoldPercent()
        val info: AwardDetailList? = arguments?.getParcelable(IntentParamKey.LIST.name)
        // The adapter and layout manager are attached even when no list is present, so the
        // RecyclerView always has an adapter.
        rv_awards.adapter = adapter
        rv_awards.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        if (null != info) {
            renderData(info)
            okText.onClickNew {
                if (info.touchType.isNotEmpty()) {
                    AppHelper.openTouch(info.touchType, info.touchValue)
                }
                dismiss()
            }
            noText.onClickNew { dismiss() }
            ivClose.onClickNew { dismiss() }
        }
    }

    // Built on first access in initViews, so each dialog instance uses a single adapter that
    // renderData later fills.
    private val adapter by lazy {
        object : BaseQuickAdapter<CommonAwardItem, BaseViewHolder>(R.layout.item_common_award) {
            /**
             * Uses the same image rule as the single-award dialog. A remote URL is used first,
             * then a non-zero resource. Otherwise the item view keeps whatever image it already
             * has.
             */
            override fun convert(holder: BaseViewHolder, item: CommonAwardItem) {
                val simpleImg = holder.getView<SimpleDraweeView>(R.id.sdv_gift)
                if (item.awardPic.isNotEmpty()) {
                    simpleImg.loadImage(item.awardPic, 90f, 90f)
                } else if (item.awardPicRes != 0) {
                    simpleImg.loadImageLocal(item.awardPicRes)
                }
                // For example, name "Gem" and count 3 display as "Gemx3".
                holder.setText(R.id.tv_gift_name, item.awardName + "x" + item.awardCount)
            }
        }

    }

    private fun renderData(info: AwardDetailList) {
        // Replaces any items the adapter already holds with awardList.
        adapter.setList(info.awardList)
        if (info.title.isNotEmpty()) {
            titleText.text = info.title
        }
        // noText wins over tips, so at most one is visible, and both are hidden when both are
        // empty.
        if (info.noText.isNotEmpty()) {
            noText.show()
            tv_tips.hide()
            noText.text = info.noText

        } else if (info.tips.isNotEmpty()) {
            noText.hide()
            tv_tips.show()
            tv_tips.text = info.tips
        } else {
            noText.hide()
            tv_tips.hide()
        }
        if (info.touchName.isNotEmpty()) {
            okText.text = info.touchName
        }

    }

    companion object {
        fun newInstance(award: AwardDetailList) =
                CommonAwardListDialog().apply {
                    arguments = Bundle().apply {
                        // Must use the same key that initViews reads.
                        putParcelable(IntentParamKey.LIST.name, award)
                    }
                }
    }

    override fun configDialog() {
        setDialogSize(17, 30)
    }

    override fun order(): Int = 9999
}
