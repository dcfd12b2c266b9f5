/*
 * Runs a family chat room. It resolves the family id, joins the room through the view model, and
 * renders messages, the announcement, sign-in, free gifts, red packets and voice-room controls
 * from the view model's LiveData. Outgoing messages are built here, stamped by asMine as the
 * user's own pending messages, and handed to the view model, which publishes sends and incoming
 * messages back. addMessage merges rows by mUUID, so a pending row is replaced in place by its
 * final state. MessageProcessor callbacks registered in initViews deliver room messages, recalls
 * and red packets; onViewDestroy removes them and releases any recorder. Member picks return
 * through onActivityResult by request code.
 */
package com.veldalin.jiuliao.core.ui.message.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.veldalin.jiuliao.common.base.BaseActivity
import com.veldalin.jiuliao.common.base.BaseDialogFragment
import com.veldalin.jiuliao.common.base.dialog.BottomActionDialog
import com.veldalin.jiuliao.common.base.dialog.MyAlertDialog
import com.veldalin.jiuliao.common.bean.MentionUserInfo
import com.veldalin.jiuliao.common.bean.beans.BottomAction
import com.veldalin.jiuliao.common.bean.beans.RedPacketInfo
import com.veldalin.jiuliao.common.bean.beans.RemoveFamilyEvent
import com.veldalin.jiuliao.common.bean.beans.SingleInternetMeme
import com.veldalin.jiuliao.common.bean.beans.UserUpLevelBean
import com.veldalin.jiuliao.common.bean.events.AnnouncementBean
import com.veldalin.jiuliao.common.bean.events.ChatRoomRefreshUserInfo
import com.veldalin.jiuliao.common.bean.events.QuitFamilyEvent
import com.veldalin.jiuliao.common.bean.events.RedPacketBean
import com.veldalin.jiuliao.common.bean.events.RongConnectEvent
import com.veldalin.jiuliao.common.bean.message.ChatParseMessage
import com.veldalin.jiuliao.common.bean.message.ExpressionAnimationBean
import com.veldalin.jiuliao.common.constant.FamilySelectMode
import com.veldalin.jiuliao.common.constant.IntentParamKey
import com.veldalin.jiuliao.common.helper.AppHelper
import com.veldalin.jiuliao.common.manager.RongCloudManager
import com.veldalin.jiuliao.common.manager.audio_record.AudioRecordManager
import com.veldalin.jiuliao.common.message_dispatch.MessageProcessor
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.suger.parseMsg
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.ui.web.WebActivity
import com.veldalin.jiuliao.common.utils.JsonUtil
import com.veldalin.jiuliao.common.utils.SessionUtils
import com.veldalin.jiuliao.common.utils.ToastUtils
import com.veldalin.jiuliao.common.viewmodel.SendGiftViewModel
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.message.ChatMemePart
import com.veldalin.jiuliao.core.ui.message.ChatTapsPart
import com.veldalin.jiuliao.core.ui.message.adapter.MessageAdapter
import com.veldalin.jiuliao.core.ui.message.fragment.ContributionFragment
import com.veldalin.jiuliao.core.ui.message.fragment.CreateVoiceRoomFragment
import com.veldalin.jiuliao.core.ui.message.fragment.RedPacketFragment
import com.veldalin.jiuliao.core.ui.message.fragment.SendRedPacketFragment
import com.veldalin.jiuliao.core.ui.message.fragment.family.FamilyFreeRedPacketFragment
import com.veldalin.jiuliao.core.ui.message.viewmodel.FamilyPagerViewModel
import com.veldalin.jiuliao.core.ui.message.viewmodel.GroupConversationViewModel
import com.veldalin.jiuliao.core.ui.message.viewmodel.GroupMentionViewModel

import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.HQVoiceMessage
import io.rong.message.TextMessage

import java.io.File

