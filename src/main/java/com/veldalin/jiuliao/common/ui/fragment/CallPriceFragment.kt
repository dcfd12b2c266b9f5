/*
 * Shows a dialog listing call price options for one target user and carries out the option the
 * user taps. initViews reads the arguments that newInstance packed and registers observers on
 * CallAttentionViewModel. It then stores targetId and source on the view model, sets up views by
 * call type, shows loading and requests prices. A non-null priceBean switches the state page to
 * success and refills the list. An errorState of true shows the error page. A tap on an existing
 * item starts a voice or video call, sends an invite or opens a touch action, then closes the
 * dialog.
 */
package com.veldalin.jiuliao.common.ui.fragment

import android.os.Bundle
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.R
import com.veldalin.jiuliao.common.base.BaseDialogFragment
import com.veldalin.jiuliao.common.bean.beans.NetCallPrice
import com.veldalin.jiuliao.common.bean.beans.NetCallPriceInfo
import com.veldalin.jiuliao.common.bean.forms.CallPriceForm
import com.veldalin.jiuliao.common.constant.WebUrlConstant
import com.veldalin.jiuliao.common.helper.AppHelper
import com.veldalin.jiuliao.common.helper.PhoneCallHelper
import com.veldalin.jiuliao.common.manager.HuanViewModelManager
import com.veldalin.jiuliao.common.suger.dp2px
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.onAdapterClickNew
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.ui.web.WebActivity
import com.veldalin.jiuliao.common.utils.ImageUtils
import com.veldalin.jiuliao.common.viewmodel.CallAttentionViewModel
import com.veldalin.jiuliao.common.widgets.statepage.StatePageView
import org.jetbrains.anko.setTextResource

