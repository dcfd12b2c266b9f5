/*
 * Shows a dialog with a user's contact ID, either masked with a coin price or revealed with a
 * linked anti-fraud notice. All state comes from the activity-scoped HomePageViewModel. initViews
 * wires the buttons once, and onStart/onStop add and remove the LiveData observers. A payment
 * result is turned into a revealed wxInfoData value. That value flows back through the wxInfoData
 * observer into showViewByData.
 */
package com.veldalin.jiuliao.core.ui.homepage

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.veldalin.jiuliao.common.base.BaseDialogFragment
import com.veldalin.jiuliao.common.bean.beans.PayWXResult
import com.veldalin.jiuliao.common.bean.beans.UserWXInfo
import com.veldalin.jiuliao.common.constant.WebUrlConstant
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.ui.web.WebActivity
import com.veldalin.jiuliao.common.utils.GlobalUtils
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.viewmodel.HomePageViewModel
import com.veldalin.jiuliao.core.viewmodel.payForWechat
import kotlinx.coroutines.launch

class UserWxInfoFragment : BaseDialogFragment() {

    companion object {
        fun newInstance(): UserWxInfoFragment {
            return UserWxInfoFragment()
        }
    }

    /**
     * Scoped to the host activity, so the host and other fragments see the same wxInfoData,
     * payWXResultData, balance and actionData.
     */
    private val mHomePageViewModel by activityViewModels<HomePageViewModel>()

    override fun getLayoutId(): Int {
        return R.layout.fragment_user_wx_info
    }

    override fun initViews() {
        requireView().findViewById<TextView>(R.id.tv_cancel).onClickNew {
            dismiss()
        }
        requireView().findViewById<ImageView>(R.id.iv_close).onClickNew {
            this.dismiss()
        }
        requireView().findViewById<View>(R.id.view_action).onClickNew {
            // If no info has arrived yet, the tap does nothing.
            mHomePageViewModel.wxInfoData.value?.let {
                // The flag is a string and must equal "True" exactly, matching the case-sensitive
                // check in showViewByData.
                if (it.canSee == "True") {
                    GlobalUtils.copyToSharePlate(requireContext(), it.wechat, "复制 成功")
                    GlobalUtils.openOtherApp("com.tencent.mm",requireActivity())
                } else {
                    // A missing balance counts as 0, so with needBeans 100 no payment starts.
                    val current = mHomePageViewModel.balance.value ?: 0L
                    // With balance 150 and needBeans 100, payment is launched in viewModelScope,
                    // so it keeps running if this dialog is dismissed. When balance is below
                    // needBeans, this tap does nothing here.
                    if (current >= it.needBeans) {
                        //钱够 请求服务器支付
                        mHomePageViewModel.viewModelScope.launch { mHomePageViewModel.payForWechat() }
                    }
                }
            }
        }
    }

    override fun configDialog() {
        setDialogSize(17,45, ViewGroup.LayoutParams.WRAP_CONTENT)

    }

    /**
     * Observers are registered on every start, which is why onStop removes them; without that,
     * each restart would stack another copy.
     */
    override fun onStart() {
        super.onStart()
        initViewModel()
    }

    override fun onStop() {
        super.onStop()
        mHomePageViewModel.wxInfoData.removeObservers(this)
        mHomePageViewModel.payWXResultData.removeObservers(this)
        mHomePageViewModel.balance.removeObservers(this)
    }

    private fun initViewModel() {
        // Null values are skipped, so clearing wxInfoData never touches the views.
        mHomePageViewModel.wxInfoData.observe(this, Observer {
            it?.apply {
                showViewByData(it)
            }
        })

        // LiveData replays its latest value to new observers. Resetting payWXResultData to null
        // after handling keeps the next onStart from treating the same payment as new.
        mHomePageViewModel.payWXResultData.observe(this, Observer<PayWXResult> {
            //刷新全部数据
            it?.apply {
                val info = UserWXInfo()
                info.beans = beans
                info.canSee = "True"
                info.needBeans = 0L
                info.wechat = wechat
                // Setting this triggers the wxInfoData observer above, which redraws the dialog in
                // its revealed state with needBeans 0.
                mHomePageViewModel.wxInfoData.value = info

                //自己再清空
                mHomePageViewModel.payWXResultData.value = null
            }
        })


        mHomePageViewModel.balance.observe(this, Observer {

        })
    }

    /**
     * Every view is set in both branches, so switching from masked to revealed, or back, leaves no
     * stale text or visibility.
     */
    private fun showViewByData(info: UserWXInfo) {
        if (info.canSee == "True") {
            requireView().findViewById<TextView>(R.id.tv_wx_num).text = info.wechat
            requireView().findViewById<TextView>(R.id.tv_price).hide()
            requireView().findViewById<TextView>(R.id.tv_price_bottom).hide()
            requireView().findViewById<TextView>(R.id.tv_action).text = "复制并打开微信"
            val string = getString(R.string.app_anti_fraud_rule)
            val content =
                "安全中心提醒您：加微信后，涉及金钱相关内容，请保持高度警惕，谨防被骗！${string}如遇诈骗，快速举报。平台内聊天，安全有保障。"
            // Both offsets come from indexOf on the assembled text, so each span covers the first
            // occurrence of its phrase.
            val fistIndex = content.indexOf(string)
            val reportIndex = content.indexOf("快速举报")
            val span = SpannableStringBuilder(content)
            val colorSpan = ForegroundColorSpan(GlobalUtils.getColor(R.color.click_blue))
            span.setSpan(
                colorSpan,
                fistIndex,
                fistIndex + string.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // The 4 is the length of "快速举报", so this span covers exactly those four characters.
            span.setSpan(
                ForegroundColorSpan(GlobalUtils.getColor(R.color.click_blue)),
                reportIndex,
                reportIndex + 4,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // Opens the anti-fraud web page; underline is forced on after the default link styling
            // is applied.
            val securityRuleFeatureHit = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    WebActivity.startWeb(requireActivity(), WebUrlConstant.ANTI_FRAUD)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = true
                }
            }
            val report = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // Reporting goes through the shared view model so the host can act on
                    // ACTION_REPORT after this dialog dismisses itself.
                    mHomePageViewModel.actionData.value = HomePageViewModel.ACTION_REPORT
                    dismiss()
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = true
                }
            }
            // Without LinkMovementMethod, the TextView would not route taps to the ClickableSpans
            // set below.
            requireView().findViewById<TextView>(R.id.tv_attention).movementMethod =
                LinkMovementMethod.getInstance()

            span.setSpan(
                securityRuleFeatureHit,
                fistIndex,
                fistIndex + string.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            span.setSpan(
                report,
                reportIndex,
                reportIndex + 4,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            requireView().findViewById<TextView>(R.id.tv_attention).text = span
        } else {
            // The masked state shows a fixed-length mask, not the real ID, and puts the price from
            // needBeans in both price fields.
            requireView().findViewById<TextView>(R.id.tv_wx_num).text = "*********"
            requireView().findViewById<TextView>(R.id.tv_price).show()
            requireView().findViewById<TextView>(R.id.tv_price_bottom).show()
            requireView().findViewById<TextView>(R.id.tv_price).text =
                "${info.needBeans}金币"
            requireView().findViewById<TextView>(R.id.tv_price_bottom).text =
                "${info.needBeans}金币"
            requireView().findViewById<TextView>(R.id.tv_action).text = "立即查看"
            requireView().findViewById<TextView>(R.id.tv_attention).text = "查看TA的微信号"
        }
    }
}