import kotlinx.android.synthetic.main.activity_group_conversation.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 家族聊天页，路由 /message/activity/GroupConversationActivity
 * 参数：TargetUserId 家族id（0 时随机进入一个家族），NICKNAME 家族名，source_type 入口
 */
class GroupConversationActivity : BaseActivity() {

    companion object {
        /**
         * The extra keys must match the strings read in initViews. familyId is handed unchanged to
         * obtainRealFamilyId.
         */
        fun newInstance(activity: Activity, familyId: Long, familyName: String = "", source: String = "") {
            val intent = Intent(activity, GroupConversationActivity::class.java)
            intent.putExtra("TargetUserId", familyId)
            intent.putExtra("NICKNAME", familyName)
            intent.putExtra("source_type", source)
            activity.startActivity(intent)
        }
    }

    private val mViewModel: GroupConversationViewModel by viewModels()

    /** 送礼面板（SendGiftFragment）与本页共用 */
    private val mSendGiftViewModel: SendGiftViewModel by viewModels()

    /** 输入框里 @ 的成员（与送礼面板共用） */
    private val mMentionViewModel: GroupMentionViewModel by viewModels()

    private val mAdapter by lazy { MessageAdapter() }

    /** 红包入口打开的红包 */
    private var mRedId = 0

    /** 正在录的语音文件（AudioRecordManager 录着时）与开始录的时间 */
    private var mVoiceFile: File? = null
    /**
     * When recording ends, this is compared with SystemClock.elapsedRealtime to get the duration
     * in whole seconds.
     */
    private var mVoiceStart = 0L

    override fun getLayoutId(): Int = R.layout.activity_group_conversation

    override fun isRegisterEventBus(): Boolean = true

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        mViewModel.mSourceType = intent.getStringExtra("source_type") ?: ""
        tv_title.text = intent.getStringExtra("NICKNAME") ?: ""
        rv_message.layoutManager = LinearLayoutManager(this)
        rv_message.adapter = mAdapter
        // 长按消息（文字、图片、语音）可撤回
        mAdapter.setOnItemChildLongClickListener { _, _, position ->
            mAdapter.getItemOrNull(position)?.let { showRecall(it) }
            // Returning true consumes the long press.
            true
        }

