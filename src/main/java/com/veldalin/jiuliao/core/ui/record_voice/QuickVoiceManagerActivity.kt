/*
 * Manages a screen of recorded quick voice clips grouped by period: one list of periods selects
 * which clips fill a second list, and each clip can be played, given a remark, re-recorded or
 * deleted. Data comes in through the view model's observed results, which either refill the
 * adapters or patch matching beans in place; user actions go back out as view model calls.
 * Playback state is spread across currentPlayItem and each bean's play and currentPlayProcess
 * fields, so resetVoicePlay must run before the clip list is swapped. Recording is gated on the
 * RECORD_AUDIO permission and opens a record dialog bound to the selected period bean.
 */
package com.veldalin.jiuliao.core.ui.record_voice

import android.media.MediaPlayer
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.veldalin.jiuliao.common.base.BaseVMActivity
import com.veldalin.jiuliao.common.base.dialog.BottomActionDialog
import com.veldalin.jiuliao.common.base.dialog.CustomDialogFragment
import com.veldalin.jiuliao.common.base.dialog.MyAlertDialog
import com.veldalin.jiuliao.common.basic.NetState
import com.veldalin.jiuliao.common.basic.NetStateType
import com.veldalin.jiuliao.common.basic.QueryType
import com.veldalin.jiuliao.common.bean.beans.BottomAction
import com.veldalin.jiuliao.common.bean.beans.QuickVoiceBean
import com.veldalin.jiuliao.common.helper.MixedHelper
import com.veldalin.jiuliao.common.helper.StringHelper
import com.veldalin.jiuliao.common.manager.audio.AudioPlayerManager
import com.veldalin.jiuliao.common.manager.audio.MediaPlayFunctionListener
import com.veldalin.jiuliao.common.manager.audio.MediaPlayInfoListener
import com.veldalin.jiuliao.common.manager.audio_record.AudioRecordManager
import com.veldalin.jiuliao.common.suger.logger
import com.veldalin.jiuliao.common.suger.onAdapterChildClickNew
import com.veldalin.jiuliao.common.suger.onAdapterClickNew
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.utils.ScreenUtils
import com.veldalin.jiuliao.common.utils.ToastUtils
import com.veldalin.jiuliao.common.utils.permission.PermissionUtils
import com.veldalin.jiuliao.common.widgets.HeaderPageView
import com.veldalin.jiuliao.common.widgets.statepage.StatePageView
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.adapter.QuickVoiceIndexAdapter
import com.veldalin.jiuliao.core.adapter.QuickVoiceSubAdapter

/**
 * 快捷语音管理
 */
class QuickVoiceManagerActivity: BaseVMActivity<QuickVoiceViewModel>() {

    /**
     * Created on first use; released in onDestroy together with AudioRecordManager.
     */
    private val audioPlayerManager by lazy {
        AudioPlayerManager(this)
    }

    private val indexAdapter by lazy { QuickVoiceIndexAdapter() }

    val subAdapter by lazy { QuickVoiceSubAdapter() }

    /**
     * Held so the add and update result observers can dismiss the dialog once the server accepts
     * the recording.
     */
    private var recordDialog: QuickVoiceRecordFragment? = null

    /**
     * Held so the remark result observer can close the dialog only after the update succeeds; an
     * empty input keeps it open.
     */
    var editDialog: CustomDialogFragment? = null

    /**
     * The clip currently playing or paused, or null when none is; its row is redrawn whenever
     * playback state changes.
     */
    var currentPlayItem: QuickVoiceBean? = null

    /**
     * Position of the selected period in indexAdapter; starts at 0 and is kept if a refresh finds
     * no period matching currPeriod.
     */
    private var currentIndex = 0

    /**
     * Kept so a new action sheet can dismiss the previous one first.
     */
    private var bottomDialog: BottomActionDialog? = null

    override fun getLayoutId() = R.layout.activity_quick_voice_manager

