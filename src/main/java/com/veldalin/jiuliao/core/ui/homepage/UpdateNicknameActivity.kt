/*
 * Edits the nickname by filling the shared single-field editor's form with a nickname-only
 * UpdateUserInfoForm.
 */
package com.veldalin.jiuliao.core.ui.homepage

import android.app.Activity
import android.content.Intent
import com.veldalin.jiuliao.common.bean.forms.UpdateUserInfoForm

/**
 * 修改昵称，保存后通知编辑资料页
 */
class UpdateNicknameActivity : UpdateUserInfoActivity() {

    companion object {
        fun newInstance(act: Activity, content: String) {
            act.startActivity(Intent(act, UpdateNicknameActivity::class.java).putExtra(CONTENT, content))
        }
    }

    override val itemName = "昵称"

    /**
     * Only nickname is passed, so the other form fields keep their defaults.
     */
    override fun form(content: String) = UpdateUserInfoForm(nickname = content)
}
