package com.veldalin.jiuliao.message

import android.os.Looper
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.veldalin.jiuliao.backend.CpClockHandlers
import com.veldalin.jiuliao.backend.MessageHandlers
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.message.viewmodel.LoverSpaceViewModel
import com.veldalin.jiuliao.start.StartFlow
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate

/**
 * The couple clock-in, from the lover space of a private chat once the space is open: opening the
 * clock-in card clocks me in for today, which the server records and the card shows.
 */
@RunWith(RobolectricTestRunner::class)
class CpClockInTest {

    @Before
    fun setUp() {
        CommonInit.app = RuntimeEnvironment.getApplication()
    }

    @Test
    fun clockInIsRecordedAndShown() {
        val me = MessageFlow.signInAndConnect().userId
        // The space opens when both give the opening gift (the gift panel): here the server's record is set.
        MessageHandlers.cpInvites[me to 10003L] = "Open"
        val chat = MessageFlow.openPrivateChat()
        StartFlow.tap(chat.findViewById(R.id.tv_lover_space))
        shadowOf(Looper.getMainLooper()).idle()
        val space = chat.supportFragmentManager.findFragmentByTag("LoverSpaceFragment") as DialogFragment
        val lover = ViewModelProvider(chat).get(LoverSpaceViewModel::class.java)
        StartFlow.waitUntil("the open space") { lover.cpStatusData.value == "Open" }
        StartFlow.tap(space.requireView().findViewById(R.id.iv_sign))
        shadowOf(Looper.getMainLooper()).idle()
        val card = space.childFragmentManager.findFragmentByTag("ClockInFragment") as DialogFragment
        StartFlow.waitUntil("the clock-in") { StartFlow.visibleTexts(card.requireView()).contains("连续打卡1天") }
        assertEquals("今日已打卡", ShadowToast.getTextOfLatestToast())
        assertEquals(setOf(LocalDate.now()), CpClockHandlers.clocks[me to 10003L])
    }
}
