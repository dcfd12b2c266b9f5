/*
 * Dialog for confirming a seal gift. It reads the pending gift from needConfirmSealGift in the
 * activity-scoped SendGiftViewModel and shows its name, duration and price. The count view scales
 * duration and price and stores the chosen count in sealCount. For custom seals the user must type
 * a name, which is rendered into a preview image. OK publishes the gift to confirmSealGift and
 * stays disabled until sendFinal reports true, and destroying the view clears the pending gift.
 */
package com.veldalin.jiuliao.core.ui.message.fragment

import android.text.Editable
import android.text.TextWatcher
import android.util.Base64

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer

import com.veldalin.jiuliao.common.base.BaseDialogFragment
import com.veldalin.jiuliao.common.bean.beans.LiveGiftDto
import com.veldalin.jiuliao.common.interfaces.CountChangeListener
import com.veldalin.jiuliao.common.suger.dp2px
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.utils.ImageUtils
import com.veldalin.jiuliao.common.utils.ScreenUtils
import com.veldalin.jiuliao.common.utils.ToastUtils
import com.veldalin.jiuliao.common.viewmodel.SendGiftViewModel
import com.veldalin.jiuliao.core.R

import kotlinx.android.synthetic.main.fragment_seal.*

import java.nio.charset.Charset

/**
 * 送印章的时候决定时长和数量
 */
class SealFragment : BaseDialogFragment() {

    /**
     * Scoped to the activity, so the sending side reads the same sealCount, customSealName and
     * confirmSealGift set here.
     */
    private val viewModel: SendGiftViewModel by activityViewModels()

    override fun getLayoutId(): Int {
        return R.layout.fragment_seal
    }

    override fun initViews() {
        initEvents()
        initViewModel()
        // Each time the views are built the count restarts at 1, matching count_view.currentCount
        // set in showViewByData.
        viewModel.sealCount = 1
    }

    private fun initEvents() {
        tv_cancel.onClickNew {
            dismiss()
        }
        tv_ok.onClickNew {
            // With no pending gift the click does nothing.
            viewModel.needConfirmSealGift.value?.let {
                // Custom seals need a non-blank trimmed name; an empty one shows a toast and
                // returns before anything is confirmed.
                if (it.sealCustom == "True") {
                    val trimString = et_name.text.toString().trim()
                    if (trimString.isEmpty()) {
                        ToastUtils.show("请先填写盖章名称")
                        return@onClickNew
                    }
                    viewModel.customSealName = trimString
                }
                // Confirms by republishing the pending gift, and disables OK so repeated taps
                // cannot send again until sendFinal turns true.
                viewModel.confirmSealGift.value = viewModel.needConfirmSealGift.value
                tv_ok.isEnabled = false
            }
        }
        count_view.mListener = object : CountChangeListener {
            override fun countChange(count: Int) {
                countChangeView(count)
            }
        }
        et_name.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Blank or null input falls back to a default two-character label, so the preview
                // never renders empty text.
                var text = s?.toString()?.trim()
                if (text.isNullOrEmpty()) {
                    text = "自定义"
                }
                val sb = StringBuffer()
                // The background template is chosen by trimmed length: 1, 2 and 3 characters get
                // their own image, and anything longer uses the fourth; a two-character name picks
                // the second.
                when (text.length) {
                    1 -> {
                        sb.append("https://cdn.sealapp.example/config/goods/seal_zidingyi_1.png")
                    }
                    2 -> {
                        sb.append("https://cdn.sealapp.example/config/goods/seal_zidingyi_2.png")
                    }
                    3 -> {
                        sb.append("https://cdn.sealapp.example/config/goods/seal_zidingyi_3.png")
                    }
                    else -> {
                        sb.append("https://cdn.sealapp.example/config/goods/seal_zidingyi_4.png")
                    }
                }
                // Adds an image-processing query that draws the name as white text on the
                // template, with the name passed as Base64 of its UTF-8 bytes.
                sb.append("?x-oss-process=image/auto-orient,1/quality,q_90/watermark,text_")
                    .append(Base64.encodeToString(text.toByteArray(Charset.forName("utf-8")), 10))
                    .append(",type_ZHJvaWRzYW5zZmFsbGJhY2s,%22%20+%20%22,color_FFFFFF,size_33,g_west,x_60,y_10")
                ImageUtils.loadImageWithHeight2(sdv_result, sb.toString(), dp2px(16))

            }
        })
        con_root.onClickNew {
            ScreenUtils.hideSoftInput(et_name)
        }
    }

    override fun configDialog() {
        setDialogSize(17, 45, -2)
    }


    private fun initViewModel() {
        // Observed with the fragment's lifecycle; null values, such as the one set in
        // onDestroyView, are skipped.
        viewModel.needConfirmSealGift.observe(this, Observer { entity ->
            entity?.let {
                showViewByData(it)
            }
        })
        viewModel.sendFinal.observe(this, Observer {
            if (it == true) {
                tv_ok.isEnabled = true
            }
        })
    }

    private fun showViewByData(bean: LiveGiftDto) {
        // Custom seals show the editable field and move the title; their preview is then drawn by
        // the text watcher, not by sealPic.
        if (bean.sealCustom == "True") {
            et_name.show()
            tv_name.hide()
            val params = tv_name_title.layoutParams as? ConstraintLayout.LayoutParams
            params?.setMargins(dp2px(20f), dp2px(30f), 0, 0)
            tv_name_title.layoutParams = params
        } else {
            et_name.hide()
            tv_name.show()
            ImageUtils.loadImageWithHeight2(sdv_result, bean.sealPic, dp2px(16))
        }
        tv_name.text = bean.sealName
        // Setting this text fires afterTextChanged, which loads the custom preview.
        et_name.setText(bean.sealName)
        tv_duration.text = "${bean.sealDays}天"
        tv_price.text = "${bean.beans}金币"
        count_view.currentCount = 1
    }

    /**
     * 数量改变
     */
    private fun countChangeView(count: Int) {
        viewModel.needConfirmSealGift.value?.apply {
            // Totals scale linearly: sealDays 7, beans 100 and count 3 give "21天" and "300金币".
            tv_duration.text = "${sealDays * count}天"
            tv_price.text = "${beans * count}金币"
            viewModel.sealCount = count
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the pending gift so a later dialog does not reopen with stale data.
        viewModel.needConfirmSealGift.value = null
    }
}
