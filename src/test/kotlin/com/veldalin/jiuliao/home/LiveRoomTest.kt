/*
 * Drives PlayerViewModel directly after MessageFlow has signed in and connected to IM, with
 * BackendStandIn.store as the record of who is in each room. entered() builds a model, enters a
 * room, and waits for both the login data and a true login state. Tests then send, switch or
 * leave. They check the store's viewer sets, the room chat history read back through RongIMClient,
 * and the model's LiveData.
 */
package com.veldalin.jiuliao.home

import com.veldalin.jiuliao.backend.BackendStandIn
import com.veldalin.jiuliao.core.ui.live.PlayerViewModel
import com.veldalin.jiuliao.message.MessageFlow
import com.veldalin.jiuliao.start.StartFlow
import io.rong.imlib.IRongCallback
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Message
import io.rong.message.TextMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The live room as PlayerViewModel runs it (the tree holds no room screen): enter, public
 * messages over the IM stand-in's chat room (one that the backend keeps to its sender shown only
 * locally), switch, leave, and a room that doesn't exist.
 */
@RunWith(RobolectricTestRunner::class)
class LiveRoomTest {

    /**
     * My user id from the sign-in, compared against each room's viewer set.
     */
    private var me = 0L

    @Before
    fun setUp() {
        me = MessageFlow.signInAndConnect().userId
    }

    /**
     * A room with no entry in roomViewers gives an empty set through orEmpty.
     */
    private fun viewers(room: Long): Set<Long> = BackendStandIn.store.roomViewers[room].orEmpty()

    private fun entered(room: Long): PlayerViewModel {
        val model = PlayerViewModel()
        model.enterRoom(room)
        // Waits for the login data and for loginState to be true; either one alone is not taken as
        // entered.
        StartFlow.waitUntil("the room") { model.loginSuccessData.value != null && model.loginState.value == true }
        return model
    }

    /** The messages of the room's chat that the IM stand-in holds. */
    private fun roomHistory(room: String): List<Message> {
        var history: List<Message>? = null
        // Reads up to 10 messages from the start of the room's chat, oldest first; an error gives
        // an empty history.
        RongIMClient.getInstance().getChatroomHistoryMessages(room, 0, 10, RongIMClient.TimestampOrder.RC_TIMESTAMP_ASC,
            object : IRongCallback.IChatRoomHistoryMessageCallback {
                override fun onSuccess(messages: MutableList<Message>?, syncTime: Long) { history = messages.orEmpty() }
                override fun onError(code: RongIMClient.ErrorCode?) { history = emptyList() }
            })
        StartFlow.waitUntil("the room history") { history != null }
        return history!!
    }

    @Test
    fun enterShowsTheAnchorAndCountsMeIn() {
        val model = entered(10002)
        assertEquals("青柠", model.baseData.value!!.programName)
        assertEquals("青柠", model.loginSuccessData.value!!.anchor!!.programName)
        assertTrue(me in viewers(10002))
        // The online count the model shows must equal the store's viewer count, me included.
        assertEquals(viewers(10002).size, model.loginSuccessData.value!!.onlineUserNum)
    }

    @Test
    fun publicMessageGoesToTheRoomChat() {
        val model = entered(10003)
        // A value arriving in addCustomMsgData is taken as the send being done; mMessageSending
        // must then read false.
        model.sendMessage("大家晚上好")
        StartFlow.waitUntil("the message") { model.addCustomMsgData.value != null }
        // The room chat's id is the room number as a string, and its history must hold only this
        // message.
        assertEquals(listOf("大家晚上好"), roomHistory("10003").map { (it.content as TextMessage).content })
        assertFalse(model.mMessageSending.value!!)
    }

    @Test
    fun aMessageKeptToItsSenderShowsButStaysOutOfTheRoomChat() {
        val model = entered(10004)
        // Same send path as above, but the backend keeps this text to its sender: it still reaches
        // addCustomMsgData but not the chat history.
        model.sendMessage("加我 13912345678")
        StartFlow.waitUntil("the message") { model.addCustomMsgData.value != null }
        assertEquals("加我 13912345678", ((model.addCustomMsgData.value as Message).content as TextMessage).content)
        assertTrue(roomHistory("10004").none { (it.content as? TextMessage)?.content == "加我 13912345678" })
        assertFalse(model.mMessageSending.value!!)
    }

    @Test
    fun switchMovesMeToTheOtherRoomAndLeaveTakesMeOut() {
        val model = entered(10004)
        model.switchRoom(10002)
        // One wait covers both sides of the switch: out of room 10004 and into room 10002.
        StartFlow.waitUntil("the switch") { me !in viewers(10004) && me in viewers(10002) }
        model.leaveRoom()
        StartFlow.waitUntil("the leave") { me !in viewers(10002) }
        // startLookTime must be non-zero after leaving, so the moment viewing began was recorded.
        assertNotEquals(0L, model.startLookTime)
    }

    @Test
    fun aRoomThatDoesNotExistIsRefusedAndTheScreenStays() {
        val model = PlayerViewModel()
        // The store has no room 99999: the model must report an error, set no base data, and never
        // add me as a viewer.
        model.enterRoom(99999)
        StartFlow.waitUntil("the refusal") { model.errorState.value != null }
        assertNull(model.baseData.value)
        assertTrue(me !in viewers(99999))
        // assertNotEquals(true) accepts both null and false, so a finishState that was never set
        // also passes.
        assertNotEquals(true, model.finishState.value)
    }
}
