/*
 * Shows the user's status for several feature permissions and lets them apply for or open each
 * one. renderData fills each status label from mViewModel.userInfo and stores the raw status
 * string in the label's tag. The click handlers later read that tag back, and every action first
 * passes through checkReal, which uses the last loaded userInfo. A successful apply updates the
 * video-match label in place. The needRefresh flag makes onResume reload the info after the user
 * returns from publishing a video.
 */
package com.veldalin.jiuliao.ui.setting

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.jiuliao.R
import com.veldalin.jiuliao.common.base.BaseVMActivity
import com.veldalin.jiuliao.common.base.dialog.CommonNoticeDialogFragment
import com.veldalin.jiuliao.common.basic.NetState
import com.veldalin.jiuliao.common.bean.beans.UserAuthInfo
import com.veldalin.jiuliao.common.bean.forms.ApplyAuthForm
import com.veldalin.jiuliao.common.constant.WebUrlConstant
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.ui.web.WebActivity
import com.veldalin.jiuliao.common.utils.GlobalUtils
import com.veldalin.jiuliao.common.utils.ToastUtils
import com.veldalin.jiuliao.common.widgets.HeaderPageView
import com.veldalin.jiuliao.core.ui.publish.PublishVideoActivity
import com.veldalin.jiuliao.core.ui.record_voice.QuickVoiceManagerActivity

import org.jetbrains.anko.startActivity

class MyAuthorSetupActivity:BaseVMActivity<MyAuthorSetupViewModel>() {
    override fun getLayoutId(): Int = R.layout.act_my_author_setup
    override fun showLoadState(state: NetState) {
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        findViewById<HeaderPageView>(R.id.header_view).let {
            it.textTitle.text = "我的交友"
        }
        // Only successful results are rendered; a failed query leaves the labels and tags as they
        // were.
        mViewModel.userInfo.observe(this, Observer {
            if (it.isSuccess()){
                renderData(it.requireT())
            }
        })
        mViewModel.applyResult.observe(this, Observer {
            if (it.isSuccess()){
                ToastUtils.show("提交成功")
                // The result carries the applied type, so the video-match label switches to "Wait"
                // locally without calling queryInfo again.
                when(it.requireT()){
                    "VideoMatch" -> findViewById<TextView>(R.id.tv_video_match).let { setTxColor(it,"Wait") }
                    "TextChat" -> {

                    }
                }

            }
        })
        mViewModel.queryInfo()
    }
    private fun  renderData(info:UserAuthInfo){
        findViewById<TextView>(R.id.tv_video_match).let {
            setTxColor(it,info.videoMatchStatus)
        }
        findViewById<TextView>(R.id.tv_rcm).let {
            // The tv_rcm label is driven by videoChatStatus, not by a field named after the row.
            setTxColor(it,info.videoChatStatus)
        }
        // The quick-voice row is shown or hidden on every render, so a later refresh can also hide
        // it again.
        if (info.canQuickVoice){
            findViewById<RelativeLayout>(R.id.rl_quick_voice).show()
        }else{
            findViewById<RelativeLayout>(R.id.rl_quick_voice).hide()
        }
    }


    /**
     * The tag is set before the when, so the click handler sees the raw status even for values no
     * branch matches. Such values leave the text and color unchanged. For example, "Reject" and
     * the empty string both get the apply text in #AD61FE.
     */
    private fun setTxColor(tx:TextView,status:String){
        tx.tag = status
        when(status){
            "Pass" ->{
                tx.text = "已通过"
                tx.setTextColor(GlobalUtils.formatColor("#999999"))
            }"Wait" ->{
            tx.text = "审核中"
                tx.setTextColor(GlobalUtils.formatColor("#333333"))
        }
            "Reject","" ->{
            tx.text = "提交申请"
                tx.setTextColor(GlobalUtils.formatColor("#AD61FE"))
        }
        }
    }
    /**
     * 是否需要刷新权限
     */
    private var needRefresh =false
    override fun initEvents(rootView: View) {
        super.initEvents(rootView)
        findViewById<HeaderPageView>(R.id.header_view).let {
            it.imageViewBack.onClickNew { finish() }
        }
        findViewById<RelativeLayout>(R.id.rl_video_match).let {
            it.onClickNew {
                logger.info("视频")
                 // The tag stays null until the first successful render, so clicks before then do
                 // nothing. Only an empty or "Reject" status sends an apply; "Pass" and "Wait" are
                 // ignored after the check.
                 val tag = findViewById<TextView>(R.id.tv_video_match).tag as? String
                tag?.let {t->
                    checkReal {
                        if (t.isEmpty() || t== "Reject"){
                            mViewModel.apply(ApplyAuthForm("VideoMatch"))
                        }
                    }
                }
            }
        }
        findViewById<RelativeLayout>(R.id.rl_rcm).let {
            it.onClickNew {
                logger.info("推荐")
                checkReal {
                    // The flag is set before launching, so the next onResume after returning
                    // reloads the statuses.
                    needRefresh = true
                    startActivity<PublishVideoActivity>()
                }
            }
        }
        findViewById<RelativeLayout>(R.id.rl_rp).let {
            it.onClickNew {
                logger.info("红包")
                checkReal {
                    WebActivity.startWeb(this,WebUrlConstant.RED_PACKET_FLOW)
                }
            }
        }
        findViewById<RelativeLayout>(R.id.rl_quick_voice).let {
            it.onClickNew {
                logger.info("快捷语音")
                checkReal {
                    startActivity<QuickVoiceManagerActivity>()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (needRefresh){
            // The flag is cleared first, so later resumes do not query again until another publish
            // launch.
            needRefresh = false
            mViewModel.queryInfo()
        }
    }

    /**
     * 检查是否通过了实人验证
     */
    private fun checkReal(success:()->Unit){
        // This reads the cached LiveData value. If no info with a non-null t has loaded yet,
        // neither the success block nor the dialog runs.
        val data = mViewModel.userInfo.value?.t
        data?.let {
            // Both the head-real-people flag and the real-name flag must be true; if either is
            // false, the dialog is shown instead.
            if(it.headRealPeople && it.realName){
                success.invoke()
            }else{
                val dialog = CommonNoticeDialogFragment.create(
                    title = "提示",
                    content = "完成真人认证和实名认证才可申请该权限，是否前往认证？",
                    okText = "前往认证",
                    cancelText = "取消",
                    callback = CommonNoticeDialogFragment.Callback(
                        onOk = {
                            ARouter.getInstance().build("/realname/activity/RealCenterActivity")
                                    .navigation(this)
                        }
                    )
                )
                // The dialog's OK action routes to the real-name center; cancel only closes it.
                dialog.show(supportFragmentManager, "CommonDialogFragment")
            }
        }
    }
}
