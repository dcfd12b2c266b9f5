/*
 * Shows a dialog that either opens a family voice room or changes its title, depending on the
 * operation string in its arguments. initViews reads the arguments and builds a notice with a
 * tappable rules link. It then sets up the theme grid, and in create mode the mic-count grid,
 * registers observers through iniViewModel and requests the voice room config, whose result fills
 * both grids. The confirm button disables itself and sends a create or title-update request. The
 * matching result observer re-enables the button and closes the dialog on a new success. Both
 * adapters read the selection indices currentThemeIndex and currentCountIndex while binding.
 */
package com.veldalin.jiuliao.core.ui.message.fragment

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.veldalin.jiuliao.common.base.BaseDialogFragment
import com.veldalin.jiuliao.common.bean.beans.CreateVoiceTheme
import com.veldalin.jiuliao.common.constant.IntentParamKey
import com.veldalin.jiuliao.common.constant.WebUrlConstant
import com.veldalin.jiuliao.common.helper.DensityHelper
import com.veldalin.jiuliao.common.manager.HuanViewModelManager
import com.veldalin.jiuliao.common.suger.onAdapterClickNew
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.ui.web.WebActivity
import com.veldalin.jiuliao.common.utils.GlobalUtils
import com.veldalin.jiuliao.common.viewmodel.FamilyVoiceRoomViewModel
import com.veldalin.jiuliao.common.widgets.recycler.decoration.GridLayoutSpaceItemDecoration3
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.message.viewmodel.CreateVoiceRoomViewModel

class CreateVoiceRoomFragment : BaseDialogFragment() {

    /**
     * Defaults to "create"; any other value passed as the operation is handled as title editing
     * everywhere below.
     */
    private var action: String = "create"
    /**
     * Taken from HuanViewModelManager instead of being fragment scoped, so the room start result
     * comes from that shared instance.
     */
    val familyVoiceRoomViewModel = HuanViewModelManager.familyVoiceRoomViewModel
    val createVoiceViewModel: CreateVoiceRoomViewModel by viewModels()

