/*
 * Shows one award in a dialog and lets the user accept or dismiss it. newInstance stores the
 * AwardDetail in the arguments Bundle under IntentParamKey.BEAN.name, and initViews reads it back
 * under the same key. initViews passes it to renderData and then sets the click handlers. If no
 * award is found, the views keep their layout defaults and no handlers are set.
 */
package com.veldalin.jiuliao.common.ui.dialog

import android.os.Bundle
import com.veldalin.jiuliao.common.R
import com.veldalin.jiuliao.common.base.BaseDialogFragment
import com.veldalin.jiuliao.common.bean.beans.AwardDetail
import com.veldalin.jiuliao.common.constant.IntentParamKey
import com.veldalin.jiuliao.common.helper.AppHelper
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.loadImage
import com.veldalin.jiuliao.common.suger.loadImageLocal
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.suger.setBoldPercent
import com.veldalin.jiuliao.common.suger.show
import kotlinx.android.synthetic.main.dialog_common_award.*

/**
 * 通用奖品领取Dialog
 */
class CommonAwardDialog : BaseDialogFragment() {

    override fun getLayoutId(): Int = R.layout.dialog_common_award


    override fun initViews() {
        titleText.setBoldPercent()
        // Null when arguments are missing or hold nothing under this key; rendering and click
        // wiring are then skipped.
        val info: AwardDetail? = arguments?.getParcelable(IntentParamKey.BEAN.name)
        if (null != info) {
            renderData(info)
            okText.onClickNew {
                if (info.touchType.isNotEmpty()) {
                    // The touch action runs only for a non-empty touchType, and the dialog is
                    // dismissed either way.
                    AppHelper.openTouch(info.touchType, info.touchValue)
                }
                dismiss()
            }
            noText.onClickNew { dismiss() }
            ivClose.onClickNew { dismiss() }
        }
    }

    private fun renderData(info: AwardDetail) {
        // A remote picture takes precedence over a local resource; with an empty URL and resource
        // 0, nothing is loaded.
        if (info.awardPic.isNotEmpty()) {
            sdv_gift.loadImage(info.awardPic, 90f, 90f)
        } else if (info.awardPicRes != 0) {
            sdv_gift.loadImageLocal(info.awardPicRes)
        }
        // Joins the name and count with a literal "x", so name "Coin" and count 5 display as
        // "Coinx5".
        tv_gift_name.text = info.awardName + "x" + info.awardCount
        if(info.title.isNotEmpty()){
            titleText.text = info.title
        }

        // noText takes priority over tips, and at most one of the two is visible; when both are
        // empty, both are hidden.
        if(info.noText.isNotEmpty()){
            noText.show()
            tv_tips.hide()
            noText.text = info.noText
        }else if (info.tips.isNotEmpty()){
            noText.hide()
            tv_tips.show()
            tv_tips.text = info.tips
        }else{
            noText.hide()
            tv_tips.hide()
        }
        // An empty touchName keeps the confirm button's layout text.
        if(info.touchName.isNotEmpty()){
            okText.text = info.touchName
        }

    }

    companion object {
        fun newInstance(award:AwardDetail) =
                CommonAwardDialog().apply {
                    arguments = Bundle().apply {
                        // The key must match the one read in initViews, or the dialog renders
                        // nothing.
                        putParcelable(IntentParamKey.BEAN.name,award)
                    }
                }
    }

    override fun configDialog() {
        setDialogSize(17, 30)
    }

    override fun order(): Int = 9999
}
