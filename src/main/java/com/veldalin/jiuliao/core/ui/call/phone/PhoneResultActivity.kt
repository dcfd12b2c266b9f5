/*
 * Shows the end-of-call screen: it reads a PhoneCallResultInfo from the intent, fills in the
 * avatar, name, duration and cover, and lists the info's bad and good evaluation tags in two
 * lists. The click handlers keep at most one tag selected across both lists, because choosing a
 * tag in one list clears the other. Tapping tv_start sends the chosen tag's key and the call id to
 * the view model. The activity closes itself when saveResult reports success.
 */
package com.veldalin.jiuliao.core.ui.call.phone

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.veldalin.jiuliao.common.base.BaseActivity
import com.veldalin.jiuliao.common.basic.ReactiveData
import com.veldalin.jiuliao.common.basic.VoidResult
import com.veldalin.jiuliao.common.bean.beans.PhoneCallResultInfo
import com.veldalin.jiuliao.common.bean.beans.PhoneEvaluateTag
import com.veldalin.jiuliao.common.constant.IntentParamKey
import com.veldalin.jiuliao.common.suger.setBgSelect
import com.veldalin.jiuliao.common.suger.setBoldPercent
import com.veldalin.jiuliao.common.suger.loadImage
import com.veldalin.jiuliao.common.suger.loadImageNoResize
import com.veldalin.jiuliao.common.suger.onAdapterClickNew
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.utils.DrawableHelper
import com.veldalin.jiuliao.common.utils.StatusBarUtil
import com.veldalin.jiuliao.common.utils.TimeUtils
import com.veldalin.jiuliao.common.utils.ToastUtils
import com.veldalin.jiuliao.core.R
import kotlinx.android.synthetic.main.activity_phone_finish.*
import org.jetbrains.anko.setTextColorResource

class PhoneResultActivity : BaseActivity() {

    /**
     * Null when the intent has no BEAN extra; then the views stay unfilled and submitting does
     * nothing.
     */
    private var mPhoneCallResultInfo: PhoneCallResultInfo? = null

    /**
     * Each adapter tracks its own selection; the click handlers keep the two in sync so only one
     * is non -1.
     */
    private val dissatisfiedAdapter = EvaluateAdapter()
    private val satisfiedAdapter = EvaluateAdapter()
    private val mViewModel: PhoneResultViewModel by viewModels()

    override fun getLayoutId(): Int {
        return R.layout.activity_phone_finish
    }

    override fun setHeader() {
        pagerHeader.imageViewBack.setImageResource(R.mipmap.icon_back_white_01)
        pagerHeader.textTitle.setTextColorResource(R.color.white)
        pagerHeader.textTitle.text = "通话结束"
        pagerHeader.background = null
        StatusBarUtil.setTransparent(this, false)
        // The cast assumes the header sits in a ConstraintLayout; the status bar was made
        // transparent above, so the top margin keeps the header below it.
        val params: ConstraintLayout.LayoutParams = pagerHeader.layoutParams as ConstraintLayout.LayoutParams
        params.topMargin = StatusBarUtil.getStatusBarHeight(this)
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        this.mPhoneCallResultInfo = this.intent.getParcelableExtra(IntentParamKey.BEAN.name)
        tv_start.setBoldPercent()
        cl_evaluate.background = DrawableHelper.shapeR(R.color.percent10translucentWhite, 20)
        tv_name.setBoldPercent()
        rv_dissatisfied.adapter = dissatisfiedAdapter
        rv_dissatisfied.layoutManager = LinearLayoutManager(this)
        rv_satisfied.adapter = satisfiedAdapter
        rv_satisfied.layoutManager = LinearLayoutManager(this)
        // A full refresh is needed so the previously selected row redraws unselected; resetting
        // the other adapter to -1 keeps the choice single.
        dissatisfiedAdapter.onAdapterClickNew { _, _, position ->
            dissatisfiedAdapter.currentSelectPosition = position
            dissatisfiedAdapter.notifyDataSetChanged()

            satisfiedAdapter.currentSelectPosition = -1
            satisfiedAdapter.notifyDataSetChanged()
        }

        satisfiedAdapter.onAdapterClickNew { _, _, position ->

            satisfiedAdapter.currentSelectPosition = position
            satisfiedAdapter.notifyDataSetChanged()
            dissatisfiedAdapter.currentSelectPosition = -1
            dissatisfiedAdapter.notifyDataSetChanged()
        }
        initViewModel()

        mPhoneCallResultInfo?.let {
            dissatisfiedAdapter.setNewInstance(it.bad)
            satisfiedAdapter.setNewInstance(it.good)
            sdv_head.loadImage(it.headPic)
            tv_name.text = it.nickName
            tv_phone_duration.text = TimeUtils.countDownTimeFormat(it.duration)
            // Falls back to the head picture when the call has no video picture, e.g. videoPic ""
            // shows headPic.
            sdv_cover.loadImageNoResize(if (it.videoPic.isNotEmpty()) it.videoPic else it.headPic)
        }
    }

