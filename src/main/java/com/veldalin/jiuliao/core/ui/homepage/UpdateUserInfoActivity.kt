/*
 * Provides a one-field profile editor that subclasses specialise with a title and a form builder.
 * The initial text arrives in the CONTENT intent extra. Save trims the text and asks the subclass
 * to wrap it in a form. It sends the form through UserService.updateUserInfo in the activity's
 * lifecycle scope. On success it posts that same form on EventBus and closes the screen. On
 * failure it shows a toast and keeps the screen open.
 */
package com.veldalin.jiuliao.core.ui.homepage

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.veldalin.jiuliao.common.base.BaseActivity
import com.veldalin.jiuliao.common.basic.ResponseError
import com.veldalin.jiuliao.common.bean.forms.UpdateUserInfoForm
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.UserService
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.utils.ToastUtils
import com.veldalin.jiuliao.core.R
import kotlinx.android.synthetic.main.act_update_user_info.*
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * 修改一项资料（昵称、个性签名），保存后通知编辑资料页
 */
abstract class UpdateUserInfoActivity : BaseActivity() {

    companion object {
        /**
         * Intent extra key that the subclasses' newInstance helpers use for the current value.
         */
        const val CONTENT = "Content"
    }

    /** 标题，输入框提示为"请输入"加标题 */
    abstract val itemName: String

    /** 保存的表单 */
    abstract fun form(content: String): UpdateUserInfoForm

    override fun getLayoutId() = R.layout.act_update_user_info

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        header_page.textTitle.text = itemName
        header_page.textOperation.text = "保存"
        header_page.textOperation.show()
        et_content.hint = "请输入$itemName"
        // A missing extra starts the field empty.
        et_content.setText(intent.getStringExtra(CONTENT) ?: "")
    }

    override fun initEvents(rootView: View) {
        super.initEvents(rootView)
        header_page.imageViewBack.onClickNew { finish() }
        header_page.textOperation.onClickNew {
            // The trimmed text, which may be empty, is what the subclass wraps into the form.
            val form = form(et_content.text.toString().trim())
            lifecycleScope.launch {
                try {
                    Requests.create(UserService::class.java).updateUserInfo(form).dataConvert()
                    // Listeners receive the exact form that was sent, so they can read which field
                    // changed.
                    EventBus.getDefault().post(form)
                    finish()
                } catch (e: ResponseError) {
                    ToastUtils.show(e.busiMessage)
                } catch (e: Exception) {
                    ToastUtils.show("网络异常")
                }
            }
        }
    }
}
