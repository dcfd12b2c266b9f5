/*
 * Loads one user's home info by id and shows the avatar and nickname in a centered dialog.
 * newInstance stores the id in the arguments, and initViews reads it back and starts the request
 * in the fragment's lifecycleScope, which cancels the request when the fragment is destroyed.
 */
package com.veldalin.jiuliao.ui.dialog

import android.os.Bundle
import android.view.Gravity

import androidx.lifecycle.lifecycleScope

import com.veldalin.jiuliao.R
import com.veldalin.jiuliao.common.base.BaseDialogFragment
import com.veldalin.jiuliao.common.bean.forms.UserIdForm
import com.veldalin.jiuliao.common.constant.IntentParamKey
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.UserService
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.loadImage
import com.veldalin.jiuliao.common.suger.logger
import com.veldalin.jiuliao.common.suger.onClickNew
import kotlinx.android.synthetic.main.dialog_user_card.*
import kotlinx.coroutines.launch

/**
 * The card of a user that an H5 page handed over (its id stored as h5MUid): avatar and nickname
 * from the user's home info.
 */
class UserCardDialogFragment : BaseDialogFragment() {
    companion object {
        fun newInstance(userId: Long): UserCardDialogFragment {
            val bundle = Bundle()
            bundle.putLong(IntentParamKey.USER_ID.name, userId)
            return UserCardDialogFragment().apply { arguments = bundle }
        }
    }

    override fun getLayoutId() = R.layout.dialog_user_card

    override fun configDialog() {
        setDialogSize(Gravity.CENTER, 30)
    }

    override fun initViews() {
        // If there are no arguments, or the key is missing, the id falls back to 0 and the request
        // is still sent.
        val userId = arguments?.getLong(IntentParamKey.USER_ID.name) ?: 0L
        iv_card_close.onClickNew { dismiss() }
        lifecycleScope.launch {
            try {
                val info = Requests.create(UserService::class.java).homeInfo(UserIdForm(userId)).dataConvert()
                sdv_card_header.loadImage(info.headPic, 80f, 80f)
                tv_card_nickname.text = info.nickname
            } catch (e: Exception) {
                // Failures are only logged. The avatar and nickname stay unset, while the close
                // button still works.
                logger("用户名片加载失败：$e")
            }
        }
    }
}
