package com.veldalin.jiuliao.payset

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.veldalin.jiuliao.common.bean.events.WeiXinCodeEvent
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.withdraw.WithdrawActivity
import com.veldalin.jiuliao.start.StartFlow
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import com.tencent.mmkv.MMKV
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The withdraw screen (WithdrawActivity by its Intent): its history from the backend stand-in, and
 * the account that a WeChat authorization (WXEntryActivity's WeiXinCodeEvent) sets.
 */
@RunWith(RobolectricTestRunner::class)
class WithdrawTest {

    @Before
    fun setUp() {
        CommonInit.app = RuntimeEnvironment.getApplication()
        MMKV.initialize(RuntimeEnvironment.getApplication())
        StartFlow.prepare()
        StartFlow.signIn("13900000015")
    }

    @Test
    fun historyAndAuthorizedAccountShow() {
        val activity = StartFlow.launch(WithdrawActivity::class.java)
        StartFlow.waitUntil("the history") { activity.findViewById<View>(R.id.tv_withdraw_empty).visibility == View.VISIBLE }
        EventBus.getDefault().post(WeiXinCodeEvent("code-1"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("收款账户：微信", activity.findViewById<TextView>(R.id.tv_withdraw_account).text.toString())
    }
}