    override fun setHeader() {
        findViewById<HeaderPageView>(R.id.pagerHeader).initHeaderView(titleTxt = "快捷语音")
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // Observers are registered before the first query below is issued.
        initViewModel()
        findViewById<RecyclerView>(R.id.rv_index).apply {
            layoutManager = LinearLayoutManager(this@QuickVoiceManagerActivity)
            adapter = indexAdapter
        }

        findViewById<RecyclerView>(R.id.rv_sub_list).apply {
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            layoutManager = LinearLayoutManager(this@QuickVoiceManagerActivity)
            adapter = subAdapter
            subAdapter.setEmptyView(MixedHelper.getEmptyView(this@QuickVoiceManagerActivity,"暂无快捷语音 \n快点击录制语音按钮录制",true))
        }
        // Fills both lists through the quickVoiceInfo observer; a failed load shows the retry page
        // from showLoadState.
        mViewModel.queryInfo(QueryType.INIT)
    }

    private fun initViewModel() {
        mViewModel.quickVoiceInfo.observe(this) { data ->
            if (data.isSuccess()) {
                // A refresh replaces the beans, so any clip still marked as playing is stopped
                // first.
                resetVoicePlay()
                findViewById<TextView>(R.id.tv_tips).text = data.requireT().remark
                // Example: currPeriod equals the period of the second entry, so findIndex is 1,
                // that entry gets select true and currentIndex becomes 1; with no match, findIndex
                // is -1 and the old currentIndex stays.
                val findIndex = data.requireT().periodList.indexOfFirst { bean ->
                    data.requireT().currPeriod == bean.period
                }
                if (findIndex != -1) {
                    data.requireT().periodList[findIndex].select = true
                    currentIndex = findIndex
                }
                indexAdapter.setList(data.requireT().periodList)
                // If currentIndex is past the end of the new list, getItemOrNull yields null and
                // the clip list gets null data.
                subAdapter.setNewInstance(indexAdapter.getItemOrNull(currentIndex)?.voiceList)
            }
        }

        mViewModel.addVoiceResult.observe(this) { data ->
            if (data.isSuccess()) {
                // The new bean is appended to whichever period is shown, and the record dialog
                // closes only on success.
                subAdapter.addData(data.requireT())
                if (data.isSuccess()) {
                    recordDialog?.dismiss()
                    ToastUtils.show("提交成功，等待审核")
                }
            }
        }

        mViewModel.deleteVoiceResult.observe(this) { data ->
            if (data.isSuccess()) {
                ToastUtils.show("删除成功")
                // The result is converted to Long and matched against voiceId; when no row
                // matches, index is -1 and nothing is removed.
                val index = subAdapter.data.indexOfFirst {bean ->
                    data.requireT().toLong() == bean.voiceId
                }
                if (index >= 0) {
                    subAdapter.removeAt(index)
                }
            }
        }

        mViewModel.updateVoiceResult.observe(this) { data ->
            if (data.isSuccess()) {
                recordDialog?.dismiss()
                ToastUtils.show("提交成功，等待审核")
                // Every bean with the returned voiceId gets the new status, text, URL and length
                // copied into it, so the existing objects stay in the list.
                subAdapter.data.forEachIndexed { index, bean ->
                    if (bean.voiceId == data.requireT().voiceId) {
                        bean.status = data.requireT().status
                        bean.statusText = data.requireT().statusText
                        bean.voiceUrl = data.requireT().voiceUrl
                        bean.voiceLength = data.requireT().voiceLength
                    }
                }
                // The fields were changed in place, so the adapter is told the whole list changed
                // to redraw them.
                subAdapter.notifyDataSetChanged()
            }
        }

        mViewModel.updateVoiceRemarkResult.observe(this) { data ->
            if (data.isSuccess()) {
                ToastUtils.show("备注成功")
                editDialog?.dismiss()
                // Only the remark is copied onto matching beans; the rest of each bean is
                // untouched.
                subAdapter.data.forEachIndexed { index, bean ->
                    if (bean.voiceId == data.requireT().voiceId) {
                        bean.remark = data.requireT().remark
                    }
                }
                subAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * 移动Tab 或者删除数据 如果此时正在播放某一条语音则需要重置
     */
    fun resetVoicePlay() {
        // Does nothing when no clip is active; otherwise the row shows its full length again and
        // the player stops after the reference is cleared.
        currentPlayItem?.let { item ->
            item.play = false
            item.currentPlayProcess = item.voiceLength

            MixedHelper.safeNotifyItem(subAdapter.data.indexOf(item),findViewById(R.id.rv_sub_list),subAdapter)

            currentPlayItem = null
            audioPlayerManager.stop()
        }
    }

    override fun initEvents(rootView: View){
        findViewById<HeaderPageView>(R.id.pagerHeader)
        .imageViewBack.onClickNew {
            finish()
        }

        findViewById<TextView>(R.id.tv_record)
        .onClickNew {
            requestPermission()
        }

        // Clears the old period's select flag, marks the tapped one, stops playback tied to the
        // old clip list, then shows the new period's clips.
        indexAdapter.onAdapterClickNew { _, _, i ->
            indexAdapter.data.getOrNull(currentIndex)?.select = false

            currentIndex = i

            indexAdapter.data.getOrNull(currentIndex)?.select = true

            resetVoicePlay()
            indexAdapter.notifyDataSetChanged()

            subAdapter.setNewInstance(indexAdapter.getItemOrNull(currentIndex)?.voiceList)
        }

        subAdapter.onAdapterChildClickNew { _, view, i ->
            val item = subAdapter.getItemOrNull(i)
            when(view.id) {
                R.id.fl_voice -> {
                    logger.info("item=${item.hashCode()}")
                    switchAudio(i, item)
                }

                R.id.iv_action -> {
                    resetVoicePlay()
                    // Playback is stopped before the action sheet opens; a missing item returns
                    // without opening it.
                    showBottomDialog(item?.voiceId ?: return@onAdapterChildClickNew)
                }

                R.id.tv_edit_tips -> {
                    // Builds a centered remark editor for row i, prefilled with the existing
                    // remark when there is one.
                    editDialog = CustomDialogFragment.newInstance(CustomDialogFragment.FDBuilder(
                        { R.layout.dialog_quick_voice_edit },
                        { dialog -> dialog.setDialogSize(Gravity.CENTER, padding = 20) },
                        buildInit@{ dialog, rootView ->
                            rootView.findViewById<EditText>(R.id.msgText).addTextChangedListener(object : TextWatcher {
                                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                                override fun afterTextChanged(s: Editable?) {
                                    // Example: pasting 12 characters keeps the first 10 and puts
                                    // the cursor at 10; setText fires this watcher again, but then
                                    // the length is 10, so it stops.
                                    if((s?.length?:0) > 10){
                                        rootView.findViewById<EditText>(R.id.msgText).setText(
                                            s.toString().substring(0,10)
                                        )
                                        rootView.findViewById<EditText>(R.id.msgText).setSelection(10)
                                        ToastUtils.show("备注最多10个字哦")
                                    }
                                }
                            })

                            // The row is read again when the dialog is built; if it no longer
                            // exists, the dialog opens without its prefill and confirm handlers.
                            val cur = subAdapter.getItemOrNull(i) ?: return@buildInit

                            if(cur.remark.isNotEmpty()) {
                                rootView.findViewById<EditText>(R.id.msgText).setText(cur.remark)
                                rootView.findViewById<EditText>(R.id.msgText).setSelection(cur.remark.length)
                            }
                            ///确定
                            rootView.findViewById<TextView>(R.id.rightText).onClickNew {
                                val str = rootView.findViewById<EditText>(R.id.msgText).text.toString()
                                // Empty input only shows a hint; a non-empty remark is sent and
                                // the dialog stays open until updateVoiceRemarkResult succeeds.
                                if (str.isNotEmpty()) {
                                    mViewModel.updateVoiceRemark(str,cur.voiceId)
                                }else{
                                    ToastUtils.show("请先输入文字")
                                }
                            }

                            rootView.findViewById<TextView>(R.id.cancelText).onClickNew {
                                dialog.dismiss()
                            }

                            // Posted so the keyboard request runs after the dialog's view has been
                            // laid out.
                            rootView.post {
                                ScreenUtils.showSoftInput(rootView.findViewById<EditText>(R.id.msgText) )
                            }
                        }
                    ))
                    editDialog?.show(this, "edit_dialog")
                }
            }
        }

        // The function listener only logs; the info listener below drives the row's countdown and
        // completion state.
        with(audioPlayerManager) {
            setSleep(500)
            setMediaPlayFunctionListener(object : MediaPlayFunctionListener {
                override fun prepared() {
                    logger.info("prepared")
                }

                override fun start() {
                    logger.info("start 总长=${duration}")
                }

                override fun resume() {
                    logger.info("resume")
                }

                override fun pause() {
                    logger.info("pause")
                }

                override fun stop() {
                    logger.info("stop")
                }
            })

            setMediaPlayInfoListener(object : MediaPlayInfoListener {
                override fun onError(mp: MediaPlayer?, what: Int, extra: Int) {
                    logger.info("onError mediaPlayer=${mp?.hashCode() ?: 0} what=$what extra=$extra")
                }

                override fun onCompletion(mediaPlayer: MediaPlayer?) {
                    logger.info("onCompletion mediaPlayer=${mediaPlayer?.hashCode() ?: 0}")
                    // Restores the finished clip to its full length and not-playing state, then
                    // clears currentPlayItem so the next tap starts fresh.
                    currentPlayItem?.let { item ->
                        item.currentPlayProcess = item.voiceLength
                        item.play = false
                        MixedHelper.safeNotifyItem(subAdapter.data.indexOf(currentPlayItem),findViewById(R.id.rv_sub_list),subAdapter)
                    }
                    currentPlayItem = null
                }

                override fun onBufferingUpdate(mediaPlayer: MediaPlayer?, i: Int) {
                    logger.info("onBufferingUpdate mediaPlayer=${mediaPlayer?.hashCode() ?: 0} i=${i}")
                }

                override fun onSeekComplete(mediaPlayer: MediaPlayer?) {
                    logger.info("onSeekComplete mediaPlayer=${mediaPlayer?.hashCode() ?: 0} ")
                }

                override fun onSeekBarProgress(progress: Int) {
                    currentPlayItem?.let { item ->
                        item.currentPlayProcess = item.voiceLength - (progress/1000)
                        if (item.currentPlayProcess <= 0) item.currentPlayProcess = 0
                        MixedHelper.safeNotifyItem(subAdapter.data.indexOf(currentPlayItem),findViewById(R.id.rv_sub_list),subAdapter)
                    }
                }
            })
        }
    }

    /**
     * 更多操作弹窗
     */
    fun showBottomDialog(voiceId: Long) {
        val actions = arrayListOf<BottomAction>()

        actions.add(BottomAction(code = "Replace" ,tag = "重新录制本条语音"))
        actions.add(BottomAction(code = "delete" ,tag = "删除本条语音"))

        // Any open action sheet is closed before a new one is built.
        bottomDialog?.dismiss()

        bottomDialog = BottomActionDialog.create(bottomDialog,actions,object :
            BottomActionDialog.OnActionListener {
            override fun operate(action: BottomAction) {
                when(action.code) {
                    "Replace" -> {
                        // Passing the voiceId makes the record dialog re-record that clip instead
                        // of adding a new one.
                        requestPermission(voiceId)
                    }
                    "delete" -> {
                        // Deleting needs a second confirmation; the row is removed only when
                        // deleteVoiceResult reports success.
                        MyAlertDialog(this@QuickVoiceManagerActivity).showAlertWithOKAndCancel(
                            "确定删除本条快捷语音吗？",
                            MyAlertDialog.MyDialogCallback(onRight = {
                                mViewModel.deleteQuickVoice(voiceId)
                            }),
                            okText = "确定"
                        )
                    }
                }
            }
        })
        bottomDialog?.show(this,"BottomActionDialog")
    }

    fun switchAudio(index: Int,bean: QuickVoiceBean?) {
        if(bean == null)return

        val hashCode = bean.hashCode()
        //若是点击同一个的item
        if (hashCode == currentPlayItem?.hashCode()) {
            if (bean.play) {
                logger.info("此时操作的是同一个item的播放音频 pause")
                audioPlayerManager.pause()
            } else {
                logger.info("此时操作的是同一个item的播放音频 resume")
                audioPlayerManager.resume()
            }
            bean.play = !bean.play
        } else {
            //如果之前已经有正在播放的 需要重置
            currentPlayItem?.let { item ->
                item.currentPlayProcess = item.voiceLength
                currentPlayItem?.play = false
                logger.info("如果已经有播放 先前的播放重置=${subAdapter.data.indexOf(currentPlayItem)} currentPlayItem=${currentPlayItem?.hashCode()}")
                MixedHelper.safeNotifyItem(subAdapter.data.indexOf(currentPlayItem),findViewById(R.id.rv_sub_list),subAdapter)
            }

            audioPlayerManager.setNetPath(StringHelper.getOssAudioUrl(bean.voiceUrl))
            audioPlayerManager.start()

            bean.play = true
            currentPlayItem = bean
        }

        // Redraws the tapped row so its play state is shown.
        subAdapter.notifyItemChanged(index)
    }

    /**
     * 申请权限并录制语音
     * 传入voiceId时为重新录制该条语音
     */
    fun requestPermission(voiceId: Long? = null) {
        // Three outcomes: granted opens the record dialog, a denial that can still be asked again
        // only shows a toast, and a permanent denial tells the user to enable it in settings.
        PermissionUtils.requestPermissions(
            this, arrayOf(android.Manifest.permission.RECORD_AUDIO)
        ) { permission ->
            if (permission.granted) {
                logger("获取权限成功")
                // The current period bean is handed to the record dialog. A non-null voiceId marks
                // it as a re-record of that voice (add false); otherwise it is a new recording.
                // With no period at currentIndex, nothing opens.
                indexAdapter.getItemOrNull(currentIndex)?.let {
                    if (voiceId != null) {
                        it.voiceId = voiceId
                        it.add = false
                    }else{
                        it.add = true
                    }
                    recordDialog = QuickVoiceRecordFragment.newInstance(it)
                    recordDialog!!.show(supportFragmentManager,"QuickVoiceRecordFragment")
                }
            } else if (permission.shouldShowRequestPermissionRationale) {
                ToastUtils.show("权限无法获取")
            } else {
                logger("获取权限被永久拒绝")
                ToastUtils.show("无法获取到录音权限，请手动到设置中开启")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the player and the shared record manager when the screen goes away.
        audioPlayerManager.destroy()
        AudioRecordManager.destroy()
    }

    override fun showLoadState(state: NetState) {
        // LOADING, SUCCESS and both error types map to the state page; any other state leaves it
        // unchanged.
        when(state.state) {
            NetStateType.LOADING -> findViewById<StatePageView>(R.id.state_pager_view).showLoading()
            NetStateType.SUCCESS -> findViewById<StatePageView>(R.id.state_pager_view).showSuccess()
            NetStateType.ERROR, NetStateType.NETWORK_ERROR -> {
                findViewById<StatePageView>(R.id.state_pager_view).showError(btnClick = View.OnClickListener {
                    // Retry repeats the initial query, which refills both lists through the
                    // quickVoiceInfo observer.
                    mViewModel.queryInfo(QueryType.INIT)
                })
            }
            else -> {}
        }
    }
}