        // 拿到真实的家族id后加入聊天室，加入成功后进入家族并拉取消息
        mViewModel.targetIdData.observe(this) {
            // Also re-run from connectSuccess with the last id when the connection comes back.
            mViewModel.joinChatRoom(it)
        }
        mViewModel.familyInfoBean.observe(this) {
            tv_title.text = it.familyName
        }
        // 有管理语音房权限的成员可从这里开启语音房
        mViewModel.enterInfo.observe(this) {
            if (it.isSuccess()) {
                // canManageAudioRoom controls the voice-room button, and the invite button needs
                // hasJoin to equal the string "True".
                tv_voice_room.visibility = if (it.requireT().canManageAudioRoom) View.VISIBLE else View.GONE
                // 成员可邀请好友加入家族
                tv_invite.visibility = if (it.requireT().userInfo.hasJoin == "True") View.VISIBLE else View.GONE
                // The announcement is requested only after entering succeeds.
                mViewModel.queryAnnouncement()
            }
        }
        // 公告栏：家族公告与未读的公告数
        mViewModel.moreToolData.observe(this) {
            tv_announcement_num.text = it.announcementMessageNum.toString()
            // The count badge is hidden when the count is 0.
            tv_announcement_num.visibility = if (it.announcementMessageNum > 0) View.VISIBLE else View.GONE
        }
        mViewModel.announcementData.observe(this) {
            // An empty announcement shows a placeholder instead.
            tv_announcement.text = "公告：${it.announcement.ifEmpty { "暂无公告" }}"
        }
        mViewModel.signInResult.observe(this) {
            if (it.isSuccess()) {
                ToastUtils.show("签到成功，家族贡献+${it.requireT().contribution}")
            }
        }
        mViewModel.freeGiftInfo.observe(this) {
            // A null info shows a count of 0.
            tv_free_gift.text = "免费礼物×${it?.giftCnt ?: 0}"
        }
        // 送出免费礼物后余下的数量；倒计时已停的重新开始
        mViewModel.sendFreeGiftResult.observe(this) {
            if (it.isSuccess()) {
                val info = it.requireT()
                mViewModel.freeGiftInfo.value = info
                // isDisposed != false is true both when there is no countdown (null) and when it
                // has been disposed. So dealWithFreeGift restarts it only then, never alongside a
                // live one.
                if (mViewModel.freeGiftDispose?.isDisposed != false) {
                    mViewModel.dealWithFreeGift(info)
                }
            }
        }
        // 刚加入家族：发新人红包（NewUserFree 免费，NewUser 自己出）
        mViewModel.redTypeData.observe(this) {
            if (it == "NewUser" || it == "NewUserFree") {
                // The value is cleared before showing the dialog, so a re-delivered value to a new
                // observer does not show it again.
                mViewModel.redTypeData.value = null
                // The argument is true only for NewUserFree.
                FamilyFreeRedPacketFragment.newInstance(it == "NewUserFree").show(this, "FamilyFreeRedPacketFragment")
            }
        }
        // 未加入家族：引导加入，确定后如家族页的申请加入一样申请（取消则不申请）
        val joinGuide = ViewModelProvider(this).get("JoinFamilyGuide", FamilyPagerViewModel::class.java)
        joinGuide.familyApplyResult.observe(this) {
            when {
                it.isSuccess() -> ToastUtils.show(if (it.requireT().joinStatus == "Success") "加入家族成功" else "已提交加入申请")
                // For these busiCodes the server's busiMessage is shown in an OK-only dialog.
                // Other failures show nothing here.
                it.error?.busiCode in listOf(1601, 1602, 1021) -> MyAlertDialog(this, false).showAlertWithOK(it.error!!.busiMessage, okText = "我知道了")
            }
        }
        mViewModel.showJoinFamilyGuideFlag.observe(this) {
            if (it != true) return@observe
            // Reset to false before showing, so the prompt appears once for each true value.
            mViewModel.showJoinFamilyGuideFlag.value = false
            // Falls back to the title text while the family info is not loaded.
            MyAlertDialog(this).showAlertWithOKAndCancel("你还没有加入家族，加入【${mViewModel.familyInfoBean.value?.familyName ?: tv_title.text}】和家人们一起聊天吧",
                MyAlertDialog.MyDialogCallback(onRight = { joinGuide.familyApply(mViewModel.targetRoomId) }), "加入家族")
        }
        // 贡献榜上点了某个成员、点了规则
        mViewModel.showUserCardId.observe(this) {
            // Opens that user's home page, passing the id as a string.
            AppHelper.openTouch("OtherHomePage", it.toString(), this)
        }
        mViewModel.webUrlData.observe(this) {
            WebActivity.startWeb(this, it)
        }
        mViewModel.messageListData.observe(this) {
            // A full list replaces every row and then scrolls to the newest.
            mAdapter.setList(it)
            scrollToBottom()
        }
        mViewModel.addMessageData.observe(this) {
            addMessage(it)
        }
        mViewModel.msgData.observe(this) {
            addMessage(it)
        }
        mViewModel.messageChangeState.observe(this) {
            // true：新到的消息；false：更早的一页
            if (it) {
                // New messages go through addMessage, so any already shown with the same mUUID are
                // updated instead of duplicated.
                mViewModel.changeMessageList.forEach { msg -> addMessage(msg) }
            } else {
                // Older messages are inserted at index 0 in their list order, without scrolling.
                // toList hands the adapter a copy of the shared list.
                mAdapter.addData(0, mViewModel.changeMessageList.toList())
            }
        }

