/*
 * Checks the quick-match popup on the main page: the server pushes a match, the popup appears
 * under its class-name tag with its countdown text, and tapping reply sends the quick chat and
 * closes the popup. The PUAI flavour is set for the test and put back to BENAI afterwards, because
 * the flavour is a shared static that would otherwise carry into later tests.
 */
package com.veldalin.jiuliao.call

import android.view.View
import androidx.fragment.app.DialogFragment
import com.veldalin.jiuliao.R
import com.veldalin.jiuliao.backend.BackendStandIn
import com.veldalin.jiuliao.backend.FateQuickMatchHandlers
import com.veldalin.jiuliao.common.constant.AppPackageType
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.common.manager.ActivitiesManager
import com.veldalin.jiuliao.message.MessageFlow
import com.veldalin.jiuliao.start.StartFlow
import com.veldalin.jiuliao.ui.dialog.FateQuickMatchFragment
import com.veldalin.jiuliao.ui.main.A1PAMainActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Fate quick match on the PA main page: the server's FateQuickMatch push opens
 * /app/fragment/FateQuickMatchFragment with the matched user, the quick chat and its countdown;
 * replying sends the quick chat with the match's fateId, which answers the match.
 */
@RunWith(RobolectricTestRunner::class)
class FateQuickMatchTest {

    @Before
    fun setUp() {
        CommonInit.app = RuntimeEnvironment.getApplication()
        ActivitiesManager.INSTANCE.init(RuntimeEnvironment.getApplication())
        // The main page used here is the one for the PUAI flavour, so the flavour is set before
        // anything launches.
        CommonInit.appFlavor = AppPackageType.PUAI
    }

    @After
    fun tearDown() {
        // Restores BENAI and destroys launched screens so neither the flavour nor the activities
        // carry into the next test.
        CommonInit.appFlavor = AppPackageType.BENAI
        StartFlow.destroyLaunched()
    }

    @Test
    fun replyingSendsTheQuickChat() {
        MessageFlow.signInAndConnect()
        val main = StartFlow.launch(A1PAMainActivity::class.java)
        // The returned match record is polled below to see whether it was replied to.
        val fate = FateQuickMatchHandlers.push(10001L, 10003L, 60)
        var popup: DialogFragment? = null
        StartFlow.waitUntil("the quick match") {
            popup = main.supportFragmentManager.findFragmentByTag(FateQuickMatchFragment::class.java.name) as? DialogFragment
            // The popup counts only once its countdown text shows, so the later text checks run
            // after its content is bound.
            popup?.view?.let { StartFlow.visibleTexts(it).any { text -> text.endsWith("秒内回复") } } == true
        }
        assertTrue(StartFlow.visibleTexts(popup!!.requireView()).containsAll(listOf("山川", "你好，山川")))

        StartFlow.tap(popup!!.requireView().findViewById<View>(R.id.tv_fate_reply))
        // The reply is awaited on the match record before the chat store is checked for the sent
        // message.
        StartFlow.waitUntil("the reply") { fate.replied }
        assertTrue(BackendStandIn.store.chatMessages.any { it.from == 10001L && it.to == 10003L && it.content == "你好，山川" })
        // The popup closes only after the reply, so its removal is awaited last.
        StartFlow.waitUntil("the popup to close") { !popup!!.isAdded }
    }
}