    //麦位数量列表
    private val mCountAdapter: BaseQuickAdapter<Int, BaseViewHolder> by lazy {
        object : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_create_voice) {
            override fun convert(holder: BaseViewHolder, item: Int) {
                // The highlight is decided by comparing the bound position with currentCountIndex,
                // so a new selection only shows after the list is rebound.
                holder.getView<TextView>(R.id.tv_text).isSelected =
                    holder.adapterPosition == currentCountIndex
                holder.setText(R.id.tv_text, "${item}麦位")
            }
        }
    }

    //主题列表
    private val mThemeAdapter: BaseQuickAdapter<CreateVoiceTheme, BaseViewHolder> by lazy {
        object : BaseQuickAdapter<CreateVoiceTheme, BaseViewHolder>(R.layout.item_create_voice) {
            override fun convert(holder: BaseViewHolder, item: CreateVoiceTheme) {
                // Same position check as the mic-count grid, here against currentThemeIndex.
                holder.getView<TextView>(R.id.tv_text).isSelected =
                    holder.adapterPosition == currentThemeIndex
                holder.setText(R.id.tv_text, item.theme)
            }
        }
    }

    //当前选择了什么
    var currentThemeIndex = 0
    /**
     * Both indices start at 0, so the first theme and the first mic count are selected until the
     * user taps another cell.
     */
    var currentCountIndex = 0

    override fun getLayoutId(): Int = R.layout.dialog_create_voice_room

    override fun initViews() {
        action =
            arguments?.getString(IntentParamKey.OPERATE.name) ?: action //当前是创建还是修改，默认创建
        val title = arguments?.getString(IntentParamKey.TITLE.name) ?: "" //参数带过来的标题
        // Falls back to 0L when there are no arguments; this value becomes the family id used by
        // createVoiceViewModel.
        val roomId = arguments?.getLong(IntentParamKey.ID.name) ?: 0L//家族id

        createVoiceViewModel.currentFamilyId = roomId

        val topicStr = if (action == "create") "语音房用于活跃家族氛围，组织活动和主题游戏等。" +
                "语音房开启后，请注意遵守《家族群聊理规范》。" else "修改活动标题时，请注意遵守《家族群聊理规范》。"

        //文本变色 点击跳转
        val start = topicStr.indexOf("《家族群聊理规范》")
        val ss = SpannableStringBuilder(topicStr)
        //设置前景色为蓝色
        val colorSpan = ForegroundColorSpan(GlobalUtils.getColor(R.color.click_blue))
        // The bracketed rules title is nine characters long, so start + 9 ends the span right
        // after the closing bracket; both notice texts contain it, so start is found in either
        // mode.
        ss.setSpan(colorSpan, start, start + 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        //增加点击事件
        val clickSpan = object : ClickableSpan() {

            override fun onClick(widget: View) {
                WebActivity.startWeb(
                    requireActivity(),
                    WebUrlConstant.PLATFORM_FAMILY_SPECIFICATION
                )
            }

            // Keeps the blue colour from colorSpan but turns off the underline that the default
            // drawing would add.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }

        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        requireView().findViewById<TextView>(R.id.tv_desc).movementMethod =
            LinkMovementMethod.getInstance()
        ss.setSpan(clickSpan, start, start + 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        requireView().findViewById<TextView>(R.id.tv_desc).text = ss

        // Observers are registered before voiceConfig is called below, so the config response
        // reaches the adapters.
        iniViewModel()

        // Only create mode shows the mic-count grid; both modes show the themes and request the
        // voice room config.
        if (action == "create") {
            requireView().findViewById<TextView>(R.id.tv_mic_count_title).show()
            requireView().findViewById<RecyclerView>(R.id.rv_mic_count).show()
            requireView().findViewById<TextView>(R.id.textView).text = "语音房"
            requireView().findViewById<TextView>(R.id.tv_create).text = "开启语音房"
            requireView().findViewById<RecyclerView>(R.id.rv_mic_count).layoutManager =
                GridLayoutManager(this.requireContext(), 2)
            requireView().findViewById<RecyclerView>(R.id.rv_mic_count).addItemDecoration(
                GridLayoutSpaceItemDecoration3(
                    DensityHelper.dp2px(24),
                    DensityHelper.dp2px(10)
                )
            )
            requireView().findViewById<RecyclerView>(R.id.rv_mic_count).adapter = mCountAdapter
        }
        requireView().findViewById<RecyclerView>(R.id.rv_mic_theme).layoutManager =
            GridLayoutManager(this.requireContext(), 2)
        requireView().findViewById<RecyclerView>(R.id.rv_mic_theme).addItemDecoration(
            GridLayoutSpaceItemDecoration3(
                DensityHelper.dp2px(24),
                DensityHelper.dp2px(10)
            )
        )
        requireView().findViewById<RecyclerView>(R.id.rv_mic_theme).adapter = mThemeAdapter

        //获取语音房配置
        createVoiceViewModel.voiceConfig()

        requireView().findViewById<ImageView>(R.id.ivClose).onClickNew {
            dismiss()
        }

        // Storing the position and rebinding every cell moves the highlight from the old cell to
        // the tapped one.
        mThemeAdapter.onAdapterClickNew { _, view, position ->
            currentThemeIndex = position
            mThemeAdapter.notifyDataSetChanged()
        }

        mCountAdapter.onAdapterClickNew { _, view, position ->
            currentCountIndex = position
            mCountAdapter.notifyDataSetChanged()
        }

        requireView().findViewById<TextView>(R.id.tv_create).onClickNew {
            // If the config has not arrived yet, the theme list is empty and the tap does nothing;
            // in create mode the same holds for an empty mic-count list.
            val mData = mThemeAdapter.getItemOrNull(currentThemeIndex) ?: return@onClickNew
            val theme = mData.theme

            if (action == "create") {
                val micCount = mCountAdapter.getItemOrNull(currentCountIndex) ?: return@onClickNew
                familyVoiceRoomViewModel.familyCreateLiveRoom(theme, mData.themeType, micCount)
            } else {
                createVoiceViewModel.familyUpdateLiveTitle(theme)
            }
            // The button stays disabled until a result arrives, so repeated taps cannot send
            // duplicate requests; both result observers re-enable it.
            requireView().findViewById<TextView>(R.id.tv_create).isEnabled = false
        }

    }

    private fun iniViewModel() {
        //开启语音房
        familyVoiceRoomViewModel.voiceRoomStartResult.observe(this) {
            // Re-enabled on every result, including failures, so the user can try again.
            requireView().findViewById<TextView>(R.id.tv_create).isEnabled = true
            // Only a successful result that also reports isNew closes the dialog; any other result
            // leaves it open.
            if (it.isSuccess() && it.isNew()) {
                it.requireT()
                dismiss()
            }
        }

        //语音房配置
        createVoiceViewModel.familyVoiceConfigInfo.observe(this) {
            if (it.isSuccess()) {
                // Both lists are replaced, but the selection indices are not reset, so they keep
                // pointing at the same positions in the new data.
                mThemeAdapter.setList(it.requireT().themeList)
                mCountAdapter.setList(it.requireT().micCountList)
            }
        }

        //语音房标题修改
        createVoiceViewModel.voiceRoomTitleChangeResult.observe(this) {
            // Same handling as the start result: re-enable first, then close only on a new
            // success.
            requireView().findViewById<TextView>(R.id.tv_create).isEnabled = true
            if (it.isSuccess() && it.isNew()) {
                it.requireT()
                dismiss()
            }
        }

    }

    override fun configDialog() {
        setDialogSize(17, 20, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    companion object {
        /**
         * Packs the operation, family id and title into the arguments that initViews reads; pass
         * "create" to open a room and any other string to edit its title.
         */
        fun newInstance(action: String, id: Long, title: String = ""): CreateVoiceRoomFragment {
            val arg = Bundle().apply {
                putString(IntentParamKey.OPERATE.name, action)
                putString(IntentParamKey.TITLE.name, title)
                putLong(IntentParamKey.ID.name, id)
            }
            val f = CreateVoiceRoomFragment()
            f.arguments = arg
            return f
        }
    }
}
