/*
 * Handles a click by reading the latest user info from the fragment's view model. A notice dialog
 * is shown only when that result succeeded and the avatar is flagged as not real-person.
 * Confirming it resolves the real-name service through ARouter and runs its head check. A
 * ResponseError with REAL_HEAD_ERROR opens an alert whose right button launches EditInfoActivity;
 * any other result is ignored here.
 */
package com.veldalin.jiuliao.ui.main

import android.app.Activity
import android.content.Intent
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.jiuliao.R
import com.veldalin.jiuliao.common.base.dialog.CommonNoticeDialogFragment
import com.veldalin.jiuliao.common.base.dialog.MyAlertDialog
import com.veldalin.jiuliao.common.basic.ResponseError
import com.veldalin.jiuliao.common.constant.ErrorCodes
import com.veldalin.jiuliao.common.interfaces.routerservice.IRealNameService
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.utils.ForceUtils
import com.veldalin.jiuliao.core.ui.homepage.EditInfoActivity
import kotlin.jvm.internal.Lambda

/**
 * Offers real-person photo verification when the user's avatar is not yet verified;
 * busiCode 1301 from the check asks the user to change the avatar.
 */
internal class RealPhotoAuthClick(private val mineFragment:MineFragment):Lambda<Unit>(1),Function1<View,Unit> {
    override fun invoke(view: View) {
        mineFragment.mViewModel.userInfo.value.run {
            // headRealPeople must be exactly false. A null value, a failed result or a null flag
            // all leave the click without effect.
            if (this?.isSuccess() == true && this?.t?.userBasic?.headRealPeople == false) {
                // The dialog is built from the fragment's commonDialogFragment and shown under the
                // tag "CommonDialogFragment".
                CommonNoticeDialogFragment.create(mineFragment.commonDialogFragment,
                    "真人照片认证",
                    "通过人脸识别技术确认照片为真人将获得认证标识，提高交友机会哦",
                    null,
                    R.mipmap.bg_dialog_real_auth,
                    "去认证",
                    "取消", callback = CommonNoticeDialogFragment.Callback(onOk = {
                        val instance = ARouter.getInstance().build("/realname/service/RealNameService").navigation()
                        (instance as? IRealNameService)?.checkRealHead {
                            // If the route does not resolve to an IRealNameService, the safe cast
                            // gives null and checkRealHead is never called.
                            if (it is ResponseError && it.busiCode == ErrorCodes.REAL_HEAD_ERROR) {
                                MyAlertDialog(mineFragment.requireActivity() as Activity, false).showAlertWithOKAndCancel(
                                        it.busiMessage.toString(), MyAlertDialog.MyDialogCallback(onRight = {
                                    Intent(mineFragment.requireActivity(), EditInfoActivity::class.java).apply {
                                        // EditInfoActivity is started only when
                                        // ForceUtils.activityMatch accepts the intent; otherwise
                                        // the tap does nothing.
                                        if (ForceUtils.activityMatch(this)) {
                                            mineFragment.startActivity(this)
                                        }
                                    }
                                }), "修改提示", "修改头像", "取消")
                            }
                        }
                    })
                ).show(mineFragment.requireActivity(), "CommonDialogFragment")
            }
        }
    }
}
