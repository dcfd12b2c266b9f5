package com.veldalin.jiuliao.common.net

import com.veldalin.jiuliao.backend.BackendStandIn
import com.veldalin.jiuliao.common.basic.ResponseError
import com.veldalin.jiuliao.common.bean.beans.HomeFilterData
import com.veldalin.jiuliao.common.database.table.Session
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.common.net.services.HomeService
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.utils.SessionUtils
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Requests → HomeService → the backend stand-in, signed in as a seeded user.
 */
@RunWith(RobolectricTestRunner::class)
class RequestsTest {

    private lateinit var service: HomeService

    @Before
    fun signIn() {
        CommonInit.app = RuntimeEnvironment.getApplication()
        CommonInit.baseUrl = BackendStandIn.start(0)
        val user = BackendStandIn.store.user(10003)
        SessionUtils.currentSession = Session(sessionId = BackendStandIn.store.newSession(user), userId = user.userId)
        service = Requests.create(HomeService::class.java)
    }

    @Test
    fun savedSearchConfigIsReadBack() = runBlocking {
        service.saveSearchConfig(HomeFilterData(maxAge = 30, minAge = 22)).dataConvert()

        val root = service.searchConfig()

        assertTrue(root.isSuccess())
        assertEquals(22, root.data!!.minAge)
        assertEquals(30, root.data!!.maxAge)
    }

    @Test
    fun errorAnswerReachesCallerAsResponseError() = runBlocking {
        try {
            service.saveSearchConfig(HomeFilterData(maxAge = 20, minAge = 40)).dataConvert()
            fail("an error answer must not convert")
        } catch (e: ResponseError) {
            assertEquals(1000, e.busiCode)
            assertEquals("年龄范围不正确", e.busiMessage)
        }
    }
}
