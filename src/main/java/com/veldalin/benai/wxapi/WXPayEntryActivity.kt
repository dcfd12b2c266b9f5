/*
 * Handles WeChat SDK payment callbacks: each intent that starts or reaches this activity goes to
 * the app-wide WeChat API, which calls back onResp. The response is passed to the view model, and
 * the activity closes when that model's finish flag becomes true.
 */
package com.veldalin.benai.wxapi

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.jiuliao.app.HuanQueApp
import com.veldalin.jiuliao.viewmodel.WechatViewModel
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

class WXPayEntryActivity : AppCompatActivity(), IWXAPIEventHandler {
    private val mViewModel: WechatViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        prepareViewModel()
        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent pointing at the newest callback intent rather than the one
        // that created the activity.
        setIntent(intent)
        handleIntent(intent)
    }

    private fun handleIntent(intent: Intent) {
        // With no WeChat API instance the ?. call does nothing, so no callback ever reaches
        // onResp.
        HuanQueApp.wxApi?.handleIntent(intent, this)
    }

    private fun prepareViewModel() {
        mViewModel.finish.observe(this) {
            if (it)
                finish()
        }
    }

    override fun onReq(resp: BaseReq) {
    }

    override fun onResp(resp: BaseResp) {
        mViewModel.onPayEntryResp(resp)
    }

    override fun onBackPressed() {
        // Back opens the recharge center route before this screen closes.
        ARouter.getInstance().build("/core/activity/RechargeCenterActivity").navigation()
        finish()
    }
}
