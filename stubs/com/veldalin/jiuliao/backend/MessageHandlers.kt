/*
 * Stand-in for the app's backend: private chat and the messages tab (SocialService: sendMsg,
 * the chat page's basic info, the messages tab's home and chat-up status, call records,
 * contacts).
 */
package com.veldalin.jiuliao.backend

import java.util.UUID

object MessageHandlers {

    fun register(r: Routes) {
        // The server records the message and gives it a msgId; the IM stand-in carries it.
        r.on("social/chat/sendMsg") { c ->
            val me = c.me()
            val other = c.store.user(c.long("friendId"))
            val msg = ChatMessage(me.userId, other.userId, c.string("content"), UUID.randomUUID().toString())
            c.store.chatMessages.add(msg)
            mapOf("msgId" to msg.msgId, "beans" to me.beans)
        }
        r.on("social/chat/basic") { c ->
            mapOf("user" to user(c.me()), "friendUser" to user(c.store.user(c.long("friendId"))), "beans" to c.me().beans)
        }
        r.on("social/chat/home") { c ->
            val me = c.me()
            mapOf("chatUpStatus" to (c.store.chatUpStatus[me.userId] ?: "Open"), "callMark" to "False", "intimateOnline" to "False")
        }
        // Call records: the calls with me on either side, newest first, less the friends I deleted.
        r.on("social/friend/netcall/list") { c ->
            val me = c.me()
            val records = CallHandlers.calls.values.filter { me.userId == it.callerId || me.userId == it.receiverId }
                    .map { it to if (it.callerId == me.userId) it.receiverId else it.callerId }
                    .filter { (_, friendId) -> (me.userId to friendId) !in c.store.deletedCallLogs }
                    .asReversed()
            val offset = c.int("offset")
            val list = records.drop(offset).take(20).map { (call, friendId) ->
                val friend = c.store.user(friendId)
                mapOf("callId" to call.callId, "callType" to call.callType, "duration" to call.duration, "friendId" to friendId,
                        "friendName" to friend.nickname, "friendHeadPic" to friend.headPic, "createTime" to call.createTime,
                        "hasCaller" to if (call.callerId == me.userId) "True" else "False")
            }
            mapOf("list" to list, "hasMore" to (offset + 20 < records.size))
        }
        r.on("social/friend/netcall/historyDelete") { c ->
            c.store.deletedCallLogs.add(c.me().userId to c.long("friendId"))
            null
        }
        // Contacts by tab: Follow (I follow), Fan (follow me), Visit (visited me), else mutual follows.
        r.on("social/friend/relation/list") { c ->
            val me = c.me().userId
            val ids = when (c.string("userDataTabType")) {
                "Follow" -> c.store.follows.filter { it.first == me }.map { it.second }
                "Fan" -> c.store.follows.filter { it.second == me }.map { it.first }
                "Visit" -> c.store.visits.filter { it.to == me }.asReversed().map { it.from }.distinct()
                else -> c.store.follows.filter { it.first == me && c.store.follows(it.second, me) }.map { it.second }
            }
            val offset = c.int("offset")
            val list = ids.drop(offset).take(20).map { c.store.user(it) }.map { u ->
                mapOf("userId" to u.userId, "nickname" to u.nickname, "headPic" to u.headPic, "sex" to u.sex,
                        "age" to u.age(), "mySign" to u.mySign, "onlineStatus" to if (u.online) "Online" else "Offline")
            }
            mapOf("linkList" to list, "hasMore" to (offset + 20 < ids.size))
        }
        r.on("social/chat/chatUpStatus") { c ->
            c.store.chatUpStatus[c.me().userId] = c.string("chatUpStatus")
            null
        }
    }

    private fun user(u: User): Map<String, Any?> = mapOf(
        "userId" to u.userId, "nickname" to u.nickname, "headPic" to u.headPic, "sex" to u.sex, "age" to u.age()
    )
}
