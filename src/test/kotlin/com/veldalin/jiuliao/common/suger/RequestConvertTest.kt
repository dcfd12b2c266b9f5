/*
 * Follows a request from NearbyFilterModel through to its LiveData results against the server that
 * BackendStandIn.start(0) returns. signIn points the app at that server and installs a session for
 * user 10003, and it does both before the model is built. Each test then calls a model method and
 * polls the main looper through await() until the expected LiveData holds a value. One test covers
 * a successful query with its load state, the other a refused save with its error code and toast.
 */
package com.veldalin.jiuliao.common.suger

import android.os.Looper
import androidx.lifecycle.LiveData
import com.veldalin.jiuliao.backend.BackendStandIn
import com.veldalin.jiuliao.common.basic.NetStateType
import com.veldalin.jiuliao.common.basic.QueryType
import com.veldalin.jiuliao.common.bean.beans.HomeFilterData
import com.veldalin.jiuliao.common.database.table.Session
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.common.utils.SessionUtils
import com.veldalin.jiuliao.core.ui.main.eldhome.NearbyFilterModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * request → Root → ReactiveData / NetState, through NearbyFilterModel against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class RequestConvertTest {

    private lateinit var model: NearbyFilterModel

    @Before
    fun signIn() {
        CommonInit.app = RuntimeEnvironment.getApplication()
        // Set before NearbyFilterModel is created, so its requests go to the server just started.
        CommonInit.baseUrl = BackendStandIn.start(0)
        val user = BackendStandIn.store.user(10003)
        // A new server session for user 10003 becomes the current session, so the model's requests
        // are made as a signed-in user.
        SessionUtils.currentSession = Session(sessionId = BackendStandIn.store.newSession(user), userId = user.userId)
        model = NearbyFilterModel()
    }

    @Test
    fun initQueryGivesDataAndSuccessState() {
        model.searchConfig(QueryType.INIT)

        val result = await(model.infoData) { it != null }!!
        assertTrue(result.isSuccess())
        // Only the shape of the returned range is checked: the maximum age is not below the
        // minimum.
        assertTrue(result.requireT().maxAge >= result.requireT().minAge)
        assertEquals(NetStateType.SUCCESS, await(model.loadState) { it?.state == NetStateType.SUCCESS }!!.state)
    }

    @Test
    fun refusedSaveGivesErrorAndToast() {
        // Minimum 40 above maximum 20 is an inverted range. The server answers with business code
        // 1000 and a message that the app shows as a toast.
        model.saveConfig(HomeFilterData(maxAge = 20, minAge = 40))

        val result = await(model.saveResult) { it != null }!!
        assertEquals(NetStateType.ERROR, result.state)
        assertEquals(1000, result.error!!.busiCode)
        assertEquals("年龄范围不正确", ShadowToast.getTextOfLatestToast())
    }

    /** Runs the main looper until [data] holds a value that [done] accepts. */
    private fun <T> await(data: LiveData<T>, done: (T?) -> Boolean): T? {
        val deadline = System.currentTimeMillis() + 10_000
        // Fails with IllegalStateException after 10 s. Sleeping 10 ms between drains lets the
        // background request finish while the main looper delivers posted values.
        while (!done(data.value)) {
            check(System.currentTimeMillis() < deadline) { "no answer from the backend stand-in" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return data.value
    }
}
