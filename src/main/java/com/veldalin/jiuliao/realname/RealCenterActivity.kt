/*
 * Shows the user's real-person and real-name verification status, each with a button that is
 * enabled only while that verification is still pending. On setup, initViews gets the real-name
 * routing service, wires both buttons, registers the observer and requests the current status from
 * the view model. Each status result sets the enabled state and label of both buttons. A
 * verification-success event received over EventBus triggers a fresh status query. The service is
 * released when the screen is destroyed.
 */
package com.veldalin.jiuliao.realname

import android.os.Bundle
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer

import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.jiuliao.R
import com.veldalin.jiuliao.common.base.BaseVMActivity
import com.veldalin.jiuliao.common.base.dialog.MyAlertDialog
import com.veldalin.jiuliao.common.basic.NetState
import com.veldalin.jiuliao.common.basic.ResponseError
import com.veldalin.jiuliao.common.bean.events.RHVerifyResult
import com.veldalin.jiuliao.common.bean.events.RPVerifyResult
import com.veldalin.jiuliao.common.interfaces.routerservice.IRealNameService
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.suger.setBoldPercent
import com.veldalin.jiuliao.common.utils.SessionUtils
import com.veldalin.jiuliao.common.utils.StatusBarUtil
import kotlinx.android.synthetic.main.activity_real_center.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RealCenterActivity : BaseVMActivity<RealCenterViewModel>() {
    override fun getLayoutId(): Int = R.layout.activity_real_center

    /**
     * Load states are ignored, so the screen shows no loading or network-error feedback.
     */
    override fun showLoadState(state: NetState) {

    }

    override fun isNeedStatusSelf(): Boolean = true

    /**
     * Registration is what lets receiveRP and receiveRH receive verification results.
     */
    override fun isRegisterEventBus(): Boolean = true

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        StatusBarUtil.setTransparent(this)
        // The status bar is made transparent, so the back button is moved down by the status-bar
        // height to keep it out from under the bar.
        val layoutParams = ivback.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.topMargin = StatusBarUtil.getStatusBarHeight(this)
        tvTitle.setBoldPercent()
        tv_real_name_title.setBoldPercent()
        tv_real_man_title.setBoldPercent()
        // The safe cast gives null if the route does not resolve to an IRealNameService, and the
        // real-person button then does nothing.
        mRealNameService =
            ARouter.getInstance().build("/realname/service/RealNameService")
                .navigation() as? IRealNameService


        ivback.onClickNew {
            finish()
        }

        // Any value other than exactly "Male", including null or empty, gets the female icons.
        if (SessionUtils.getSex() == "Male") {
            iv_title_real_man.setImageResource(R.mipmap.icon_title_real_man_male)
            iv_title_real_name.setImageResource(R.mipmap.icon_title_real_name_male)
        } else {
            iv_title_real_man.setImageResource(R.mipmap.icon_title_real_man_female)
            iv_title_real_name.setImageResource(R.mipmap.icon_title_real_name_female)
        }
        //真人认证
        btn_real_man.onClickNew {
            mRealNameService?.checkRealHead {
                // Only a ResponseError with busiCode 1301 is handled here: it shows a dialog whose
                // confirm button opens profile editing; all other results are ignored.
                if (it is ResponseError && it.busiCode == 1301) {
                    MyAlertDialog(this@RealCenterActivity, false).showAlertWithOKAndCancel(
                        it.busiMessage.toString(),
                        MyAlertDialog.MyDialogCallback(onRight = {
                            //跳转编辑个人资料
                            ARouter.getInstance().build("/core/activity/EditInfoActivity")
                                .navigation()
                        }), "修改提示", "修改头像", "取消"
                    )
                }
            }

        }
        //实名认证
        btn_real_name.onClickNew {
            ARouter.getInstance().build("/realname/activity/RealNameActivity")
                .navigation()
        }

        initViewModel()
        mViewModel.queryInfo()
    }

    //服务
    private var mRealNameService: IRealNameService? = null


    fun initViewModel() {

        // Failed results change nothing, so the buttons keep their layout defaults. For example,
        // hasRealPeople = true gives a disabled button labelled "已认证".
        mViewModel.centerInfo.observe(this, Observer {
            if (it.isSuccess()) {
                //是否有真人
                btn_real_man.isEnabled =//可以认证
                    !it.requireT().hasRealPeople
                if (it.requireT().hasRealPeople) {//已完成
                    btn_real_man.text = "已认证"
                } else {//去认证
                    btn_real_man.text = "立即认证"
                }
                //是否已经实名
                btn_real_name.isEnabled =//可以实名认证
                    !it.requireT().hasRealName
                if (it.requireT().hasRealName) {
                    //已经认证
                    btn_real_name.text = "已认证"
                } else {
                    //可以认证
                    btn_real_name.text = "立即认证"
                }
            }
        })
    }

    /**
     * Only a result of exactly "success" triggers a re-query; the main thread is used because the
     * result ends up changing views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveRP(event: RPVerifyResult) {
        if (event.result == "success") {
            //实名认证成功，刷新认证状态
            mViewModel.queryInfo()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveRH(event: RHVerifyResult) {
        if (event.result == "success") {
            //真人认证成功，刷新认证状态
            mViewModel.queryInfo()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The service field is nullable, so release is skipped when the service was never
        // obtained.
        mRealNameService?.release()
    }
}
