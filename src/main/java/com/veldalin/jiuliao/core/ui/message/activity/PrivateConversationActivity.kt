/*
 * Private chat screen with one other user. It opens with that user's id, nickname and optional
 * avatar. Messages reach the list adapter from several sources: the view model's loaded list and
 * sent text or memes, the shared send view model for images, and MessageProcessor callbacks for
 * incoming and self-sent custom messages. Each source except the full list is filtered by the
 * other user's id, then passes through addMessage, which merges duplicates. Global view models
 * drive the lover space dialog and the gift panel, and EventBus events reload the user info or the
 * message list.
 */
package com.veldalin.jiuliao.core.ui.message.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager

import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.veldalin.jiuliao.common.base.BaseActivity
import com.veldalin.jiuliao.common.bean.beans.SingleInternetMeme
import com.veldalin.jiuliao.common.bean.beans.TargetUserObj
import com.veldalin.jiuliao.common.bean.beans.UserUpLevelBean
import com.veldalin.jiuliao.common.bean.events.RPVerifyResult
import com.veldalin.jiuliao.common.bean.events.RefreshVoiceCardEvent
import com.veldalin.jiuliao.common.bean.events.RongConnectEvent
import com.veldalin.jiuliao.common.bean.message.ChatImageBean
import com.veldalin.jiuliao.common.bean.message.ChatParseMessage
import com.veldalin.jiuliao.common.manager.HuanViewModelManager
import com.veldalin.jiuliao.common.message_dispatch.MessageProcessor
import com.veldalin.jiuliao.common.suger.glideOverride
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.utils.RongMessageUtils
import com.veldalin.jiuliao.common.utils.ToastUtils
import com.veldalin.jiuliao.common.viewmodel.SendGiftViewModel
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.message.ChatMemePart
import com.veldalin.jiuliao.core.ui.message.ChatTapsPart
import com.veldalin.jiuliao.core.ui.message.adapter.MessageAdapter
import com.veldalin.jiuliao.core.ui.message.fragment.LoverSpaceFragment
import com.veldalin.jiuliao.core.ui.message.fragment.PrivateSendGiftFragment
import com.veldalin.jiuliao.core.ui.message.viewmodel.PrivateConversationViewModel

import kotlinx.android.synthetic.main.activity_private_conversation.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 私聊页，路由 /message/activity/PrivateConversationActivity
 * 参数：TargetUserId 对方id，NICKNAME 对方昵称，HeaderPic 对方头像
 */
class PrivateConversationActivity : BaseActivity() {

    companion object {
        /**
         * Only the id and nickname are put into the intent, so headPic stays empty when the screen
         * is opened through this method.
         */
        fun newInstance(activity: Activity, targetId: Long, nickname: String = "") {
            val intent = Intent(activity, PrivateConversationActivity::class.java)
            intent.putExtra("TargetUserId", targetId)
            intent.putExtra("NICKNAME", nickname)
            activity.startActivity(intent)
        }
    }

    /**
     * Holds the other user's id, basic info, message list and the text/meme send results for this
     * screen.
     */
    private val mViewModel: PrivateConversationViewModel by viewModels()

    /** 送礼面板（PrivateSendGiftFragment）与本页共用 */
    private val mSendGiftViewModel: SendGiftViewModel by viewModels()

    /** 图片经它上传并发出（与缘分测算结果页共用） */
    private val mCommonSendMsgViewModel = HuanViewModelManager.commonSendMsgViewModel

    /**
     * Created lazily on first use, which happens in initViews when it is attached to rv_message.
     */
    private val mAdapter by lazy { MessageAdapter() }

    /**
     * Stays 0 if the intent has no TargetUserId extra. It is compared as a string against the
     * targetId of incoming messages.
     */
    private var targetId = 0L

    private var nickname = ""

    private var headPic = ""

    override fun getLayoutId(): Int = R.layout.activity_private_conversation

    override fun isRegisterEventBus(): Boolean = true

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // Intent extras are read before any view model call, because targetIdData and the values
        // in localUser depend on them.
        targetId = intent.getLongExtra("TargetUserId", 0L)
        nickname = intent.getStringExtra("NICKNAME") ?: ""
        headPic = intent.getStringExtra("HeaderPic") ?: ""
        tv_title.text = nickname
        // The id is given to the view model before queryBasic and getMessageList are called at the
        // end of initViews.
        mViewModel.targetIdData.value = targetId