        // 家族里有待抢的红包时显示红包入口（进入家族时给出的，或刚发出的）
        mViewModel.redPacketListData.observe(this) {
            // Only the first packet is tracked. mRedId is overwritten whenever the list changes,
            // and the entry stays visible even if the list later becomes empty.
            it.firstOrNull()?.let { packet ->
                mRedId = packet.redId
                tv_red_packet.show()
            }
        }
        MessageProcessor.registerEventProcessor(this, object : MessageProcessor.FamilyRedPacketStartProcessor {
            override fun process(data: RedPacketInfo) {
                // Packets for other families are ignored. Matching ones are appended to the
                // current list, starting from empty if there is none.
                if (data.familyId == mViewModel.targetRoomId) {
                    mViewModel.setRedPakageList((mViewModel.redPacketListData.value ?: emptyList()) + data)
                }
            }
        })

        // 收到本聊天室的消息时加入列表
        MessageProcessor.registerEventProcessor(this, object : MessageProcessor.ChatRoomMessageProcess {
            override fun process(data: ChatParseMessage) {
                // targetId is a string, so the room id is converted before comparing.
                if (data.targetId == mViewModel.targetRoomId.toString()) {
                    mViewModel.addMessage(data.message)
                }
            }
        })
        // 被撤回的消息换成撤回提示
        MessageProcessor.registerEventProcessor(this, object : MessageProcessor.ReCallMessageProcess {
            override fun process(data: Message) {
                // Rows with an empty uId never match, so an empty incoming uId changes nothing.
                val index = mAdapter.data.indexOfFirst { it.uId.isNotEmpty() && it.uId == data.uId }
                if (index >= 0) {
                    // The replacement keeps the old row's mUUID, so later addMessage calls still
                    // find it.
                    mAdapter.setData(index, data.parseMsg(mAdapter.data[index].mUUID))
                }
            }
        })

