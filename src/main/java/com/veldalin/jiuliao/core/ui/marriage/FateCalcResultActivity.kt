/*
 * Shows the outcome of a fate calculation passed in through the intent and turns it into a chat
 * picture message. initViews reads the FateCalculateResult, fills the two avatars, the index, the
 * love text and the two horizontal lists, and, when a friend is present, stores sender and target
 * details on the shared send-message view model. renderData then waits 800 ms, snapshots the top
 * result area to a bitmap, writes it to a cache file on an IO thread and sends its path as a
 * picture message. Closing the screen is also held back 800 ms before it reports result code 99.
 */
package com.veldalin.jiuliao.core.ui.marriage

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.veldalin.jiuliao.common.base.BaseActivity
import com.veldalin.jiuliao.common.bean.beans.FateCalculateResult
import com.veldalin.jiuliao.common.bean.beans.FateTaEvaluate
import com.veldalin.jiuliao.common.bean.beans.RoomUserChatExtra
import com.veldalin.jiuliao.common.bean.beans.TargetUserObj
import com.veldalin.jiuliao.common.constant.IntentParamKey
import com.veldalin.jiuliao.common.helper.AppHelper
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.common.manager.HuanViewModelManager
import com.veldalin.jiuliao.common.suger.dp2px
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.loadImage
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.utils.FileUtils
import com.veldalin.jiuliao.common.utils.GlobalUtils
import com.veldalin.jiuliao.common.utils.ScreenUtils
import com.veldalin.jiuliao.common.utils.SessionUtils
import com.veldalin.jiuliao.common.utils.StatusBarUtil
import com.veldalin.jiuliao.common.utils.bitmap.BitmapUtil
import com.veldalin.jiuliao.core.R
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.UUID
import kotlinx.android.synthetic.main.activity_fate_calc_result.*
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class FateCalcResultActivity : BaseActivity() {

    /**
     * Null when the intent carries no bean, in which case nothing is rendered and every click
     * handler that needs it does nothing.
     */
    private var result: FateCalculateResult? = null

    /**
     * Shared instance from HuanViewModelManager; the chat extra assigned in initViews stays on it
     * and is in place before the delayed picture send.
     */
    private val mCommonSendMsgViewModel = HuanViewModelManager.commonSendMsgViewModel

    override fun getLayoutId() = R.layout.activity_fate_calc_result

    override fun setHeader() {
        // Makes the header a transparent overlay with a white back icon and no title, pushed below
        // the status bar by its height.
        pagerHeader.imageViewBack.setImageResource(R.mipmap.icon_back_white_01)
        pagerHeader.textTitle.hide()
        pagerHeader.background = null
        StatusBarUtil.setTransparent(this, false)
        (pagerHeader.layoutParams as ConstraintLayout.LayoutParams).topMargin = StatusBarUtil.getStatusBarHeight(this)
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        result = intent.getParcelableExtra(IntentParamKey.BEAN.name)
        result?.let {
            renderData(it)
            val user = it.user
            val friend = it.friendUser
            if (friend != null) {
                // Both lists scroll horizontally, and their adapters and layout managers are
                // attached only when a friend user exists.
                rv_evaluate.adapter = resultAdapter1
                rv_evaluate.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
                rv_common.adapter = resultAdapter2
                rv_common.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
                // Sender fields come from the result's user, while userId is the logged-in session
                // user.
                val uc = RoomUserChatExtra()
                uc.headPic = user.headPic
                uc.headFrame = user.headFrame
                uc.senderId = user.userId
                uc.userId = SessionUtils.getUserId()
                uc.nickname = user.nickname
                uc.nickColor = user.nickColor
                uc.sex = user.sex
                uc.userType = user.userType
                uc.extraAttribute = user.extraAttribute
                // Target fields mirror the friend, with the stranger flag turned into a string by
                // GlobalUtils.
                val to = TargetUserObj()
                to.headPic = friend.headPic
                to.headFrame = friend.headFrame
                to.nickname = friend.nickname
                to.nickColor = friend.nickColor
                to.meetStatus = friend.meetStatus
                to.userId = friend.userId
                to.stranger = GlobalUtils.getStrangerString(friend.isStranger)
                to.userType = friend.userType
                to.strangerToOther = friend.strangerToOther
                uc.targetUserObj = to
                mCommonSendMsgViewModel.mRoomUserChatExtra = uc
            }
        }
    }

    override fun initEvents(rootView: View) {
        pagerHeader.imageViewBack.onClickNew {
            finish()
        }
        iv_start.onClickNew {
            // Opens a private conversation with the friend, passing id, nickname and avatar under
            // the keys the route reads.
            result?.friendUser?.let { friend ->
                val bundle = Bundle()
                bundle.putLong("TargetUserId", friend.userId)
                bundle.putString("NICKNAME", friend.nickname)
                bundle.putString("HeaderPic", friend.headPic)
                ARouter.getInstance().build("/message/activity/PrivateConversationActivity").with(bundle).navigation()
            }
        }
        tv_share.onClickNew {
            // The postcard is built every time, but navigation happens only when a result exists.
            val postcard = ARouter.getInstance().build("/core/activity/FateResultShareActivity")
            result?.let {
                postcard.withParcelable(IntentParamKey.BEAN.name, it).navigation()
            }
        }
        sdv_head_02.onClickNew {
            result?.friendUser?.let { friend ->
                AppHelper.openTouch("OtherHomePage", friend.userId.toString())
            }
        }
    }

    override fun finish() {
        // Every close is deferred 800 ms on the top view's handler, then result code 99 is set
        // before the real finish.
        ct_top_bg.postDelayed({
            setResult(99)
            super.finish()
        }, 800)
    }

    private fun renderData(info: FateCalculateResult) {
        sdv_head_01.loadImage(info.user.headPic)
        // Falls back to an empty string when there is no friend.
        sdv_head_02.loadImage(info.friendUser?.headPic ?: "")
        tv_mating_index.text = info.marriageIndex
        tv_mating_word.text = info.loveText
        resultAdapter1.setList(info.taEvaluateList)
        resultAdapter2.setList(info.commonList)
        // The coroutine runs in lifecycleScope, so it is cancelled if the activity is destroyed
        // during the 800 ms wait that lets the header draw the new data before it is captured.
        lifecycleScope.launch {
            delay(800)
            captureAndSendMessage()
        }
    }

    private val resultAdapter1: BaseQuickAdapter<FateTaEvaluate, BaseViewHolder> by lazy {
        ResultAdapter()
    }

    private val resultAdapter2: BaseQuickAdapter<FateTaEvaluate, BaseViewHolder> by lazy {
        ResultAdapter()
    }

    /**
     * 截取顶部结果图并作为图片消息发送
     */
    private fun captureAndSendMessage() {
        // A random UUID file name under cache/fate keeps each capture from overwriting an earlier
        // one.
        val savePath = "${FileUtils.getCachePath(CommonInit.getInstance().getContext())}/fate/" + UUID.randomUUID().toString()
        // The bitmap is taken on the main thread because it reads the view, and only the file
        // write moves to the IO scheduler.
        val bm = BitmapUtil.viewConversionBitmap(ct_top_bg)
        //需要在异步线程中处理耗时操作
        Observable.just(bm)
            .observeOn(Schedulers.io())
            .map { bitmap ->
                FileUtils.bitmap2File(bitmap, savePath, this)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ file ->
                file?.let {
                    //发送图片消息
                    mCommonSendMsgViewModel.sendPictureMessage(it.path, "MarriageResult")
                }
            }, {
                // A failed file write skips the send.
            })
    }

    class ResultAdapter : BaseQuickAdapter<FateTaEvaluate, BaseViewHolder>(R.layout.item_calc_result_detail) {

        /**
         * Fits three cells across the screen after 80 dp of margins: a 1080 px wide screen at 3x
         * density gives (1080 − 240) / 3 = 280 px.
         */
        private var itemWidth = ((ScreenUtils.getScreenWidthFloat() - dp2px(80)) / 3).toInt()

        override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            val holder = super.onCreateDefViewHolder(parent, viewType)
            // The width is applied once per created holder, and only if the layout has
            // ct_container.
            holder.getViewOrNull<ConstraintLayout>(R.id.ct_container)?.layoutParams?.width = itemWidth
            return holder
        }

        override fun convert(helper: BaseViewHolder, item: FateTaEvaluate) {
            // Hides the divider after the last item so the row ends without a trailing line.
            helper.setVisible(R.id.view_line, helper.adapterPosition != data.size - 1)
            // Removes the full-width colon, so a type such as "性格：" shows as "性格".
            helper.setText(R.id.tv_type, item.resultType.replace("：", ""))
                .setText(R.id.tv_calc_result_content, item.resultDesc)
        }
    }


}
