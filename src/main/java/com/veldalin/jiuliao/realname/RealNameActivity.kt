/*
 * Checks the entered name and ID number, then asks RealNameViewModel for face-verification
 * parameters. The faceParams observer either runs FaceCheck or goes straight to a result query,
 * and the realNameResult observer reports the outcome with a toast and an event.
 */
package com.veldalin.jiuliao.realname

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.veldalin.jiuliao.R
import com.veldalin.jiuliao.common.base.BaseActivity
import com.veldalin.jiuliao.common.bean.events.RPVerifyResult
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.utils.ToastUtils
import com.veldalin.jiuliao.common.utils.VerificationUtils
import com.veldalin.jiuliao.facecheck.FaceCheck
import kotlinx.android.synthetic.main.activity_real_name.*
import org.greenrobot.eventbus.EventBus

/**
 * 实名认证，路由 /realname/activity/RealNameActivity：填写姓名和身份证号，服务端给出核身参数，
 * 人脸核身后向服务端查询结果；结果以 RPVerifyResult 发出，认证成功后关闭页面
 */
class RealNameActivity : BaseActivity() {

    private val mViewModel: RealNameViewModel by viewModels()

    override fun getLayoutId(): Int = R.layout.activity_real_name

    override fun setHeader() {
        header_page.initHeaderView(titleTxt = "实名认证")
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        mViewModel.faceParams.observe(this, Observer { params ->
            // need 为 false 时服务端已有结论，直接查询结果
            if (!params.need) {
                mViewModel.queryResult()
                return@Observer
            }
            // FaceCheck reports a status string. Only "success" leads to the server-side query;
            // any other status is shown and posted as it is, and the page stays open so the user
            // can submit again.
            FaceCheck.start(params.faceId, params.orderNo) { status, des ->
                if (status == "success") {
                    mViewModel.queryResult()
                } else {
                    ToastUtils.show(des)
                    EventBus.getDefault().post(RPVerifyResult(status))
                }
            }
        })
        mViewModel.realNameResult.observe(this, Observer {
            if (it.result) {
                ToastUtils.show("实名认证成功")
                EventBus.getDefault().post(RPVerifyResult("success"))
                finish()
            } else {
                ToastUtils.show("实名认证未通过")
                // After a failed result the page stays open; only a successful result finishes it.
                EventBus.getDefault().post(RPVerifyResult("fail"))
            }
        })
    }

    override fun initEvents(rootView: View) {
        header_page.imageViewBack.onClickNew { finish() }
        tv_commit.onClickNew {
            // Both inputs are trimmed before they are checked, so a name made only of spaces
            // counts as empty and spaces around the ID number do not fail the format check.
            val name = et_real_name.text.toString().trim()
            val idCardNo = et_id_card.text.toString().trim()
            if (name.isEmpty()) {
                ToastUtils.show("请输入真实姓名")
                return@onClickNew
            }
            if (!VerificationUtils.matcherIdCardNo(idCardNo)) {
                ToastUtils.show("请输入正确的身份证号")
                return@onClickNew
            }
            mViewModel.applyRealName(name, idCardNo)
        }
    }
}