        rv_message.layoutManager = LinearLayoutManager(this)
        rv_message.adapter = mAdapter

        // A non-empty nickname from the server replaces the one from the intent. The whole list is
        // redrawn so every row picks up the new otherUserInfo.
        mViewModel.basicBean.observe(this) {
            mAdapter.otherUserInfo = it.friendUser
            if (it.friendUser.nickname.isNotEmpty()) {
                tv_title.text = it.friendUser.nickname
            }
            mAdapter.notifyDataSetChanged()
        }
        // Replaces all rows with the loaded history and then jumps to the newest message.
        mViewModel.messageListData.observe(this) {
            mAdapter.setList(it)
            scrollToBottom()
        }
        mViewModel.msgData.observe(this) {
            addMessage(it)
        }
        mViewModel.sendMsgError.observe(this) {
            ToastUtils.show("发送失败")
        }
        // 发给对方的图片：发出后或失败时更新列表
        mCommonSendMsgViewModel.msgData.observe(this) {
            // The shared send view model also serves other pages, so only results addressed to
            // this chat's user are added.
            if (it.targetId == targetId.toString()) {
                addMessage(it)
            }
        }
        // 打开情侣空间
        HuanViewModelManager.huanQueViewModel.openLoverSpaceFlag.observe(this) {
            // The shared flag is reset to null before the dialog opens. A LiveData hands its last
            // value to a new observer, so leaving it true would reopen the dialog when this screen
            // observes again.
            if (it == true) {
                HuanViewModelManager.huanQueViewModel.openLoverSpaceFlag.value = null
                LoverSpaceFragment().show(supportFragmentManager, "LoverSpaceFragment")
            }
        }

        // 情侣空间的开通礼物（去赠送）：打开送礼面板并选中它
        mViewModel.needSendGiftData.observe(this) {
            // Reset to null for the same reason as the lover space flag, then the panel opens with
            // that gift preselected.
            if (it != null) {
                mViewModel.needSendGiftData.value = null
                openGiftPanel(it.chatGiftId)
            }
        }

        // 收到对方的私聊消息时加入列表
        MessageProcessor.registerEventProcessor(this, object : MessageProcessor.PrivateMessageProcess {
            override fun process(data: ChatParseMessage) {
                if (data.targetId == targetId.toString()) {
                    addMessage(data)
                }
            }
        })

        // 自己发出的自定义消息（如送礼）发送成功后加入列表
        MessageProcessor.registerEventProcessor(this, object : MessageProcessor.SendMessageProcess {
            override fun process(data: ChatParseMessage) {
                if (data.targetId == targetId.toString()) {
                    addMessage(data)
                }
            }
        })

        // 输入框上方的表情推荐，点一个即发出
        ChatMemePart(this, et_content, rv_meme) { mViewModel.sendMeme(it) }

        // 消息行上的点击；发送失败的文字、图片、表情照原样再发一次
        ChatTapsPart(this, mAdapter) {
            // Only failed text, image and meme rows are resent. A text row must hold a String, an
            // image row is resent from its local file, and any other content is ignored.
            val content = it.content
            when {
                it.msgType == "Text" && content is String -> mViewModel.sendMsg(targetId, content, localUser())
                content is ChatImageBean -> {
                    mCommonSendMsgViewModel.mRoomUserChatExtra = localUser()
                    mCommonSendMsgViewModel.sendPictureMessage(content.localUri)
                }
                content is SingleInternetMeme -> mViewModel.sendMeme(content)
            }
        }

