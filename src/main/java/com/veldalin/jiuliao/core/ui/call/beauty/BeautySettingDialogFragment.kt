/*
 * Shows a bottom dialog for tuning camera beauty effects during a call, with a horizontal row of
 * tabs above a horizontal row of effect items and a slider. Tab and item lists come from a
 * BeautySettingViewModel shared with the host activity, and every change is handed back to that
 * view model. The adapters' bind calls track the current tab and item in mCurTabBeautyBean and
 * mCurBeautyBean, and the slider and click handlers route on those. Sticker items are downloaded
 * on first tap and move through normal, loading and done states that the item list redraws.
 */
package com.veldalin.jiuliao.core.ui.call.beauty

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.agora.AgoraManager
import com.veldalin.jiuliao.common.agora.BeautyItemBean
import com.veldalin.jiuliao.common.agora.PreprocessorSenseTime
import com.veldalin.jiuliao.common.base.BaseDialogFragment
import com.veldalin.jiuliao.common.constant.ViewOperators
import com.veldalin.jiuliao.common.net.download.DownloadListener
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.suger.setViewBgDrawable
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.utils.DownloadUtils
import com.veldalin.jiuliao.common.utils.GlobalUtils
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.widgets.faceunity.DiscreteSeekBar

/**
 * The dialog also acts as its own key listener so that, in preview mode, Back closes the whole
 * host activity rather than only the dialog.
 */
class BeautySettingDialogFragment : BaseDialogFragment(), DialogInterface.OnKeyListener {
    lateinit var mViewModel: BeautySettingViewModel

    /**
     * Resolved lazily on first use and null whenever the video manager is absent or its
     * preprocessor is another type, so slider changes that need it are then skipped.
     */
    private val mPreprocessorSenseTime: PreprocessorSenseTime? by lazy { AgoraManager.mVideoManager?.preprocessor as? PreprocessorSenseTime }
    /**
     * Set from the "Beauty_Preview" argument in initViews, so onStart only applies the preview
     * window settings once that argument has been read.
     */
    private var preview = false

    override fun getLayoutId() = R.layout.dialog_beauty_setting

    /**
     * In preview mode the window is made non-focusable and cannot be dismissed by an outside
     * touch, and in every mode the background dim is turned off so the content behind stays fully
     * visible.
     */
    override fun onStart() {
        super.onStart()
        if (preview) {
            dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            dialog?.setOnKeyListener(this)
            dialog?.setCanceledOnTouchOutside(false)
        }
        dialog?.window?.let {
            val layoutParams = it.attributes
            layoutParams.dimAmount = 0.0f
            it.attributes = layoutParams
        }
    }

    override fun initViews() {
        preview = arguments?.getBoolean("Beauty_Preview") ?: false
        // The view model is scoped to the activity, so the lists and selection states it holds
        // outlive this dialog and are shared with anything else using the same activity.
        mViewModel = ViewModelProviders.of(requireActivity()).get(BeautySettingViewModel::class.java)

        view!!.findViewById<LinearLayout>(R.id.ll_beauty_item_root).setViewBgDrawable("#FFFFFF", 10, ViewOperators.TOP)
        view!!.findViewById<RecyclerView>(R.id.rv_tab_list).run {
            layoutManager = LinearLayoutManager(this@BeautySettingDialogFragment.context, RecyclerView.HORIZONTAL, false)
            adapter = tabAdapter
            // The dialog opens on the first tab, matching tabAdapter.tabPosition's starting value
            // of 0, and the item row starts with the beautyAllParams list.
            tabAdapter.setNewInstance(mViewModel.beautyTabParams)
        }

        view!!.findViewById<RecyclerView>(R.id.rv_detail_list).run {
            layoutManager = LinearLayoutManager(this@BeautySettingDialogFragment.context, RecyclerView.HORIZONTAL, false)
            adapter = itemAdapter
            itemAdapter.setNewInstance(mViewModel.beautyAllParams)
        }
        prepareEvents()
    }

    override fun configDialog() {
        setDialogSize(80, ViewGroup.LayoutParams.MATCH_PARENT, 265)
    }

