/*
 * Updates EditInfoActivity after a head-picture change result arrives. On success it reloads the
 * 60x60 avatar from the view model's basicInfo and sets the real-person badge from the result's
 * headRealPeople flag. For business code 1303 it opens a dialog whose callback holds
 * UpdateHeadPicAction and ReplaceHeadAction, which reach the activity through this observer.
 */
package com.veldalin.jiuliao.core.ui.homepage

import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.base.dialog.MyAlertDialog
import com.veldalin.jiuliao.common.basic.ReactiveData
import com.veldalin.jiuliao.common.bean.beans.UserHeadChangeBean
import com.veldalin.jiuliao.common.suger.loadImage
import com.veldalin.jiuliao.common.utils.GlobalUtils
import com.veldalin.jiuliao.core.R

class UserHeadChangeObserver(val activity: EditInfoActivity) : Observer<ReactiveData<UserHeadChangeBean>> {
    override fun onChanged(result: ReactiveData<UserHeadChangeBean>?) {
        result?.apply {
            if (isSuccess()) {
                val data = activity.mEditInfoViewModel.basicInfo.value
                // A missing basicInfo or headPic loads an empty string rather than skipping the
                // load.
                val headPic = data?.headPic ?: ""
                activity.findViewById<SimpleDraweeView>(R.id.sdv_header).loadImage(headPic, 60f, 60f)
                val colorYellow = GlobalUtils.getColor(R.color.app_main)
                val colorGray = GlobalUtils.getColor(R.color.black_999)
                // Only the exact string "True" counts as verified; any other value shows "未认证" in
                // the app_main color.
                if (requireT().headRealPeople == "True") {
                    activity.findViewById<ImageView>(R.id.iv_real_people_status).isSelected = true
                    activity.findViewById<TextView>(R.id.tv_real_people_status).text = "已认证"
                    activity.findViewById<TextView>(R.id.tv_real_people_status).setTextColor(colorGray)
                } else {
                    activity.findViewById<ImageView>(R.id.iv_real_people_status).isSelected = false
                    activity.findViewById<TextView>(R.id.tv_real_people_status).text = "未认证"
                    activity.findViewById<TextView>(R.id.tv_real_people_status).setTextColor(colorYellow)
                }
            } else if (error?.busiCode == 1303) {
                val callback = MyAlertDialog.MyDialogCallback(
                        UpdateHeadPicAction(this@UserHeadChangeObserver), ReplaceHeadAction(this@UserHeadChangeObserver))

                MyAlertDialog(activity, false).showAlertWithOKAndCancel(
                        error?.busiMessage.toString(),
                        callback, "修改提示", "修改头像", "确定使用")
            }
            // Runs after success and after any error code, but not when result is null, so the
            // loading dialog stays open then.
            if (activity.mLoadingDialog.isShowing)
                activity.mLoadingDialog.dismiss()
        }
    }
}
