/*
 * Loads the private-chat history with the user in targetIdData from the RongIM client, page by
 * page, and turns each supported message into a ChatContent row. getMessageList asks for one page
 * older than a given message id. On success it converts the messages on Dispatchers.Default and
 * posts the page to messageListData. It then calls itself with the page's last message id while
 * pages come back full and fewer than firstPagerCountMax pages have loaded. targetIdData must be
 * set before the first call, and lastMessageId and firstPagerCount carry state between these
 * chained calls.
 */
package com.veldalin.jiuliao.ui.report

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.veldalin.jiuliao.R
import com.veldalin.jiuliao.common.basic.RootListData
import com.veldalin.jiuliao.common.bean.beans.ChatContent
import com.veldalin.jiuliao.common.bean.beans.MessageGiftBean
import com.veldalin.jiuliao.common.bean.beans.SingleInternetMeme
import com.veldalin.jiuliao.common.bean.message.ChatImageBean
import com.veldalin.jiuliao.common.bean.message.ChatParseMessage
import com.veldalin.jiuliao.common.bean.message.ChatVoiceBean
import com.veldalin.jiuliao.common.bean.message.ExpressionAnimationBean
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.manager.GlobalDataPool
import com.veldalin.jiuliao.common.suger.logger
import com.veldalin.jiuliao.common.utils.RongMessageUtils
import com.veldalin.jiuliao.common.widgets.emotion.EmojiSpanBuilder
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ChatReportViewModel:BaseViewModel() {

    /**
     * Id of the other user in the private conversation; getMessageList passes it to the SDK as a
     * string target id.
     */
    val targetIdData:MutableLiveData<Long> by lazy {
        MutableLiveData<Long>()
    }

    /**
     * Each posted RootListData carries whether it is the first page (oldestId == -1), the rows,
     * and whether a full page came back.
     */
    val messageListData:MutableLiveData<RootListData<ChatContent>> by lazy {
        MutableLiveData<RootListData<ChatContent>>()
    }
    
    /**
     * Only incremented within this class; once it reaches firstPagerCountMax the automatic
     * follow-up requests stop.
     */
    var firstPagerCount:Int = 0

    //上次获取到的消息的ID
    var lastMessageId:Int = -1

    /**
     * With pageSize 100, chaining stops after 10 successful pages (about 1,000 raw messages), or
     * sooner when a page returns fewer than 100.
     */
    val firstPagerCountMax: Int = 10
    
    /**
     * Also the threshold for treating a page as full, compared against the raw SDK count, not the
     * filtered rows.
     */
    val pageSize:Int = 100

    /**
     * oldestId -1 is passed to the SDK unchanged and also marks the posted result as the first
     * page.
     */
    fun getMessageList(oldestId:Int = -1) {

        // With no target id set, it returns without posting anything, so observers receive no
        // update.
        val targetId = targetIdData.value?:return

        RongIMClient.getInstance()
                .getHistoryMessages(Conversation.ConversationType.PRIVATE, targetId.toString(), oldestId, pageSize, object : RongIMClient.ResultCallback<List<Message>>(){
                    override fun onSuccess(messages: List<Message>?) {

                        // Conversion runs off the main thread in viewModelScope, which is why
                        // results are sent with postValue.
                        viewModelScope.launch(Dispatchers.Default) {

                            // A null message list from the SDK becomes an empty list here.
                            val msgData = ArrayList<ChatParseMessage>().apply{
                                messages?.let {
                                    addAll(it.map { RongMessageUtils.msg2BusinessMsg(it) })
                                }
                            }
                            // Other message types are dropped, so a page can have fewer rows than
                            // messages while still counting as full.
                            val showList = msgData.filter {
                                it.msgType == "Text" || it.msgType == "Expression_Animation" || it.msgType == "Pic"
                                        || it.msgType == "Expression_Image" || it.msgType == "Audio" || it.msgType == "Gift"
                            }.map {
                                // Defaults: a branch that assigns nothing yields a Text row with
                                // empty content and duration 0.
                                var showType = "Text"
                                var showContent = ""
                                var dur:Int = 0
                                when(it.msgType){
                                    "Gift"->{
                                        // The cast relies on msg2BusinessMsg producing a
                                        // MessageGiftBean for every Gift message.
                                        val giftMsg = it.content as MessageGiftBean
                                        showType = "Gift"
                                        // For example, giftName "Rose" with count 3 shows as
                                        // "Rose*3".
                                        showContent = "${giftMsg.giftName}*${giftMsg.count}"
                                    }
                                    "Text"->{
                                        showContent = it.content as String
                                        showType = "Text"
                                    }
                                    "Audio"->{
                                        val voiceData = it.content as ChatVoiceBean
                                        showType = "Audio"
                                        showContent = voiceData.remoteUrl
                                        // Duration is set only for Audio rows; every other row
                                        // keeps 0.
                                        dur = voiceData.duration
                                    }
                                    "Expression_Animation"->{
                                        val expData = it.content as ExpressionAnimationBean
                                        // Only the two known privilege drawables become game rows;
                                        // any other animation name becomes a Text row with a
                                        // generic label.
                                        when(EmojiSpanBuilder.getPrivilegeResource(expData.name)){
                                            R.drawable.icon_caiquan->{
                                                //特权表情-石头剪刀布
                                                showContent = "特权表情[猜拳]"
                                                showType = "FingerGame"
                                            }
                                            R.drawable.icon_shaizi->{
                                                //特权表情-骰子
                                                showContent = "特权表情[筛子]"
                                                showType = "DiceGame"
                                            }
                                            else->{
                                                showType = "Text"
                                                showContent = "特权表情"
                                            }
                                        }
                                    }
                                    "Expression_Image","Pic"->{
                                        // Content of any other class leaves showContent empty, but
                                        // the row is still typed Pic.
                                        when (it.content) {
                                            is ChatImageBean -> {
                                                val msgData = it.content as ChatImageBean
                                                showContent = msgData.remoteUri.let {
                                                    // Prefers the remote image URI and falls back to the
                                                    // thumbnail URI when it is empty.
                                                    if (it.isNotEmpty()) {
                                                        it
                                                    } else {
                                                        msgData.thumUri
                                                    }
                                                }

                                            }
                                            is SingleInternetMeme -> {
                                                val msgData = it.content as SingleInternetMeme
                                                showContent = msgData.thumb.let {
                                                    // Prefers the webp thumbnail and uses the gif only
                                                    // when webp is empty.
                                                    if (it.webp.isNotEmpty()) {
                                                        it.webp
                                                    } else {
                                                        it.gif
                                                    }
                                                }
                                            }
                                        }
                                        showType = "Pic"
                                    }
                                }
                                // sentTime is in epoch milliseconds and is formatted in the
                                // device's default time zone.
                                ChatContent(it.senderUserId,showType,showContent,SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE).format(Date(it.message.sentTime))).apply {
                                    // Selection is restored from GlobalDataPool.msgSelectList, so
                                    // messages chosen earlier stay ticked when a page reloads.
                                    selected = GlobalDataPool.msgSelectList.contains(it.messageId)
                                    headPic = it.userInfo.headPic
                                    nickName = it.userInfo.nickname
                                    messageId = it.messageId
                                    duration = dur
                                    sentTime = it.message.sentTime
                                }
                            }.toMutableList()
                            // The SDK list is treated as newest first, since its last element
                            // seeds the next older request, so reversing puts each page in
                            // chronological order.
                            showList.reverse()

                            // Taken from the raw messages, not the filtered rows, so skipped
                            // message types still advance paging; an empty page yields -1.
                            lastMessageId = messages?.lastOrNull()?.messageId ?: -1
                            messageListData.postValue(
                                    RootListData(
                                            oldestId == -1,
                                            showList,
                                            (messages?.size ?: 0) >= pageSize
                                    )
                            )
                            // Counted only on success and after posting, so failed requests do not
                            // use up the page budget.
                            firstPagerCount++
                            logger("p0=${messages?.size} firstPagerCount=$firstPagerCount")
                            //没找全 并且还没找满n页
                            if (firstPagerCount < firstPagerCountMax && (messages?.size ?: 0) >= pageSize){
                                // The follow-up request gets a non-negative id, so its result is
                                // posted with the first-page flag false.
                                getMessageList(lastMessageId)
                            }
                        }
                    }
                    // Failures are logged and an empty page is posted to messageListData.
                    override fun onError(errorCode: RongIMClient.ErrorCode?) {
                        // Both name and value are read null-safely, so a null error code logs
                        // "null" rather than throwing.
                        Log.i("ErrorCode",errorCode?.name+"   ccc   " +errorCode?.value)
                        // The more-pages flag is false, so a failure ends the chain, and the
                        // first-page flag matches the failed request.
                        messageListData.postValue(RootListData(oldestId == -1, mutableListOf<ChatContent>(), false))
                    }
                })
    }
}