class CallPriceFragment : BaseDialogFragment() {
    companion object {
        const val CALL_TYPE = "CallType"
        const val TargetId = "TargetId"
        const val CALL_PRICE_TYPE = "CallPriceType"
        const val SOURCE = "SOURCE"
        const val VIDEO = "Video"
        const val VOICE = "Voice"
        const val ALL = "All"

        /**
         * Packs the arguments read back in initViews; netCallPriceType may be null and is then
         * stored as a null string.
         */
        fun newInstance(
            callType: String,//视频or语音
            targetId: Long,//对方id
            source: String,//source
            netCallPriceType: String? = null
        ): CallPriceFragment {
            val args = Bundle()
            args.putString(CALL_TYPE, callType)
            args.putLong(TargetId, targetId)
            args.putString(SOURCE, source)
            args.putString(CALL_PRICE_TYPE, netCallPriceType)
            val f = CallPriceFragment()
            f.arguments = args
            return f
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_call_price

    /**
     * Observers are registered before anything else, so their results have somewhere to go once
     * queryPriceData runs at the end.
     */
    override fun initViews() {
        initViewModel()
        // A missing call type falls back to VIDEO, which also makes the beauty entry visible.
        mCallType = arguments?.getString(CALL_TYPE) ?: VIDEO
        val priceType = arguments?.getString(CALL_PRICE_TYPE)
        mCallAttentionViewModel.targetId = arguments?.getLong(TargetId, 0L) ?: 0L
        mCallAttentionViewModel.source = arguments?.getString(SOURCE, "") ?: ""
        // A missing target id reads back as 0, so the dialog closes before any view setup or
        // request.
        if (mCallAttentionViewModel.targetId == 0L) {
            dismiss()
            return
        }

        // Only VIDEO shows the beauty entry; VOICE, ALL and any other value hide it.
        if (mCallType == VIDEO) {
            requireView().findViewById<RelativeLayout>(R.id.rl_beauty).show()
        } else {
            requireView().findViewById<RelativeLayout>(R.id.rl_beauty).hide()
        }

        // ALL hides the top group and shows the call_report_attention text; every other type shows
        // the top group with call_anti_porn_attention.
        if (mCallType == ALL) {
            requireView().findViewById<Group>(R.id.group_top).hide()
            requireView().findViewById<TextView>(R.id.tv_attention).setTextResource(R.string.call_report_attention)
        } else {
            requireView().findViewById<TextView>(R.id.tv_attention).setTextResource(R.string.call_anti_porn_attention)
            requireView().findViewById<Group>(R.id.group_top).show()
        }

        requireView().findViewById<RecyclerView>(R.id.rv_price).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.rv_price).layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        initListener()
        // The loading state stays until one of the observers in initViewModel replaces it with
        // success or error.
        requireView().findViewById<StatePageView>(R.id.stagePage).showLoading()
        val targetId = mCallAttentionViewModel.targetId
        // priceType is passed as-is, so it may be null when newInstance got no price type.
        mCallAttentionViewModel.queryPriceData(CallPriceForm(mCallType, targetId, priceType))
    }

    private fun initListener() {
        adapter.onAdapterClickNew { _, view, i ->
            val item = adapter.getItemOrNull(i)
            item?.let {
                // An action other than Call, Invite or Touch does nothing here, but the dialog
                // still closes.
                when (it.action) {
                    "Call" -> {
                        // Only VoiceCall and VideoCall start a call; a Call item with another
                        // touchType just closes the dialog.
                        val touchType = it.touchType
                        if (touchType == "VoiceCall") {//发起语音通话
                            val bundle = Bundle().apply {
                                putString("TYPE", "CALLING")
                                putString("call_type", "Voice")
                                putString("call_source_type", mCallAttentionViewModel.source)
                                // Whether the call uses free time comes from the item's freeTime
                                // flag, the same flag that shows the tag in the list.
                                putBoolean("call_use_free", it.freeTime)
                                putLong("UserId", mCallAttentionViewModel.targetId)
                                val prodId = it.prodId
                                // call_prod_id is added only when the item has a product id, so
                                // the call screen finds the key absent otherwise.
                                if (null != prodId) {
                                    putString("call_prod_id", prodId)
                                }
                            }

                            ARouter.getInstance().build("/AGORA/activity/PhoneCallActivity")
                                .with(bundle).navigation()

                        } else if (touchType == "VideoCall") {//发起视频通话
                            val bundle = Bundle().apply {
                                putString("TYPE", "CALLING")
                                putString("call_type", "Video")
                                putString("call_source_type", mCallAttentionViewModel.source)
                                putBoolean("call_use_free", it.freeTime)
                                putLong("UserId", mCallAttentionViewModel.targetId)
                                val prodId = it.prodId
                                if (null != prodId) {
                                    putString("call_prod_id", prodId)
                                }
                            }
                            ARouter.getInstance().build("/AGORA/activity/PhoneCallActivity").with(bundle)
                                .navigation()
                        }
                    }

                    "Invite" -> {
                        // The invite type follows mCallType, not the item: VOICE and ALL both send
                        // VoiceCall, and only VIDEO sends VideoCall.
                        if (mCallType != VIDEO) {
                            HuanViewModelManager.huanQueViewModel.queryInfoAndSendMessage(mCallAttentionViewModel.targetId,"VoiceCall")
                        } else {
                            HuanViewModelManager.huanQueViewModel.queryInfoAndSendMessage(mCallAttentionViewModel.targetId,"VideoCall")
                        }
                    }
                    "Touch" -> {
                        AppHelper.openTouch(it.touchType, it.touchValue, requireActivity())
                    }
                }
                // Runs after every action for a non-null item, so each tap on an item closes the
                // dialog.
                dismiss()
            }
        }
        requireView().findViewById<TextView>(R.id.tv_standard).onClickNew {
            WebActivity.startWeb(requireActivity(), WebUrlConstant.PLATFORM_SPECIFICATION)
        }
        requireView().findViewById<TextView>(R.id.tv_guide).onClickNew {
            WebActivity.startWeb(requireActivity(), WebUrlConstant.ANTI_FRAUD)
        }
        requireView().findViewById<RelativeLayout>(R.id.rl_beauty).onClickNew {
            // The preview screen opens from the callback given to
            // PhoneCallHelper.checkPermissions, not directly on click.
            PhoneCallHelper.checkPermissions(requireActivity(), true) {
                ARouter.getInstance().build("/AGORA/activity/PreviewActivity").navigation()
            }
        }
    }

    private fun initViewModel() {
        mCallAttentionViewModel.errorState.observe(this) {
            // Only an exact true shows the error page; false or null leave the current state
            // unchanged.
            if (it == true) {
                requireView().findViewById<StatePageView>(R.id.stagePage).showError()
            }
        }
        //获取允许视频和语音的价格
        mCallAttentionViewModel.priceBean.observe(this) {
            // A null price bean is ignored, so the page keeps showing loading.
            if (it != null) {
                requireView().findViewById<StatePageView>(R.id.stagePage).showSuccess()
                showViewByData(it)
            }
        }
    }

    override fun configDialog() {
        // The dialog height wraps its content; the other two values are passed to setDialogSize as
        // given.
        setDialogSize(80, 0, ViewGroup.LayoutParams.WRAP_CONTENT)
    }


    /**
     * The view model is scoped to this fragment, so targetId and source set in initViews live only
     * as long as this dialog.
     */
    private val mCallAttentionViewModel by viewModels<CallAttentionViewModel>()

    private fun showViewByData(bean: NetCallPriceInfo) {
        // setList replaces the whole list, so a second priceBean emission does not append rows.
        adapter.setList(bean.priceList)
    }

    /**
     * Holds VIDEO until initViews reads the argument; the Invite branch later reads this value.
     */
    private var mCallType = VIDEO


    /**
     * Built lazily on first use in initViews, where it is attached to rv_price before the
     * listeners are bound.
     */
    private val adapter: BaseQuickAdapter<NetCallPrice, BaseViewHolder> by lazy {
        object : BaseQuickAdapter<NetCallPrice, BaseViewHolder>(R.layout.item_call_price) {
            override fun convert(holder: BaseViewHolder, item: NetCallPrice) {
                val sdvPic = holder.getView<SimpleDraweeView>(R.id.sdv_img)
                //有图片,显示图片
                if (item.pic.isNotEmpty()) {
                    sdvPic.show()
                    // Every branch sets the visibility of each view because holders are recycled
                    // and would otherwise keep a previous item's state.
                    holder.setGone(R.id.tv_second_title, true)
                        .setGone(R.id.tv_second_introduce, true)
                        .setGone(R.id.sdv_tag, true)
                    ImageUtils.loadImageWithHeight2(sdvPic, item.pic, dp2px(60))

                } else {
                    // An item without a picture shows its title and description instead.
                    sdvPic.hide()
                    holder.setGone(R.id.tv_second_title, false)
                        .setText(R.id.tv_second_title, item.title)
                        .setGone(R.id.tv_second_introduce, false)
                        .setText(R.id.tv_second_introduce, item.desc)
                    // The tag shows only for items whose freeTime is true.
                    if (item.freeTime) {
                        holder.setGone(R.id.sdv_tag, false)
                    } else {
                        holder.setGone(R.id.sdv_tag, true)
                    }

                }
            }
        }
    }
}
