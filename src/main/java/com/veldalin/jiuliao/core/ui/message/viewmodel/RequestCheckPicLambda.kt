/*
 * Sends a picture or animated expression from the chat list to a chat room in two stages. First
 * groupSendPic posts the content to the server. The reply fills targetUserObj and msgId on the
 * shared roomUserChatExtra. Then a RongCloud message is built to match the local message's content
 * type and sent with a jump payload. Both send outcomes post the parsed message to msgData. If the
 * server request fails, the message is marked failed with "WEB" and retry is cleared.
 */
package com.veldalin.jiuliao.core.ui.message.viewmodel

import com.veldalin.jiuliao.common.bean.beans.SendMsgBean
import com.veldalin.jiuliao.common.bean.beans.SingleInternetMeme
import com.veldalin.jiuliao.common.bean.beans.TargetUserObj
import com.veldalin.jiuliao.common.bean.forms.SendGroupMsgForm
import com.veldalin.jiuliao.common.bean.message.ChatParseMessage
import com.veldalin.jiuliao.common.bean.message.CustomMessage
import com.veldalin.jiuliao.common.manager.RongCloudManager
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.parseMsg
import com.veldalin.jiuliao.common.suger.request
import com.veldalin.jiuliao.common.utils.JsonUtil

import io.rong.imlib.IRongCallback
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.ImageMessage

class RequestCheckPicLambda(
	private val  model:GroupConversationViewModel,
	private val imageMessage: ChatParseMessage,
	private val content:String,
	private val sourceType:String?,
	private val mete:SingleInternetMeme?
	) {
	
	
	suspend fun  run() {

		model.request({
			val roomId = imageMessage.targetId.toLong()
			val serviceData=model
					.socialService
					.groupSendPic(SendGroupMsgForm(familyId = roomId,
							content = content,
							sourceType = sourceType))
					.dataConvert<SendMsgBean>(intArrayOf(
							1001,
							1020,
							1601,
							1602,
							1011)
					)


			val targetUser=TargetUserObj().apply {
				// putValueToTargetUser fills the new TargetUserObj from the server reply before it
				// is attached to roomUserChatExtra.
				this@RequestCheckPicLambda.model.putValueToTargetUser(this, result = serviceData)
			}
			model.roomUserChatExtra.targetUserObj = targetUser

			// source is assigned exactly once in each when branch and is passed to sendMessage as
			// the message's text label.
			val source:String
			val msgCont= imageMessage.message.content
			val msg=when(msgCont){
				is ImageMessage ->{
					source = "[图片]"
					RongCloudManager.obtainImageMessage(
							targetId = roomId.toString(),
							localPath = msgCont.localUri.path ?: "",
							content = content,
							conversationType = Conversation.ConversationType.CHATROOM,
							chatRoomKey = model.roomUserChatExtra
					)
				}

				is CustomMessage ->{

					source = "[动画表情]"
					// When mete is null this branch yields null, so nothing is sent to RongCloud.
					mete?.let {
						RongCloudManager.obtainCustomMessage(
								targetId	= roomId.toString(),
								conversationType = Conversation.ConversationType.CHATROOM,
								identifier="Expression_Image",
								data = it,
								chatRoomKey = model.roomUserChatExtra
						)
					}
				}

				else ->{
					// Any other content type yields no message, even though groupSendPic has
					// already been called.
					source = ""
					null
				}

			}
			// msgId is set on roomUserChatExtra after the message objects above were obtained from
			// it.
			model.roomUserChatExtra.msgId = serviceData.msgId


			msg?.let {
				// The jump map is serialized to JSON and sent with the message: touchType is
				// EnterFamily and touchValue is targetRoomId as a string.
				val jump = hashMapOf(
						"touchType" to "EnterFamily",
						"touchValue" to model.targetRoomId.toString()
				)
				RongCloudManager.sendMessage(it, source, JsonUtil.serializeAsString(jump
				), object : IRongCallback.ISendMessageCallback{

					override fun onAttached(msg: Message) {
					}

					override fun onSuccess(msg: Message) {
						// postValue can be called from any thread, and the local mUUID lets the
						// entry that already exists be matched with the sent message.
						model.msgData.postValue(msg.parseMsg(this@RequestCheckPicLambda.imageMessage.mUUID))
					}

					override fun onError(msg: Message, errorCode: RongIMClient.ErrorCode) {
						// A send error posts the same result as success, so the entry is updated
						// either way.
						model.msgData.postValue(msg.parseMsg(this@RequestCheckPicLambda.imageMessage.mUUID))
					}
				})
			}

		}, {
			// This runs when the server request fails, before any RongCloud send is tried.
			model.sendMsgFailInWeb(it)
			model.sendMessageFail(this@RequestCheckPicLambda.imageMessage,"WEB")
			model.retry = false

		})
	}


}
