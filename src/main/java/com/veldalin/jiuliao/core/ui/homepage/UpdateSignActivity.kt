/*
 * Edits the personal signature by filling the shared single-field editor's form with a mySign-only
 * UpdateUserInfoForm.
 */
package com.veldalin.jiuliao.core.ui.homepage

import android.app.Activity
import android.content.Intent
import com.veldalin.jiuliao.common.bean.forms.UpdateUserInfoForm

/**
 * 修改个性签名，保存后通知编辑资料页
 */
class UpdateSignActivity : UpdateUserInfoActivity() {

    companion object {
        fun newInstance(act: Activity, content: String) {
            act.startActivity(Intent(act, UpdateSignActivity::class.java).putExtra(CONTENT, content))
        }
    }

    override val itemName = "个性签名"

    /**
     * Only mySign is passed, so the other form fields keep their defaults.
     */
    override fun form(content: String) = UpdateUserInfoForm(mySign = content)
}
