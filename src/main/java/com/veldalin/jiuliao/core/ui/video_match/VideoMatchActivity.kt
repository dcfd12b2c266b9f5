/*
 * Runs the video quick-match page on the view model taken from HuanViewModelManager. Opening the
 * page starts a match unless one is already running. A failed apply result closes the page with
 * the server message, and a successful one marks the match as started. matchTTl drives the status
 * text, and once a started match stops, which shows as a null ttl while isMatching is false, the
 * page closes itself.
 */
package com.veldalin.jiuliao.core.ui.video_match

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.veldalin.jiuliao.common.base.BaseActivity
import com.veldalin.jiuliao.common.manager.HuanViewModelManager
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.utils.ToastUtils
import com.veldalin.jiuliao.core.R
import kotlinx.android.synthetic.main.activity_video_match.*

/**
 * 视频速配页：打开即开始匹配，显示匹配状态，可取消匹配
 */
class VideoMatchActivity : BaseActivity() {

    private val mViewModel = HuanViewModelManager.videoMatchViewModel

    /** 本页的匹配已开始：之后视图模型不再匹配（匹配成功、超时）时关闭 */
    private var started = mViewModel.isMatching

    override fun getLayoutId(): Int = R.layout.activity_video_match

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        mViewModel.applyResult.observe(this, Observer {
            // LiveData replays its current value to each new observer, and the isNew() check
            // decides whether such a value is acted on.
            if (it == null || !it.isNew()) return@Observer
            // 申请失败时提示原因并关闭
            if (!it.isSuccess()) {
                it.error?.busiMessage?.let { msg -> ToastUtils.show(msg) }
                finish()
            } else started = true
        })
        mViewModel.matchTTl.observe(this, Observer {
            // A null ttl before the match has started, or while the view model still reports
            // matching, falls through and shows the plain matching text.
            if (it == null && started && !mViewModel.isMatching) {
                finish()
                return@Observer
            }
            textMatchState.text = if (it == null) getString(R.string.video_match_matching)
            else getString(R.string.video_match_matching_ttl, it.toInt())
        })
        // If the page is reopened during a running match, this skips a second start, and started
        // is already true from its initializer.
        if (!mViewModel.isMatching) mViewModel.startMatch()
    }

    override fun initEvents(rootView: View) {
        textMatchCancel.onClickNew {
            // closeMatch runs first, so the shared view model stops matching even though this page
            // is gone.
            mViewModel.closeMatch()
            finish()
        }
    }
}