    class EvaluateAdapter :
        BaseQuickAdapter<PhoneEvaluateTag, BaseViewHolder>(R.layout.item_phone_finish_evaluate) {
        /**
         * -1 means nothing is selected; convert compares it with each row's adapter position.
         */
        var currentSelectPosition = -1
        /**
         * The selector background is built once per created holder, not on every bind: an orange
         * filled shape when selected, a translucent white outline otherwise.
         */
        override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            val holder = super.onCreateDefViewHolder(parent, viewType)
            val tv = holder.getViewOrNull<TextView>(R.id.tv_evaluate_title)

            val stateNormal = DrawableHelper.shapeR(
                radius = 16,
                strokeColor = R.color.percent50translucentWhite,
                strokeWidth = 0.5f
            )
            val stateSelect = DrawableHelper.shapeS("#FFFF9500", 16)

            tv?.setBgSelect(android.R.attr.state_selected to stateSelect, default = stateNormal)
            return holder
        }

        override fun convert(holder: BaseViewHolder, item: PhoneEvaluateTag) {
            val tv = holder.getView<TextView>(R.id.tv_evaluate_title)
            tv.text = item.content
            // isSelected switches the state_selected drawable set up in onCreateDefViewHolder.
            tv.isSelected = holder.adapterPosition == currentSelectPosition
        }
    }

    override fun initEvents(rootView: View) {
        pagerHeader.imageViewBack.onClickNew {
            finish()
        }
        tv_start.onClickNew {
            startApply()
        }
    }

    /**
     * 提交相关选项
     */
    private fun startApply() {
        // The satisfied list is checked first, but since a click clears the other list, both are
        // never set together; getItemOrNull yields null for a position past the data.
        val tag = if (satisfiedAdapter.currentSelectPosition != -1) {
            satisfiedAdapter.getItemOrNull(satisfiedAdapter.currentSelectPosition)
        } else if (dissatisfiedAdapter.currentSelectPosition != -1) {
            dissatisfiedAdapter.getItemOrNull(dissatisfiedAdapter.currentSelectPosition)
        } else {
            null
        }
        // With a tag but no result info, nothing is sent and no toast is shown.
        if (tag != null) {
            mPhoneCallResultInfo?.let {
                mViewModel.saveMatchComment(it.callId, tag.key)
            }
        } else {
            ToastUtils.show("你还没有选择评价")
        }
    }

    private fun initViewModel() {
        // Only success closes the screen; on failure it stays open and this observer shows
        // nothing.
        mViewModel.saveResult.observe(this, Observer<ReactiveData<VoidResult>> {
            if (it.isSuccess()) {
                finish()
            }
        })
    }

    override fun isNeedStatusSelf(): Boolean {
        return true
    }
}
