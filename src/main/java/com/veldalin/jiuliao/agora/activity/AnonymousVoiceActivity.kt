/*
 * Drives one anonymous voice page from the shared anonymous voice view model. Each LiveData it
 * exposes is observed and redrawn here, and every button tap goes back to the view model. The page
 * is either an incoming invite (TYPE extra "CALLED") or a matching screen. showState maps the
 * state string (WAIT, MATCH, CONNECT, or null for a fresh invite) to the visible views and the
 * status line. A single RxJava ticker counts seconds for MATCH and CONNECT. It is replaced on
 * every state change and disposed with the page.
 */
package com.veldalin.jiuliao.agora.activity

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.veldalin.jiuliao.common.base.BaseActivity
import com.veldalin.jiuliao.common.helper.AppHelper
import com.veldalin.jiuliao.common.manager.HuanViewModelManager
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.viewmodel.openIdentify
import com.veldalin.jiuliao.common.viewmodel.startMatch
import com.veldalin.jiuliao.common.viewmodel.unveilIdentity
import com.veldalin.jiuliao.core.R
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_anonymous_voice.*

/**
 * 匿名语音页：TYPE 为 CALLED 时是收到的邀请（inviteUserId），可接受或拒绝；否则是匹配页，显示余额，
 * 开始（余额不够时打开快速充值）或取消匹配。接通（currentState 为 CONNECT）后可公开自己的身份、
 * 揭晓对方的身份、挂断；通话结束（voiceEndFlag）时关闭
 */
class AnonymousVoiceActivity : BaseActivity() {

    // This is the shared instance from HuanViewModelManager, not one created per page. Whatever it
    // holds when the page opens is what the observers below receive first.
    private val mViewModel = HuanViewModelManager.mAnonymousVoiceViewModel

    private var called = false

    private var inviteUserId = 0L

    /** 每秒刷新匹配或通话的秒数 */
    private var ticker: Disposable? = null

    override fun getLayoutId(): Int = R.layout.activity_anonymous_voice

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // Any TYPE other than exactly "CALLED", including a missing extra, opens the matching
        // screen. inviteUserId falls back to 0 when the extra is absent.
        called = intent.getStringExtra("TYPE") == "CALLED"
        inviteUserId = intent.getLongExtra("inviteUserId", 0L)
        // 视图模型是全局的：上一次通话留下的结束标记与身份不带进这一次
        mViewModel.voiceEndFlag.value = false
        mViewModel.showMineInfoData.value = null
        mViewModel.unveilIdentityData.value = null
        mViewModel.currentState.observe(this, Observer { showState(it) })
        mViewModel.checkBeansData.observe(this, Observer {
            textVoiceBeans.text = getString(R.string.anonymous_voice_beans, it.beans)
        })
        mViewModel.showMineInfoData.observe(this, Observer {
            textMineInfo.text = it?.let { user -> getString(R.string.anonymous_voice_mine, user.nickname) }
        })
        mViewModel.unveilIdentityData.observe(this, Observer {
            textOtherInfo.text = it?.let { user -> getString(R.string.anonymous_voice_other, user.nickname) }
        })
        mViewModel.voiceEndFlag.observe(this, Observer {
            // Setting WAIT before finish leaves the shared view model idle for the next page that
            // uses it.
            if (it == true) {
                mViewModel.changeCurrentState("WAIT")
                finish()
            }
        })
        // An invite draws itself with showState(null) and leaves currentState alone. The matching
        // screen resets the state to WAIT and then queries the basic data.
        if (called) {
            showState(null)
        } else {
            mViewModel.changeCurrentState("WAIT")
            mViewModel.queryBasicData()
        }
    }

    override fun initEvents(rootView: View) {
        textVoiceAccept.onClickNew { mViewModel.acceptInvite(inviteUserId) }
        textVoiceReject.onClickNew { mViewModel.rejectInvite(inviteUserId) }
        textStartMatch.onClickNew {
            // Only the exact string "True" counts as enough. With no balance loaded yet (null),
            // the quick recharge dialog opens instead of a match.
            if (mViewModel.checkBeansData.value?.hasEnoughBeans != "True") {
                AppHelper.openQuickRechargeDialog(0)
                return@onClickNew
            }
            // Resetting the stored time makes a new match count from 0 instead of resuming the
            // last one. MATCH is set before startMatch is called.
            mViewModel.mMatchStartTime = 0
            mViewModel.changeCurrentState("MATCH")
            mViewModel.startMatch()
        }
        textCancelMatch.onClickNew { mViewModel.cancelMatchVoice() }
        textOpenIdentity.onClickNew { mViewModel.openIdentify() }
        textUnveil.onClickNew { mViewModel.unveilIdentity() }
        textVoiceHangUp.onClickNew { mViewModel.hangUpVoice() }
    }

    private fun showState(state: String?) {
        // invited and talking never hold at once, because CONNECT switches an invite to the talk
        // layout. Example: called with state WAIT shows the invite layout and no start button,
        // since the start and cancel buttons need !called.
        val invited = called && state != "CONNECT"
        val talking = state == "CONNECT"
        layoutInvite.visibility = if (invited) View.VISIBLE else View.GONE
        textVoiceBeans.visibility = if (called) View.GONE else View.VISIBLE
        textStartMatch.visibility = if (!called && state == "WAIT") View.VISIBLE else View.GONE
        textCancelMatch.visibility = if (!called && state == "MATCH") View.VISIBLE else View.GONE
        layoutTalk.visibility = if (talking) View.VISIBLE else View.GONE
        // The previous ticker is disposed on every redraw, so at most one timer writes to
        // textVoiceState. The WAIT and invite texts are static.
        ticker?.dispose()
        when {
            invited -> textVoiceState.setText(R.string.anonymous_voice_invited)
            // The match counter resumes from mMatchStartTime and writes each tick back, so a
            // redraw while still matching continues the count. The talk counter always starts at
            // 0.
            state == "MATCH" -> countUp(R.string.anonymous_voice_matching, mViewModel.mMatchStartTime) { mViewModel.mMatchStartTime = it }
            talking -> countUp(R.string.anonymous_voice_talking, 0L)
            else -> textVoiceState.setText(R.string.anonymous_voice_wait)
        }
    }

    private fun countUp(textId: Int, start: Long, onTick: (Long) -> Unit = {}) {
        textVoiceState.text = getString(textId, start.toInt())
        // The start value shows at once. Observable.interval first emits 0 after one second, so
        // with start 5 the text reads 5, then 6, 7 and so on (start + tick + 1).
        ticker = Observable.interval(1, 1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
            val seconds = start + it + 1
            onTick(seconds)
            textVoiceState.text = getString(textId, seconds.toInt())
        }
    }

    override fun onViewDestroy() {
        // Observable.interval keeps running on its scheduler until disposed, so it is stopped
        // together with the page.
        ticker?.dispose()
    }
}