        // Loading starts only after every observer is attached, so the first results are drawn.
        mViewModel.queryBasic()
        mViewModel.getMessageList()
    }

    override fun initEvents(rootView: View) {
        iv_back.onClickNew { finish() }
        tv_send.onClickNew { sendTextMessage() }
        tv_lover_space.onClickNew { HuanViewModelManager.huanQueViewModel.openLoverSpaceFlag.value = true }
        tv_gift.onClickNew { openGiftPanel() }
        tv_pic.onClickNew { selectChatPicture() }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful pick from selectChatPicture is handled. Only the first returned item
        // is used, and the compressed file is preferred when there is one.
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK) {
            val media = PictureSelector.obtainMultipleResult(data).firstOrNull() ?: return
            // The sender and target info is set on the shared view model just before each send,
            // because another page may have set it for a different target.
            mCommonSendMsgViewModel.mRoomUserChatExtra = localUser()
            mCommonSendMsgViewModel.sendPictureMessage(if (media.isCompressed) media.compressPath else media.path)
        }
    }

    /** 打开送礼面板，送给对方；[giftId] 为要选中的礼物，0 为不选 */
    private fun openGiftPanel(giftId: Int = 0) {
        // Both values are set before the fragment is shown, so they are already in place when the
        // panel opens; the panel shares this view model through the activity.
        mSendGiftViewModel.targetUserId.value = targetId
        mSendGiftViewModel.openGiftViewWithSelect.value = giftId
        PrivateSendGiftFragment().show(this, "PrivateSendGiftFragment")
    }

    private fun sendTextMessage() {
        // The text is trimmed, so input made only of spaces counts as empty. The field is cleared
        // as soon as the send is requested, without waiting for the result.
        val content = et_content.text.toString().trim()
        if (content.isEmpty()) {
            ToastUtils.show("消息不能为空")
            return
        }
        mViewModel.sendMsg(targetId, content, localUser())
        et_content.setText("")
    }

    /** 自己的信息，带上对方（发给谁） */
    private fun localUser() = RongMessageUtils.defaultLocalUser().apply {
        targetUserObj = TargetUserObj().apply {
            userId = targetId
            nickname = this@PrivateConversationActivity.nickname
            headPic = this@PrivateConversationActivity.headPic
        }
    }

    /**
     * 同一条融云消息（发送的结果和发送成功的通知各来一次，标识不同）只显示一行
     */
    private fun addMessage(msg: ChatParseMessage) {
        // Rows are matched by id only when the id is positive. For example, a message with id 57
        // that already sits in row 3 replaces row 3. Otherwise updateSentStatus is tried, and a
        // negative result means no row matched, so the message is appended.
        val same = mAdapter.data.indexOfFirst { msg.messageId > 0 && it.messageId == msg.messageId }
        if (same >= 0) {
            mAdapter.setData(same, msg)
        } else if (mAdapter.updateSentStatus(msg) < 0) {
            mAdapter.addData(msg)
        }
        scrollToBottom()
    }

    private fun scrollToBottom() {
        // With an empty list there is no last position to scroll to.
        if (mAdapter.itemCount > 0) {
            rv_message.scrollToPosition(mAdapter.itemCount - 1)
        }
    }

    /**
     * Voice card, level and real-name events only reload the other user's basic info; the message
     * list is left alone.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshVoiceCard(event: RefreshVoiceCardEvent) {
        mViewModel.queryBasic()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun levelUp(bean: UserUpLevelBean) {
        mViewModel.queryBasic()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun connectSuccess(event: RongConnectEvent) {
        // Once the Rong connection is up, the message history is loaded again.
        mViewModel.getMessageList()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun realNameChange(result: RPVerifyResult) {
        mViewModel.queryBasic()
    }

    override fun onViewDestroy() {
        // Removes the processors registered in initViews, so later messages are not delivered to
        // this destroyed screen.
        MessageProcessor.removeProcessors(this)
    }
}

/**
 * 聊天里发图片：从相册选一张（或拍一张），结果回到页面 onActivityResult 的 PictureConfig.CHOOSE_REQUEST
 */
internal fun Activity.selectChatPicture() {
    // Single image selection, with the camera allowed, GIFs excluded and compression on. The
    // result goes to the calling activity's onActivityResult with CHOOSE_REQUEST.
    PictureSelector.create(this)
        .openGallery(PictureMimeType.ofImage())
        .theme(R.style.picture_me_style_single)
        .selectionMode(PictureConfig.SINGLE)
        .isCamera(true)
        .isGif(false)
        .compress(true)
        .glideOverride(120, 120)
        .forResult(PictureConfig.CHOOSE_REQUEST)
}
