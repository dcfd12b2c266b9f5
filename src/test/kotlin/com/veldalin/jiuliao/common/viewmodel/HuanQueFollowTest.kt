/*
 * Follows users through huanQueViewModel after StartFlow has prepared the app and signed in.
 * Because the model comes from HuanViewModelManager and is shared, signIn clears
 * userInfoStatusChange first. Each test then calls follow() and waits until that LiveData is set
 * again. It checks either the relation recorded in BackendStandIn.store or the refusal toast.
 */
package com.veldalin.jiuliao.common.viewmodel

import com.veldalin.jiuliao.backend.BackendStandIn
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.common.manager.HuanViewModelManager
import com.veldalin.jiuliao.common.utils.SessionUtils
import com.veldalin.jiuliao.start.StartFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/**
 * Following a user through the app's shared view model: the backend stand-in records the
 * relation and userInfoStatusChange tells the screens; an unknown user is refused.
 */
@RunWith(RobolectricTestRunner::class)
class HuanQueFollowTest {

    /**
     * A getter rather than a stored value, so every use reads whatever instance
     * HuanViewModelManager holds at that moment.
     */
    private val model get() = HuanViewModelManager.huanQueViewModel

    @Before
    fun signIn() {
        CommonInit.app = RuntimeEnvironment.getApplication()
        StartFlow.prepare()
        StartFlow.signIn()
        // Cleared so the waits below react only to the answer for this test's follow.
        model.userInfoStatusChange.value = null
    }

    @Test
    fun followIsRecordedByTheBackend() {
        model.follow(10003)

        StartFlow.waitUntil("the follow result") { model.userInfoStatusChange.value != null }
        // The follow flag comes back as the string "True", not as a boolean.
        assertEquals("True", model.userInfoStatusChange.value!!.requireT().follow)
        assertTrue(BackendStandIn.store.follows(SessionUtils.getUserId(), 10003))
    }

    @Test
    fun followOfAnUnknownUserIsRefused() {
        // The store has no user 99999, so the server refuses and its message is shown as a toast.
        model.follow(99999)

        StartFlow.waitUntil("the follow result") { model.userInfoStatusChange.value != null }
        assertFalse(model.userInfoStatusChange.value!!.isSuccess())
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast())
    }
}
