package com.veldalin.jiuliao.common.base.dialog

import android.app.Activity
import android.view.View
import com.veldalin.jiuliao.common.R
import com.veldalin.jiuliao.common.base.AppBaseDialog

/**
 * 加载中的转圈弹框，点外侧和返回键不关闭
 */
class LoadingDialog(activity: Activity) : AppBaseDialog(activity, false, R.style.FwaDialog) {

    override fun getLayoutId(): Int = R.layout.dialog_loading

    override fun initView() {
    }

    override fun initData() {
    }

    override fun initEvents() {
    }

    override fun onClick(v: View) {
    }

    fun showDialog() {
        show()
    }
}