    private fun prepareEvents() {
        // The refresh is posted to the view's queue so it runs after resetBeauty has returned and
        // the click has finished.
        view!!.findViewById<TextView>(R.id.tv_beauty_reset)!!.onClickNew {
            mViewModel.resetBeauty()
            it.post { itemAdapter.notifyDataSetChanged() }
        }
        view!!.findViewById<DiscreteSeekBar>(R.id.dsb_beauty_seek_bar)!!.setOnProgressChangeListener(object :
                DiscreteSeekBar.OnProgressChangeListener {
            override fun onProgressChanged(seekBar: DiscreteSeekBar, value: Int, fromUser: Boolean) {
                if (mCurBeautyBean != null) {
                    // Maps the slider position to a fraction of 100 counted from the slider
                    // minimum: with min 0 and value 50 this gives 0.5, and with min -50 and value
                    // 0 it gives 0.5 too.
                    val beautyValue = (value - seekBar.min) * 1.0f / 100
                    view!!.findViewById<TextView>(R.id.tv_beauty_value)!!.text = value.toString()

                    // Programmatic setProgress calls made while binding items still update the
                    // label, but they reach the view model only when the change came from the
                    // user.
                    if (fromUser) {
                        // Only these tab types apply the slider value directly
                        if (mCurTabBeautyBean?.beautyType in listOf(1000, 1001, 1002, 1003)) {
                            mPreprocessorSenseTime?.let {
                                mViewModel.clickBeautyItem(
                                    it,
                                    mCurTabBeautyBean?.beautyType ?: 0,
                                    mCurBeautyBean?.beautyType ?: 0,
                                    value,
                                    beautyValue
                                )
                                itemAdapter.notifyDataSetChanged()
                            }
                        }
                    }
                }
            }

            override fun onStartTrackingTouch(seekBar: DiscreteSeekBar) {
                mIsTouchProgress = true
            }

            override fun onStopTrackingTouch(seekBar: DiscreteSeekBar) {
                mIsTouchProgress = false
            }
        })
        // Tapping the tab that is already current does nothing, so the item list and slider keep
        // their state.
        tabAdapter.setOnItemClickListener { _, _, position ->
            if (tabAdapter.tabPosition == position) {
                return@setOnItemClickListener
            }
            tabAdapter.tabPosition = position
            view!!.findViewById<FrameLayout>(R.id.ll_beauty_seek_bar_root).show()
            // Tab positions 0 to 3 map to the all, basic, type and filter lists, and any other
            // position shows the sticker list with the slider hidden.
            val list = when (position) {
                0 -> {
                    mViewModel.beautyAllParams
                }
                1 -> {
                    mViewModel.beautyBasicParams
                }
                2 -> {
                    mViewModel.beautyTypeParams
                }
                3 -> {
                    mViewModel.beautyFilterParams
                }
                else -> {
                    view!!.findViewById<FrameLayout>(R.id.ll_beauty_seek_bar_root).hide()
                    mViewModel.beautyStickerParams
                }
            }
            // Rebinding the tabs is what moves mCurTabBeautyBean to the newly chosen tab, so this
            // must happen before items are clicked or the slider is used.
            tabAdapter.notifyDataSetChanged()
            // Moves the slider to the stored value of the selected entry in the new list, or to 0
            // when that entry has no stored value.
            list.forEach { beauty ->
                if (beauty.isSel) {
                    view!!.findViewById<DiscreteSeekBar>(R.id.dsb_beauty_seek_bar)
                            .setProgress(beauty.preValue ?: 0)
                }
            }
            itemAdapter.setNewInstance(list)
        }

        // The tab type decides how a tapped item is applied: 1003 goes to clickFilterItem, 1000 to
        // setAllBeauty, 1025 to the sticker flow, and any other type to clickBeautyItem without a
        // preprocessor.
        itemAdapter.setOnItemClickListener { _, _, position ->
            itemAdapter.getItem(position)?.let { beauty ->
                mCurTabBeautyBean?.let {
                    when (it.beautyType) {
                        1003 -> mViewModel.clickFilterItem(
                                beauty.beautyType
                        )
                        1000 -> mViewModel.setAllBeauty(beauty.beautyType)
                        1025 -> {
                            // The sticker is selected in the view model before its file is known
                            // to be present, and a finished download repeats this call if the item
                            // is still selected.
                            mViewModel.clickStickerItem(beauty.beautyType)
                            when (beauty.state) {
                                "NORMAL_STATE" -> {
                                    val remotePath = beauty.remotePath
                                    beauty.state = "LOADING_STATE"
                                    val url ="https://assets.example/"
                                    // The name keeps the leading slash, so a remote path of
                                    // "stickers/cat.zip" gives "/cat.zip", which is joined to the
                                    // st_sticker folder under the app's external files directory.
                                    val fileName = remotePath.substring(remotePath.lastIndexOf("/"))
                                    DownloadUtils(url,object : DownloadListener{
                                        override fun onProgress(progress: Int) {
                                        }

                                        override fun onFinishDownload(filePath: String) {
                                            logger.info("下载成功 $filePath")
                                            beauty.state = "DONE_STATE"
                                            if (beauty.isSel){
                                                mViewModel.clickStickerItem(beauty.beautyType)
                                            }
                                            itemAdapter.notifyDataSetChanged()
                                        }

                                        override fun onFail(errorInfo: String) {
                                            // A failed download puts the item back to the normal
                                            // state, so the next tap starts a fresh download.
                                            beauty.state = "NORMAL_STATE"
                                            itemAdapter.notifyDataSetChanged()
                                        }

                                        override fun onStartDownload() {
                                        }

                                    }).download(beauty.remotePath ,"${requireContext().getExternalFilesDir(null)}/st_sticker",fileName)
                                }
                                "DONE_STATE" -> {
                                }
                                // Still downloading or unknown state: leave the list untouched
                                else -> return@setOnItemClickListener
                            }
                        }
                        else -> mViewModel.clickBeautyItem(null, it.beautyType, beauty.beautyType)
                    }
                }
                // Reached for every tab type except a sticker that is still loading, and this
                // redraw also moves the selection highlight and the slider.
                itemAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Set as a side effect of binding a selected item, so it is the last selected item drawn and
     * the slider handler does nothing while it is null.
     */
    var mCurBeautyBean: BeautyItemBean? = null
    /**
     * Set as a side effect of binding the tab whose position equals tabPosition, and the item
     * click and slider handlers route on its beautyType.
     */
    var mCurTabBeautyBean: BeautyItemBean? = null
    private var mFirstFilterType: Int = 0
    private var mIsSecondFilter = false
    private var mIsTouchProgress = false

    /**
     * Each bind rewrites item.isSel from tabPosition, so the tab beans' selection flags follow the
     * current position only after a rebind.
     */
    private val tabAdapter = object : BaseQuickAdapter<BeautyItemBean, BaseViewHolder>(R.layout.item_beauty_tab_list) {
        var tabPosition: Int = 0

        override fun convert(holder: BaseViewHolder, item: BeautyItemBean) {
            val tvTabTitle = holder.getView<TextView>(R.id.tv_tab_title)
            tvTabTitle.text = item.title
            if (tabPosition == holder.adapterPosition) {
                item.isSel = true
                tvTabTitle.setTextColor(GlobalUtils.getColor(R.color.app_main))
                tvTabTitle.isSelected = true
                mCurTabBeautyBean = item
            } else {
                item.isSel = false
                tvTabTitle.isSelected = false
                tvTabTitle.setTextColor(GlobalUtils.getColor(R.color.black_999))
            }
        }
    }

    /**
     * Binding a selected item also pushes its stored value into the slider, so a full refresh of
     * this adapter resets the slider to the selected item's value.
     */
    val itemAdapter = object : BaseQuickAdapter<BeautyItemBean, BaseViewHolder>(R.layout.item_beauty_list) {

        override fun convert(holder: BaseViewHolder, item: BeautyItemBean) {

            // Only sticker items show the download overlays, and a sticker in any state other than
            // the three named ones keeps whatever visibility its recycled holder had.
            if (item.sticker) {
                when (item.state) {
                    "NORMAL_STATE" -> {
                        holder.setVisible(R.id.normalState, true).setVisible(R.id.loadingStateParent, false)
                    }
                    "LOADING_STATE" -> {
                        holder.setVisible(R.id.normalState, false).setVisible(R.id.loadingStateParent, true)
                        holder.getView<ImageView>(R.id.downloadingState).isActivated = true
                    }
                    "DONE_STATE" -> {
                        holder.setVisible(R.id.normalState, false).setVisible(R.id.loadingStateParent, false)
                    }
                }
            } else {
                holder.setVisible(R.id.normalState, false).setVisible(R.id.loadingStateParent, false)
            }


            holder.setText(R.id.tv_title, item.title)
            val vBgIcon = holder.getView<ImageView>(R.id.iv_bg_icon)
            vBgIcon.hide()
            val vIcon = holder.getView<SimpleDraweeView>(R.id.iv_icon)
            vIcon.hierarchy.setPlaceholderImage(item.imageId)
            if (item.isSel) {
                mCurBeautyBean = item
                // The highlight background is drawn only under tab types 1025, 1003 and 1000,
                // while the other tabs mark selection through the icon state and title colour
                // alone.
                if (mCurTabBeautyBean?.beautyType == 1025 || mCurTabBeautyBean?.beautyType == 1003 || mCurTabBeautyBean?.beautyType == 1000) {
                    vBgIcon.show()
                }
                vIcon.isSelected = true
                holder.setTextColor(R.id.tv_title, GlobalUtils.getColor(R.color.app_main))
                view!!.findViewById<DiscreteSeekBar>(R.id.dsb_beauty_seek_bar)
                    .setProgress(item.preValue ?: 0)
            } else {
                vIcon.isSelected = false
                holder.setTextColor(R.id.tv_title, GlobalUtils.getColor(R.color.light_gray))
            }
        }
    }


    /**
     * Back finishes the host activity and consumes the event, and every other key returns false so
     * the dialog's default handling still runs.
     */
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        logger.info("Message keyCode = " + keyCode)
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                requireActivity().finish()
                return true
            }
        }
        return false
    }

    companion object {

        /**
         * Stores the preview flag under the same "Beauty_Preview" key that initViews reads, with a
         * default of false when no arguments are given.
         */
        fun newInstance(preview: Boolean) = BeautySettingDialogFragment().apply {
            arguments = Bundle().apply {
                putBoolean("Beauty_Preview", preview)
            }
        }
    }
}