        // 输入 @ 时从家族成员中选一位（FamilyMembersActivity，请求码 4098），编辑时 @ 的位置随之移动
        mMentionViewModel.editText = et_content
        et_content.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Mentions are shifted by the net length change. For example, typing one character
                // at start 5 gives count 1 and before 0, so the shift is +1 from position 5.
                mMentionViewModel.onTextChange(start, count - before)
                // Only a single typed '@' opens the picker. Pasting text containing '@' (count >
                // 1) does not, and nothing opens before the room id is known.
                if (count == 1 && s[start] == '@' && mViewModel.targetRoomId > 0) {
                    startActivityForResult(Intent(this@GroupConversationActivity, FamilyMembersActivity::class.java)
                        .putExtra(IntentParamKey.ID.name, mViewModel.targetRoomId)
                        .putExtra(IntentParamKey.MODE.name, FamilySelectMode.SELECT_SEND_MSG_MODE), 4098)
                }
            }
            override fun afterTextChanged(s: Editable) {}
        })

        // 输入框上方的表情推荐，点一个即发出
        ChatMemePart(this, et_content, rv_meme) { mViewModel.sendMeme(it) }

        // 消息行上的点击；发送失败的消息照原样再发一次
        ChatTapsPart(this, mAdapter) {
            // Resends a failed message by type. Text keeps its original content and mentions,
            // while pictures and voice resend the same Message object.
            val content = it.content
            when {
                it.msgType == "Text" -> sendTextMessage(it)
                it.msgType == "Pic" -> mViewModel.sendPictureMessage2(it.message)
                it.msgType == "Audio" -> mViewModel.sendVoiceMessage2(it.message)
                content is SingleInternetMeme -> mViewModel.sendMeme(content)
                // An animation resend builds a new local message with the same name and result.
                content is ExpressionAnimationBean -> sendAnimation(content.name, content.result)
            }
        }

        // Starts the chain: the resolved id arrives on targetIdData, whose observer joins the
        // room.
        mViewModel.obtainRealFamilyId(intent.getLongExtra("TargetUserId", 0L))
    }

    override fun initEvents(rootView: View) {
        iv_back.onClickNew { finish() }
        tv_send.onClickNew { sendTextMessage() }
        tv_red_packet_send.onClickNew {
            SendRedPacketFragment.newInstance(mViewModel.targetRoomId).show(supportFragmentManager, "SendRedPacketFragment")
        }
        tv_red_packet.onClickNew {
            // Queries the packet and opens RedPacketFragment at once. mRedId is 0 until a packet
            // has been listed.
            mViewModel.queryRedPacketInfo(mRedId)
            RedPacketFragment().show(supportFragmentManager, "RedPacketFragment")
        }
        tv_contribution.onClickNew {
            ContributionFragment.newInstance(mViewModel.targetRoomId).show(supportFragmentManager, "ContributionFragment")
        }
        tv_gift.onClickNew { openGiftPanel() }
        tv_pic.onClickNew { selectChatPicture() }
        tv_voice.onClickNew { recordVoice() }
        // The result is drawn here, 1 to 6 inclusive and sent as text, for example "4". The finger
        // guess below picks one of three words the same way.
        tv_dice.onClickNew { sendAnimation("shaizi", (1..6).random().toString()) }
        tv_finger.onClickNew { sendAnimation("caiquan", listOf("rock", "paper", "scissors").random()) }
        tv_sign.onClickNew { mViewModel.familySign() }
        tv_invite.onClickNew { FamilyInviteActivity.newInstance(this, "Friend") }
        // 有管理权限的可编辑公告
        ll_announcement.onClickNew {
            // Does nothing until the announcement has loaded.
            val announcement = mViewModel.announcementData.value ?: return@onClickNew
            // Edit rights require manageAuth to equal the string "True".
            if (announcement.manageAuth == "True") {
                FamilyAnnouncementEditActivity.newInstance(this, mViewModel.targetRoomId, announcement.announcement)
            } else {
                ToastUtils.show("只有家族长可以编辑公告")
            }
        }
        tv_free_gift.onClickNew { mViewModel.sendFreeGift() }
        tv_voice_room.onClickNew {
            CreateVoiceRoomFragment.newInstance("create", mViewModel.targetRoomId).show(this, "CreateVoiceRoomFragment")
        }
    }

    /** 点一下开始录音，再点一下结束并发出 */
    private fun recordVoice() {
        // Whether the recorder is null is the toggle state: null starts a new recording, and
        // non-null ends the current one.
        if (AudioRecordManager.recorder == null) {
            // A timestamped name in cacheDir gives each recording its own file.
            val file = File(cacheDir, "family_voice_${System.currentTimeMillis()}.aac")
            mVoiceFile = file
            AudioRecordManager.start(file)
            mVoiceStart = SystemClock.elapsedRealtime()
            tv_voice.text = "结束录音"
        } else {
            // Whole seconds, truncated: 2.9 s elapsed gives 2.
            val duration = ((SystemClock.elapsedRealtime() - mVoiceStart) / 1000).toInt()
            AudioRecordManager.destroy()
            tv_voice.text = "语音"
            // With no file recorded by this page, the recorder is still destroyed but nothing is
            // sent.
            val file = mVoiceFile ?: return
            val voice = HQVoiceMessage.obtain(Uri.fromFile(file), duration)
            // Built as a CHATROOM voice message to the current room, carrying roomUserChatExtra.
            mViewModel.sendVoiceMessage2(asMine(RongCloudManager.obtainVoiceMessage(mViewModel.targetRoomId.toString(),
                voice, Conversation.ConversationType.CHATROOM, mViewModel.roomUserChatExtra)))
        }
    }

    /** 骰子（shaizi，1~6 点）与猜拳（caiquan，rock/paper/scissors）：结果在发出前定下，随消息带给大家 */
    private fun sendAnimation(name: String, result: String) {
        val targetId = mViewModel.targetRoomId
        // No room id yet means nothing is sent.
        if (targetId <= 0) {
            return
        }
        // The local message carries the same result sent to the server, so the sender's row shows
        // the outcome drawn here.
        val localMsg = asMine(RongCloudManager.obtainCustomMessage(targetId.toString(), Conversation.ConversationType.CHATROOM,
            "Expression_Animation", ExpressionAnimationBean(name, result), mViewModel.roomUserChatExtra))
        // Any name other than shaizi is sent as a finger guess.
        if (name == "shaizi") {
            mViewModel.sendDice(targetId, result, localMsg)
        } else {
            mViewModel.sendFinger(targetId, result, localMsg)
        }
    }

    /** 自己的消息可撤回；能撤回他人消息的成员（管理者）任何消息都可撤回 */
    private fun showRecall(item: ChatParseMessage) {
        // Users may recall only their own messages, unless canRecallOtherMsg is true, which lets
        // them recall anyone's.
        if (item.senderUserId != SessionUtils.getUserId().toString() && mViewModel.mUserInfo.value?.canRecallOtherMsg != true) {
            return
        }
        val actions = arrayListOf(BottomAction("recall", "撤回"), BottomAction("cancel", "取消"))
        BottomActionDialog.create(null, actions, object : BottomActionDialog.OnActionListener {
            override fun operate(action: BottomAction) {
                // Cancel, or any other code, does nothing.
                if (action.code == "recall") {
                    mViewModel.recallMessage(item)
                }
            }
        }).show(supportFragmentManager, "BottomActionDialog")
    }

    /** 打开送礼面板：在家族里送，送给谁在面板里从家族成员中选 */
    private fun openGiftPanel() {
        // A target of 0 means no recipient yet. The panel's pick comes back through request code
        // 4097.
        mSendGiftViewModel.familyId.value = mViewModel.targetRoomId
        mSendGiftViewModel.targetUserId.value = 0L
        (ARouter.getInstance().build("/message/fragment/SendGiftFragment").navigation() as? BaseDialogFragment)
            ?.show(this, "SendGiftFragment")
    }

    /** 送礼面板里选好的家族成员（FamilyMembersActivity，请求码 4097）成为送礼对象 */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 4097 && resultCode == RESULT_OK) {
            // A missing intent leaves the target at 0.
            mSendGiftViewModel.targetUserId.value = data?.getLongExtra(IntentParamKey.USER_ID.name, 0L) ?: 0L
        }
        // Adds the picked member to the mentions that the next fresh sendTextMessage attaches.
        // Nothing is added without data.
        if (requestCode == 4098 && resultCode == RESULT_OK && data != null) {
            mMentionViewModel.addMentionUser(MentionUserInfo(data.getLongExtra(IntentParamKey.USER_ID.name, 0L),
                data.getStringExtra(IntentParamKey.NICK_NAME.name) ?: ""))
        }
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK) {
            // Only the first picked item is sent. Its compressed file is used when compression
            // ran.
            val media = PictureSelector.obtainMultipleResult(data).firstOrNull() ?: return
            val path = if (media.isCompressed) media.compressPath else media.path
            mViewModel.sendPictureMessage2(asMine(RongCloudManager.obtainImageMessage(mViewModel.targetRoomId.toString(), path, "",
                Conversation.ConversationType.CHATROOM, mViewModel.roomUserChatExtra)))
        }
    }

    /** 发出输入框里的文字，或重发发送失败的 [failed]（带它原来 @ 的成员） */
    private fun sendTextMessage(failed: ChatParseMessage? = null) {
        // A resend uses the failed message's content only if it is a String. Otherwise it falls
        // back to the trimmed input text.
        val content = (failed?.content as? String) ?: et_content.text.toString().trim()
        val targetId = mViewModel.targetRoomId
        // Blank text or an unresolved room sends nothing and keeps the input and mentions.
        if (content.isEmpty() || targetId <= 0) {
            return
        }
        // 这条消息 @ 的成员随消息带给大家
        val mentions = failed?.userInfo?.mentionUserList?.toMutableList() ?: mMentionViewModel.mentionUserList.toMutableList()
        // Only a fresh send consumes the input's mentions. A resend leaves them for the next
        // message.
        if (failed == null) mMentionViewModel.mentionUserList.clear()
        // The shared extra is overwritten on every send, then serialized into the text message so
        // this message's mentions travel with it.
        mViewModel.roomUserChatExtra.mentionUserList = mentions
        val text = TextMessage.obtain(content)
        text.extra = JsonUtil.serializeAsString(mViewModel.roomUserChatExtra)
        val localMsg = asMine(Message.obtain(targetId.toString(), Conversation.ConversationType.CHATROOM, text))
        // Mention ids are comma-joined, for example "12,34". With no mentions, the empty string
        // becomes null.
        mViewModel.sendMsg(targetId, content, localMsg, mentions.joinToString(",") { it.userId.toString() }.ifEmpty { null })
        // Only a fresh send clears the input.
        if (failed == null) et_content.setText("")
    }

    /** 发出前的本地消息：自己发的、发送中 */
    private fun asMine(msg: Message): Message = msg.apply {
        // Marks the message as the current user's outgoing message, still sending and stamped with
        // the current time. Its row then shows as pending until the view model publishes the
        // result.
        senderUserId = SessionUtils.getUserId().toString()
        messageDirection = Message.MessageDirection.SEND
        sentStatus = Message.SentStatus.SENDING
        sentTime = System.currentTimeMillis()
    }

    /**
     * 同一条消息（mUUID 相同）更新状态，其余加在末尾
     */
    private fun addMessage(msg: ChatParseMessage) {
        // Scans for the same mUUID. A match is updated in place, for example from sending to sent
        // or failed; otherwise the message is appended. The list scrolls either way.
        val index = mAdapter.data.indexOfFirst { it.mUUID == msg.mUUID }
        if (index >= 0) {
            mAdapter.setData(index, msg)
        } else {
            mAdapter.addData(msg)
        }
        scrollToBottom()
    }

    private fun scrollToBottom() {
        // Skipped when the list is empty, where itemCount - 1 would be -1.
        if (mAdapter.itemCount > 0) {
            rv_message.scrollToPosition(mAdapter.itemCount - 1)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun levelUp(bean: UserUpLevelBean) {
        // A level change reloads the user's own info.
        mViewModel.refreshUserInfo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun connectSuccess(event: RongConnectEvent) {
        // After a reconnect, the room is joined again if the id was already resolved.
        mViewModel.targetIdData.value?.let { mViewModel.joinChatRoom(it) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun quitFamily(event: QuitFamilyEvent) {
        mViewModel.refreshUserInfo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun disbandFamily(event: RemoveFamilyEvent) {
        // Only reacts when the removed user is the current user.
        if (event.targetUserId == SessionUtils.getUserId()) {
            mViewModel.refreshUserInfo()
        }
    }

    /**
     * 加入家族后刷新自己的信息，并发出加入的消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshUserInfo(event: ChatRoomRefreshUserInfo) {
        // The join message is sent only after the refresh completes, through the callback.
        mViewModel.refreshUserInfo {
            mViewModel.sendJoinSuccessMessage(event.joinMsgContent)
        }
    }

    /** 公告编辑页发布后的新公告 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun announcementChange(event: AnnouncementBean) {
        // Ignored when no announcement has loaded. Otherwise only the text changes, and other
        // fields such as manageAuth keep their values.
        mViewModel.announcementData.value?.let { mViewModel.announcementData.value = it.copy(announcement = event.content) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun redPacket(bean: RedPacketBean) {
        // Setting redTypeData triggers its observer above, which shows the new-user packet dialog
        // for the NewUser types.
        if (bean.familyId == mViewModel.targetRoomId) {
            mViewModel.redTypeData.value = bean.redType
        }
    }

    override fun onViewDestroy() {
        // Removes the three processors registered in initViews and releases any recording in
        // progress.
        MessageProcessor.removeProcessors(this)
        AudioRecordManager.destroy()
    }
}
