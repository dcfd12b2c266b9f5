/*
 * Screen for editing the user's WeChat ID. newInstance passes the current ID, a phone number and
 * hint text as intent extras, and the edited ID is submitted through UpdateWeChatViewModel. The
 * save button is enabled only at six or more characters, and the click handler checks the length
 * again. With no current ID but a known phone number, a confirm fragment opens; when
 * dialogSaveFlag turns true, the phone number held in phoneNumData is put in the field and
 * submitted. The screen closes once updateResult reports true.
 */
package com.veldalin.jiuliao.core.ui.homepage

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.activity.viewModels
import androidx.lifecycle.Observer

import com.veldalin.jiuliao.common.base.BaseActivity
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.utils.ForceUtils
import com.veldalin.jiuliao.common.utils.ToastUtils
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.viewmodel.UpdateWeChatViewModel
import kotlinx.android.synthetic.main.act_update_we_chat.*

/**
 *
 * 编辑微信号
 *  */
class UpdateWeChatActivity : BaseActivity() {

    companion object {
        const val AttentionContent = "AttentionContent"//提示文字
        const val WXNum = "WXNum"//当前微信号
        const val Mobile = "Mobile"//手机号

        /**
         * @param wxNum 当前微信号
         * @param mobile 手机号
         * @param attentionContent 提示文字
         */
        fun newInstance(act: Activity, wxNum: String, attentionContent: String, mobile: String) {
            val intent = Intent(act, UpdateWeChatActivity::class.java)
            intent.putExtra(WXNum, wxNum)
            intent.putExtra(Mobile, mobile)
            intent.putExtra(AttentionContent, attentionContent)
            // If activityMatch rejects the intent, nothing starts and the caller gets no signal.
            if (ForceUtils.activityMatch(intent)) {
                act.startActivity(intent)
            }
        }

    }

    private val mViewModel: UpdateWeChatViewModel by viewModels()

    override fun getLayoutId() = R.layout.act_update_we_chat

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // Missing extras become empty strings, so the checks below treat absent and blank values
        // the same.
        val attentionContent = intent?.getStringExtra(AttentionContent) ?: ""
        val wxNum = intent?.getStringExtra(WXNum) ?: ""
        val mobile = intent?.getStringExtra(Mobile) ?: ""
        tv_attetnion.text = attentionContent
        header_page.textTitle.text = "微信号"
        header_page.textOperation.show()
        header_page.textOperation.setBackgroundResource(R.drawable.sel_operation_save_edit)
        header_page.textOperation.setTextColor(Color.WHITE)
        // Save starts disabled; only the text watcher in initEvents turns it on.
        header_page.textOperation.isEnabled = false
        et_wx.setText(wxNum)
        // Observers are attached before the confirm dialog can open, so its save result is
        // handled.
        initViewModel()
        // Example: an empty wxNum with a non-empty mobile opens the dialog; any existing wxNum
        // skips it.
        if(wxNum.isEmpty()&&mobile.isNotEmpty()){
            mViewModel.phoneNumData.value=mobile
            val fragment=EditWxConfirmPhoneFragment()
            fragment.show(supportFragmentManager,"EditWxConfirmPhoneFragment")
        }
    }

    override fun initEvents(rootView: View) {
        super.initEvents(rootView)
        header_page.imageViewBack.onClickNew(){
            finish()
        }
        header_page.textOperation.onClickNew(){
            val wx=et_wx.text.toString()
            if(wx.isEmpty()){
                ToastUtils.show("请输入微信号")
                return@onClickNew
            }
            // Matches the watcher's threshold: five characters are rejected and six pass.
            if(wx.length<6){
                ToastUtils.show("请输入正确的微信号")
                return@onClickNew
            }
            mViewModel.updateWX(wx)
        }
        et_wx.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                // A null Editable counts as length 0, which keeps save disabled.
                val length=s?.length ?:0
                header_page.textOperation.isEnabled=length>=6
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })
    }

    private fun initViewModel() {
        //微信号更新完毕
        mViewModel.updateResult.observe(this, Observer {
            // Comparing with true also covers a null value, which does not close the screen.
            if (it == true) {
                finish()
            }
        })
        //确认弹窗保存后，用手机号作为微信号更新
        mViewModel.dialogSaveFlag.observe(this, Observer {
            if(it==true){
                // The phone number is submitted directly, without the empty and length checks of
                // the save click.
                mViewModel.phoneNumData.value?.apply {
                    et_wx.setText(this)
                    mViewModel.updateWX(this)
                }
            }
        })
    }
}
