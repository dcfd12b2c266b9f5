/*
 * Receives WeChat SDK callbacks by passing the launching or re-delivered intent to the shared
 * HuanQueApp.wxApi, which calls back into onReq or onResp. A successful SendAuth response posts
 * its code on the default EventBus. Every response then closes the activity.
 */
package com.veldalin.benai.wxapi

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.veldalin.jiuliao.app.HuanQueApp
import com.veldalin.jiuliao.common.bean.events.WeiXinCodeEvent
import org.greenrobot.eventbus.EventBus

/**
 * Receiver for WeChat login callbacks: an authorized login's code goes to the login page as a
 * WeiXinCodeEvent, then this closes.
 */
class WXEntryActivity : AppCompatActivity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        HuanQueApp.wxApi?.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent() pointing at the latest callback rather than the one that
        // first launched this instance.
        setIntent(intent)
        HuanQueApp.wxApi?.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {
    }

    override fun onResp(resp: BaseResp) {
        // Failed or cancelled logins and non-login responses post nothing. The page still closes
        // below.
        if (resp is SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            EventBus.getDefault().post(WeiXinCodeEvent(resp.code))
        }
        finish()
    }
}
