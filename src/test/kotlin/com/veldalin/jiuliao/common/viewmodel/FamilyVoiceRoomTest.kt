package com.veldalin.jiuliao.common.viewmodel

import android.os.Looper
import com.veldalin.jiuliao.backend.VoiceRoomHandlers
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.common.manager.HuanViewModelManager
import com.veldalin.jiuliao.common.utils.SessionUtils
import com.veldalin.jiuliao.start.StartFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The family voice room of the shared view model: a member opens it (the backend stand-in puts
 * them on the first mic and familyLiveInfo holds the room), then quit() leaves it.
 */
@RunWith(RobolectricTestRunner::class)
class FamilyVoiceRoomTest {

    @Before
    fun signIn() {
        CommonInit.app = RuntimeEnvironment.getApplication()
        StartFlow.prepare()
        StartFlow.signIn()
    }

    @Test
    fun openThenQuitTheVoiceRoom() {
        val model = HuanViewModelManager.familyVoiceRoomViewModel
        model.familyId = 31

        model.familyCreateLiveRoom("周末一起聊", "Chat", 4)

        StartFlow.waitUntil("the voice room") { model.voiceRoomStartResult.value != null }
        assertTrue(model.voiceRoomStartResult.value!!.isSuccess())
        assertEquals("晚风小筑", model.familyLiveInfo.value!!.familyName)
        assertEquals(listOf(SessionUtils.getUserId()), VoiceRoomHandlers.rooms[31L])

        model.quit()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(model.familyLiveInfo.value)
    }
}
