/*
 * Builds a face-verification screen with numbered instructions, two phrases shown in red, an
 * example image and a submit button that requires an agreement checkbox. If the box is not ticked,
 * submit opens a dialog; choosing agree ticks the box and clicks submit again, so the same handler
 * runs a second time. Once the box is ticked, submit looks up a verification service through
 * ARouter on first use and starts it. The service's callback posts the status on EventBus and
 * shows a toast. The service is kept in a field so that onDestroy can release it.
 */
package com.veldalin.jiuliao.realname

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.R
import com.veldalin.jiuliao.common.base.BaseActivity
import com.veldalin.jiuliao.common.base.dialog.MyAlertDialog
import com.veldalin.jiuliao.common.bean.events.RHVerifyResult
import com.veldalin.jiuliao.common.constant.Agreement
import com.veldalin.jiuliao.common.helper.AppHelper
import com.veldalin.jiuliao.common.interfaces.routerservice.IRealNameService
import com.veldalin.jiuliao.common.interfaces.routerservice.RealNameCallback
import com.veldalin.jiuliao.common.suger.loadImageNoResize
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.suger.setBoldPercent
import com.veldalin.jiuliao.common.utils.GlobalUtils
import com.veldalin.jiuliao.common.utils.StatusBarUtil
import com.veldalin.jiuliao.common.utils.ToastUtils
import org.greenrobot.eventbus.EventBus

class RealHeadActivity : BaseActivity() {
    /**
     * Null until the first ticked submit. If the router result is not an IRealNameService, the
     * safe cast leaves it null, that submit does nothing, and the lookup is tried again on the
     * next click.
     */
    var mRealNameService: IRealNameService? = null
    override fun getLayoutId(): Int = R.layout.activity_realhead

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        StatusBarUtil.setTransparent(this)

        val ivBack = findViewById<ImageView>(R.id.ivback)
        val param = ivBack.layoutParams as ConstraintLayout.LayoutParams
        // Moves the back button down by the status bar height so the transparent status bar set
        // above does not overlap it.
        param.topMargin = StatusBarUtil.getStatusBarHeight(this)
        val tvDeclareTitle = findViewById<TextView>(R.id.tvDeclareTitle)
        tvDeclareTitle.setBoldPercent()
        val btnCommit = findViewById<TextView>(R.id.btnCommit)
        btnCommit.setBoldPercent()

        val txt =
            "1. 请确保头像是你本人照片 \n2.请露出正脸，并按照要求进行认证 \n3.人脸识别仅用于认证，官方将对此严格保密"
        val txtSpannable = SpannableString(txt)
        // indexOf returns the first match, or -1 if the phrase is absent. If txt is edited so a
        // phrase is missing, setSpan gets a negative start and throws.
        val idx1 = txt.indexOf("本人照片")
        val idx2 = txt.indexOf("露出正脸")
        val red1 = ForegroundColorSpan(GlobalUtils.formatColor("#FF3B30"))
        // A second span object is needed because setting the same span instance again only moves
        // its range, so one shared object would colour just the second phrase.
        val red2 = ForegroundColorSpan(GlobalUtils.formatColor("#FF3B30"))
        txtSpannable.setSpan(red1, idx1, idx1 + "本人照片".length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        txtSpannable.setSpan(red2, idx2, idx2 + "露出正脸".length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.tv_dsc).text = txtSpannable
        val sdv = findViewById<SimpleDraweeView>(R.id.sdv_pic_dsc)
        sdv.loadImageNoResize("config/app/jl_realHead_example.png")
        ivBack.onClickNew {
            finish()
        }
        btnCommit.onClickNew {
            var ischeck = false
            // The image's selected state is the only record of agreement; the click listener at
            // the end of initViews toggles it.
            findViewById<ImageView>(R.id.iv_agreement_check).let {
                ischeck = it.isSelected
            }

            if (!ischeck) {
                val content = "请阅读并同意《真人实名认证协议》"
                val clickSpannable = SpannableStringBuilder(content)
                AppHelper.updateTextColorAndClick(
                    sb = clickSpannable,
                    content = content,
                    condition = "《真人实名认证协议》",
                    address = Agreement.realNameAgreement,
                    activity = this
                )
                // The right button (agree) sets the checkbox selected and then calls performClick
                // on submit, so this handler runs again and passes the check. The dialog links
                // realNameAgreement, while the text below the button links realHeadAgreement.
                MyAlertDialog(this).showAlertCustomWithSpannable(
                    content = clickSpannable,
                    callback = MyAlertDialog.MyDialogCallback(
                        onRight = {
                            findViewById<ImageView>(R.id.iv_agreement_check).isSelected = true
                            findViewById<TextView>(R.id.btnCommit).performClick()
                        }
                    ),
                    okText = "同意",
                    noText = "不同意"
                )
                return@onClickNew
            }
            // The service is looked up lazily and reused for later submits.
            if (mRealNameService == null) {
                mRealNameService =
                    ARouter.getInstance().build("/realname/service/RealNameService").navigation() as? IRealNameService
            }
            mRealNameService?.startRealHead(
                this,
                object : RealNameCallback {
                    override fun onCallback(status: String, des: String, percent: Int?) {
                        // Posted for every status, including ones the when below does not handle.
                        EventBus.getDefault().post(RHVerifyResult(status))
                        // Any other status gets no toast. Only success closes the screen; cancel,
                        // fail and error leave it open so the user can retry.
                        when (status) {
                            "success" -> {
                                ToastUtils.show(des)
                                finish()
                                return
                            }
                            "cancel" -> {
                                // For example, a cancel with an empty description shows the
                                // default "cancelled" text.
                                ToastUtils.show(if (des.isNotEmpty()) des else "认证取消")
                                return
                            }
                            "fail", "error" -> {
                                ToastUtils.show(des)
                                return
                            }
                        }
                    }
                }
            )
        }

        val tvRealHeadPact = findViewById<TextView>(R.id.tv_real_head_pact)
        val sthClick = "我已阅读并同意腾讯采集我的面部信息并与头像对比，详见 《真人实名认证协议》"
        val clickSpannable = SpannableStringBuilder(sthClick)
        AppHelper.updateTextColorAndClick(
            sb = clickSpannable,
            content = sthClick,
            condition = "《真人实名认证协议》",
            address = Agreement.realHeadAgreement,
            activity = this
        )
        // Without LinkMovementMethod, the clickable span added by updateTextColorAndClick would
        // not respond to taps.
        tvRealHeadPact.movementMethod = LinkMovementMethod.getInstance()
        tvRealHeadPact.text = clickSpannable
        findViewById<ImageView>(R.id.iv_agreement_check).onClickNew {
            it.isSelected = !it.isSelected
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // If submit never looked up the service, the field is null and release is skipped.
        mRealNameService?.release()
    }
}
