/*
 * Binds parsed chat messages to the rows of a multi-layout RecyclerView. It uses the
 * BaseRecyclerViewAdapterHelper delegate adapter with its up-fetch module mixed in. convert
 * branches first on the row type. System rows (3) and custom card rows (4) are filled and return
 * early. The two bubble rows (1 and 2) go through avatar, body, time divider, tips, quote, text
 * colour and background steps in that order. Body layout switching is centralised in
 * showMessageView, which each message type calls before filling its own views, while
 * showTextImageQueBi, showFee and msgReplayTime derive the coin or refund line from the adapter's
 * data list.
 */
package com.veldalin.jiuliao.core.ui.message.adapter

import android.graphics.drawable.AnimationDrawable
import android.net.Uri
import android.os.Build
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.module.UpFetchModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.span.DraweeSpanStringBuilder
import com.facebook.drawee.span.SimpleDraweeSpanTextView
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.bean.ChatUser
import com.veldalin.jiuliao.common.bean.TplBean
import com.veldalin.jiuliao.common.bean.beans.ChatInviteBean
import com.veldalin.jiuliao.common.bean.beans.ChatQuoteInfo
import com.veldalin.jiuliao.common.bean.beans.DynamicItemBean
import com.veldalin.jiuliao.common.bean.beans.ExtraAttribute
import com.veldalin.jiuliao.common.bean.beans.FateMatchBean
import com.veldalin.jiuliao.common.bean.beans.IntimateTouchBean
import com.veldalin.jiuliao.common.bean.beans.MessageGiftBean
import com.veldalin.jiuliao.common.bean.beans.RoomUserChatExtra
import com.veldalin.jiuliao.common.bean.beans.SingleInternetMeme
import com.veldalin.jiuliao.common.bean.message.ChatImageBean
import com.veldalin.jiuliao.common.bean.message.ChatParseMessage
import com.veldalin.jiuliao.common.bean.message.ChatVoiceBean
import com.veldalin.jiuliao.common.bean.message.ExpressionAnimationBean
import com.veldalin.jiuliao.common.bean.message.VoiceCommunicationSimulate
import com.veldalin.jiuliao.common.helper.DensityHelper
import com.veldalin.jiuliao.common.helper.reportCrash
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.common.interfaces.MessageRedPacketListener
import com.veldalin.jiuliao.common.interfaces.SystemMessageClickListener
import com.veldalin.jiuliao.common.suger.dp2px
import com.veldalin.jiuliao.common.suger.dp2pxf
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.loadImage
import com.veldalin.jiuliao.common.suger.logger
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.utils.ForceUtils
import com.veldalin.jiuliao.common.utils.GlobalUtils
import com.veldalin.jiuliao.common.utils.ImageUtils
import com.veldalin.jiuliao.common.utils.MessageFormatUtils
import com.veldalin.jiuliao.common.utils.RongMessageUtils
import com.veldalin.jiuliao.common.utils.SessionUtils
import com.veldalin.jiuliao.common.utils.TimeUtils
import com.veldalin.jiuliao.common.widgets.PhotoHeadView
import com.veldalin.jiuliao.common.widgets.SurfaceVideoViewOutlineProvider
import com.veldalin.jiuliao.common.widgets.draweetext.DraweeSpanTextView
import com.veldalin.jiuliao.common.widgets.emotion.EmojiSpanBuilder
import com.veldalin.jiuliao.core.R
import com.trello.rxlifecycle4.kotlin.bindToLifecycle

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.functions.Consumer
import io.rong.imlib.model.Message

import java.io.File
import java.util.concurrent.TimeUnit

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.imageResource

/**
 * Row type 1 takes its avatar and cp icon from otherUserInfo and can show the unread-voice dot.
 * Type 2 takes them from the message's own userInfo and the cpIcon field, and shows the send
 * status. otherUserInfo, cpIcon and mPlayVoiceUUid are read only while binding, so changing them
 * shows up only after the affected items are rebound.
 */
class MessageAdapter : BaseDelegateMultiAdapter<ChatParseMessage, BaseViewHolder>(), UpFetchModule {
    /**
     * 红包提示的监听
     */
    var mMessageRedPacketListener: MessageRedPacketListener? = null
    /**
     * 系统消息被点击的处理
     */
    var mSystemMessageClickListener: SystemMessageClickListener? = null
    /**
     * 对方的信息
     */
    var otherUserInfo: ChatUser? = null
    /**
     * cp头像
     */
    var cpIcon = ""

    /**
     * 语音消息按时长换算宽度时的最大宽度（60秒对应的宽度）
     */
    private val mVoicePaddingSpace = dp2px(121)

    /**
     * 当前正在播放的语音的UUID
     */
    var mPlayVoiceUUid = ""

    init {
        //多布局设置
        setMultiTypeDelegate(MessageAdapterTypeDelegate())
        // The type numbers registered here are the same numbers convert tests through
        // itemViewType: 1 and 2 are bubble rows, 3 system rows and 4 custom card rows.
        // MessageAdapterTypeDelegate chooses the number for each item.
        getMultiTypeDelegate()
                ?.addItemType(1, R.layout.recycler_item_other)
                ?.addItemType(2, R.layout.recycler_item_mine)
                ?.addItemType(3, R.layout.recycler_item_message_system)
                ?.addItemType(4, R.layout.recycler_item_message_custom)
        //点击事件的添加，才能接收到 setOnChildClick
        addChildClickViewIds(
                R.id.sdv_header,
                R.id.iv_send_fail,
                R.id.sdv_image,
                R.id.tv_content,
                R.id.view_bg_gift,
                R.id.ll_voice,
                R.id.tv_tips_info,
                R.id.con_invite,
                R.id.tv_family_join,
                R.id.tv_quebi,
                R.id.cl_quote_layout,
                R.id.cl_dynamic_cell
        )
        //长按事件处理
        addChildLongClickViewIds(
                R.id.tv_content,
                R.id.sdv_image,
                R.id.ll_voice
        )
    }

    /**
     * Called for every bind, including rebinds of recycled holders. Each branch therefore has to
     * reset any view it may have changed for an earlier message, which is why several views are
     * hidden or cleared before a type-specific branch shows them again.
     */
    override fun convert(helper: BaseViewHolder, item: ChatParseMessage) {

        // All system branches write into the same tv_content_system view. The branch is chosen by
        // msgType and item.content is cast to the class that type carries. Every branch except
        // "Tips" uses a hard cast, so content of another class throws there.
        if (helper.itemViewType == 3) {
            val contentTv = helper.getView<DraweeSpanTextView>(R.id.tv_content_system)
            when (item.msgType) {
                "Red_Packet" -> {  //单聊的缘分匹配系统消息的显示
                    val bizInfo = item.content as FateMatchBean
                    val content = bizInfo.content

                    contentTv.text = EmojiSpanBuilder.buildEmotionSpannable(context, content)
                }
                "RecallMessage" -> {//撤回消息
                    val content = item.content as String
                    contentTv.text = content
                }
                "COLORFUL_SYSTEM_MESSAGE" -> {//彩色系统消息
                    val bizTips = item.content as TplBean
                    // With touch entries, showSpecificTips turns each entry into its own clickable
                    // span. Without them, the whole template is rendered, and a tap anywhere on
                    // the view reports textTouch (or an empty string) together with touchValue.
                    if (bizTips.touchList.isNotEmpty()) {
                        showSpecificTips(contentTv, bizTips, "")
                    } else {
                        contentTv.render(bizTips.preProcess(), null, "#DEDEDE")
                        contentTv.onClickNew {
                            mSystemMessageClickListener?.onClick(bizTips.textTouch ?: "", bizTips.touchValue)
                        }
                    }


                }
                "MessageInvite" -> {
                    val bizAttachInfo = item.content as ChatInviteBean
                    // inviteType wins when it is non-empty, and touchType is the fallback. A value
                    // matching none of the five cases writes nothing, so the view keeps whatever
                    // text it last showed.
                    val touchType = if (bizAttachInfo.inviteType.isNotEmpty()) bizAttachInfo.inviteType else bizAttachInfo.touchType
                    //"VideoCall" -> 视频通话   "RealHead" -> 真人认证  "RealName" -> 实名认证  "Game" -> 游戏
                    when (touchType) {
                        "VideoCall" -> MessageFormatUtils.renderSysText01(contentTv, " 已邀请对方视频通话")
                        "RealHead" -> MessageFormatUtils.renderSysText01(contentTv, " 已邀请对方真人认证")
                        "RealName" -> MessageFormatUtils.renderSysText01(contentTv, " 已邀请对方实名认证")
                        "Game" -> MessageFormatUtils.renderSysText01(contentTv, " 已邀请对方玩合成小鸡")
                        "VoiceCall" -> MessageFormatUtils.renderSysText01(contentTv, " 已邀请对方语音通话")
                    }

                }
                "MessageFee" -> {
                    contentTv.text = item.content as String
                }
                "Tips" -> {
                    contentTv.movementMethod = LinkMovementMethod.getInstance()//不添这一行，点击事件无效
                    // A safe cast is used here: content that is not a TplBean leaves the text
                    // untouched.
                    val bizTips = item.content as? TplBean
                    if (bizTips != null) {
                        contentTv.render(bizTips.preProcess(), null, "#DEDEDE")
                    }

                }


                "PrivateChatRiskWarning" -> {
                    contentTv.text = item.content as String
                }
                "Initim_Attention" -> {
                    //亲密度相关的提醒
                    val intimateTouchBody = item.content as IntimateTouchBean
                    // A fixed four-character suffix is appended after content and made the only
                    // clickable, coloured, non-underlined part. For example, content of length 10
                    // gives a 14-character string with both spans covering indexes 10 to 14, and a
                    // tap reports "VoiceCall" to the system listener.
                    if (intimateTouchBody.touchType == "NetCall") {
                        val msgText = SpannableStringBuilder(intimateTouchBody.content + "语音通话")
                        contentTv.isClickable = false
                        msgText.setSpan(object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                mSystemMessageClickListener?.onClick("VoiceCall")
                                logger("语音通话")
                            }

                            override fun updateDrawState(ds: TextPaint) {
                                super.updateDrawState(ds)
                                ds.isUnderlineText = false
                            }
                        }, intimateTouchBody.content.length, msgText.length, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
                        msgText.setSpan(ForegroundColorSpan(GlobalUtils.formatColor("#00AAFF")), intimateTouchBody.content.length, msgText.length, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
                        contentTv.movementMethod = LinkMovementMethod.getInstance()
                        contentTv.text = msgText
                    } else {
                        contentTv.text = intimateTouchBody.content
                    }
                }
                else -> {//当前版本不支持该消息类型，请升级版本
                    contentTv.text = "当前版本不支持该消息类型，请升级版本"
                }
            }
            // Installed after the switch on every system row, so spans created by render() forward
            // their touchType and touchValue to mSystemMessageClickListener. While that listener
            // is null, taps do nothing.
            contentTv.setSpanClickListener(object : DraweeSpanTextView.SpanClickListener {
                override fun onClick(touchType: String, touchValue: String) {
                    mSystemMessageClickListener?.onClick(touchType, touchValue)
                }

            })
            return// 系统消息直接处理完成了，其他样式消息，系统消息不进行额外处理
        } else if (helper.itemViewType == 4) {
            // The dynamic card is hidden first, so an unsupported msgType on a recycled holder
            // does not keep showing the previous card.
            helper.setGone(R.id.cl_dynamic_cell, true)
            when (item.msgType) {
                "Dynamic" -> {//动态
                    val chatDyInfo = item.content as DynamicItemBean
                    helper.setGone(R.id.cl_dynamic_cell, false)
                    val coverView = helper.getView<SimpleDraweeView>(R.id.sdv_dynamic_header)
                    val isVideo: Boolean
                    var coverUrl = ""
                    // A non-empty videoUrl marks a video post and uses videoCover. Otherwise the
                    // first picture is the cover, and an empty picture list leaves coverUrl as an
                    // empty string.
                    if (chatDyInfo.videoUrl.isNotEmpty()) {
                        isVideo = true
                        coverUrl = chatDyInfo.videoCover
                    } else {
                        isVideo = false
                        chatDyInfo.picList.firstOrNull()?.pic?.let {
                            coverUrl = it
                        }
                    }
                    //设置显示图像
                    coverView.loadImage(coverUrl, 40f, 40f)
                    // The post text is preferred. An empty text falls back to a fixed video or
                    // picture label chosen by the same isVideo flag.
                    var title = ""
                    if (chatDyInfo.content.isNotEmpty()) {
                        title = chatDyInfo.content
                    } else {
                        if (isVideo) {
                            title = "分享视频"
                        } else {
                            title = "分享图片"
                        }
                    }

                    helper.setText(R.id.tv_dynamic_title, title)
                            .setText(R.id.tv_dynamic_time, TimeUtils.formatMessageListTime(chatDyInfo.postTime))

                    // The video tag stays visible only for video posts.
                    helper.setGone(R.id.iv_dy_video_tag, !isVideo)
                }
                else -> logger("不支持的类型=${item.msgType}")
            }
            return
        }


        val unReadTip: View? //只有 myself 的头像为 null
        if (helper.itemViewType != 1) {
            val userInfo = item.userInfo

            val iv_send_fail: ImageView = helper.getView(R.id.iv_send_fail)
            val progressBar: ProgressBar = helper.getView(R.id.send_progress)

            when (item.sentStatus) {
                Message.SentStatus.FAILED -> {
                    iv_send_fail.show()
                    progressBar.hide()
                }
                Message.SentStatus.SENDING -> {
                    iv_send_fail.hide()
                    progressBar.show()
                }
                Message.SentStatus.SENT -> {
                    iv_send_fail.hide()
                    progressBar.hide()
                }
            }

            unReadTip = null
            helper.getView<PhotoHeadView>(R.id.sdv_header).setImage(userInfo.headPic, userInfo.headFrame, 40, 54, 8)
            //设置cp
            val cpFlagIv: SimpleDraweeView = helper.getView(R.id.sdv_flag)
            // The adapter-level cpIcon field is used for type 2 rows. Type 1 rows shadow it below
            // with otherUserInfo.cpIcon, and in both cases an empty value hides the flag.
            if (cpIcon.isEmpty()) {
                cpFlagIv.hide()
            } else {
                cpFlagIv.show()
                //16*20
                ImageUtils.loadImageWithHeight2(cpFlagIv, cpIcon, dp2px(16f))
            }

        } else {
            val headSdv = helper.getView<PhotoHeadView>(R.id.sdv_header)
            val cpFlagIv: SimpleDraweeView = helper.getView(R.id.sdv_flag)
            //头像框处理
            headSdv.setImage((otherUserInfo?.headPic ?: "") + "!160", otherUserInfo?.headFrame, 40, 54, 8)
            val cpIcon = otherUserInfo?.cpIcon ?: ""
            if (cpIcon.isEmpty()) {
                cpFlagIv.hide()
            } else {
                cpFlagIv.show()
                ImageUtils.loadImageWithHeight2(cpFlagIv, cpIcon, dp2px(16f))
            }
            // The unread dot starts hidden on every type 1 bind. Only the Audio branch shows it
            // again, for voice messages not yet listened to.
            unReadTip = helper.getViewOrNull<View>(R.id.view_unread)
            unReadTip?.hide()
        }

        //有内容显示的展示、时间的展示处理
        helper.setGone(R.id.tv_tips_info, true)//设置默认不显示

        //只显示文本消息先取一个TextView
        val tv_content: TextView = helper.getView(R.id.tv_content)
        // A recycled holder may still carry call icons and padding from showVoiceView. They are
        // cleared before any message type is drawn.
        tv_content.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        tv_content.setCompoundDrawablePadding(0)
        when (item.msgType) {
            "Text" -> {

                // showMessageView runs first so the right body views are visible before the
                // content is filled in. The same order is kept in every branch below.
                showMessageView(helper, "TEXT_MESSAGE", helper.itemViewType)

                val userInfo = item.userInfo
                val originalContent = item.content as String
                // Text content is cast to String. The same cast is repeated in showItemBg to
                // decide the bubble background.
                showTextContent(userInfo, originalContent, tv_content) //仅仅文字显示的设置


                // Uses the adapter position as the start index for msgReplayTime's forward search
                // for a reply.
                showTextImageQueBi(helper.getView(R.id.tv_quebi), item, helper.adapterPosition)
            }
            "Expression_Image", "Pic" -> {
                showMessageView(helper, "PIC_MESSAGE", helper.itemViewType)
                //显示图片的处理
                val itemBean = item.content
                if (itemBean is ChatImageBean) {
                    // Type 1 prefers the remote URI and falls back to the thumbnail file only if
                    // it exists on disk. Other rows prefer the local file and fall back to the
                    // remote URI. When nothing matches, the image view keeps its previous content.
                    if (helper.itemViewType == 1) {
                        if (itemBean.remoteUri.isNotEmpty()) {
                            ImageUtils.loadImage(helper.getView(R.id.sdv_image), itemBean.remoteUri, 150f, 150f)
                        } else {
                            if (File(itemBean.thumUri).exists()) {//小图存在
                                ImageUtils.loadNativeFilePath(helper.getView(R.id.sdv_image), itemBean.thumUri, 150f, 150f)
                            }
                        }
                    } else {
                        if (File(itemBean.localUri).exists()) {
                            ImageUtils.loadNativeFilePath(helper.getView(R.id.sdv_image), itemBean.localUri, 150f, 150f)
                        } else {
                            ImageUtils.loadImage(helper.getView(R.id.sdv_image), itemBean.remoteUri, 150f, 150f)
                        }
                    }
                } else if (itemBean is SingleInternetMeme) {
                    val memeInfo = itemBean as SingleInternetMeme
                    // The webp thumbnail is preferred, and the gif is used only when the webp URL
                    // is empty.
                    val realUrl = if (memeInfo.thumb.webp.isNotEmpty()) memeInfo.thumb.webp else memeInfo.thumb.gif
                    val imageView = helper.getView<SimpleDraweeView>(R.id.sdv_image)
                    // Outline clipping needs API 21 or higher. It rounds the meme's corners to a
                    // 10dp radius on the image view.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        imageView.setOutlineProvider(SurfaceVideoViewOutlineProvider(dp2pxf(10)))
                        imageView.setClipToOutline(true)
                    }
                    ImageUtils.loadImageNoResize(imageView, realUrl)
                }
                //显示缺币状态
                showTextImageQueBi(helper.getView(R.id.tv_quebi), item, helper.adapterPosition)

            }
            "Gift" -> {
                showMessageView(helper, "GIFT_VIEW", helper.itemViewType)

                val giftFulBean = item.content as MessageGiftBean
                //赠送礼物，有礼物之类的处理
                showGiftView(helper, giftFulBean)

                // Passing -1 makes msgReplayTime return 0 and disables the "no reply yet" check in
                // showTextImageQueBi. A gift therefore shows a refund only if a reply arrived more
                // than 24 hours later.
                showTextImageQueBi(helper.getView(R.id.tv_quebi), item, -1)
            }
            "Voice_Conmmunication_Simulate" -> {
                val voiceBean = item.content as VoiceCommunicationSimulate //音视频通话类型
                showMessageView(helper, "TEXT_MESSAGE", helper.itemViewType)
                // The default icon colour is "Black" for type 1 and "White" for type 2, and a chat
                // bubble's iconType replaces it when present.
                var bubbleType = "Black"
                if (helper.itemViewType == 2) {
                    bubbleType = "White"
                }
                val tvQueBi = helper.getView<SimpleDraweeSpanTextView>(R.id.tv_quebi)
                showVoiceView(tv_content, tvQueBi, voiceBean, helper, item.extraAttribute?.chatBubble?.iconType ?: bubbleType)
            }
            "Audio" -> {
                val voiceBean = item.content as ChatVoiceBean
                showMessageView(helper, "VOICE_MESSAGE", helper.itemViewType)
                // The duration is shown in whole seconds followed by a seconds mark.
                helper.setText(R.id.tv_voice_time, voiceBean.duration.toString() + "″")

                //会根据时间长度来设置宽度
                val mViewMsgLength = helper.getView<View>(R.id.view_holder)
                val voiceViewLp: ViewGroup.LayoutParams = mViewMsgLength.layoutParams
                // Width grows linearly with duration, reaching mVoicePaddingSpace at 60 seconds.
                // Multiplying before dividing keeps integer precision: with mVoicePaddingSpace at
                // 363 px, a 15 s clip gives 363 × 15 / 60 = 90 px.
                voiceViewLp.width = mVoicePaddingSpace * voiceBean.duration / 60
                mViewMsgLength.layoutParams = voiceViewLp

                // The unread dot is only for received voice rows (type 1) whose received status is
                // not yet marked listened.
                if (helper.itemViewType == 1 && (!item.receivedStatus.isListened())) {
                    unReadTip?.show()
                }
                val voiceAnimImage = helper.getView<ImageView>(R.id.iv_voice_anim)
                var bubbleType = "Black"
                if (helper.itemViewType == 2) {
                    bubbleType = "White"
                }
                bubbleType = item.extraAttribute?.chatBubble?.iconType ?: bubbleType
                // Only the row whose mUUID equals mPlayVoiceUUid gets the frame animation started.
                // All other rows get the static last frame, so switching the playing voice needs
                // both rows rebound.
                if (item.mUUID == mPlayVoiceUUid) {
                    val animaId = when {
                        helper.itemViewType == 1 -> if (bubbleType == "White") R.drawable.anim_voice_play_other_white else R.drawable.anim_voice_play_other
                        else -> if (bubbleType == "White") R.drawable.anim_voice_play_mine_white else R.drawable.anim_voice_play_mine
                    }
                    voiceAnimImage.setImageResource(animaId)
                    val drawable = voiceAnimImage.drawable
                    if (drawable is AnimationDrawable) {
                        drawable.start()  // 启动动画
                    }
                } else {
                    voiceAnimImage.imageResource =
                            when {
                                helper.itemViewType == 1 -> if (bubbleType == "White") R.mipmap.anim_voice_other_white_3 else R.mipmap.anim_voice_other_3
                                else -> if (bubbleType == "White") R.mipmap.anim_voice_mine_white_3 else R.mipmap.anim_voice_mine_3
                            }
                }
                //显示缺币状态
                showTextImageQueBi(helper.getView(R.id.tv_quebi), item, helper.adapterPosition)
            }
            "Expression_Animation" -> {
                val info = item.content as ExpressionAnimationBean

                showMessageView(helper, "PIC_MESSAGE", helper.itemViewType)

                val viewPic = helper.getView<SimpleDraweeView>(R.id.sdv_image)

                // The played flag is read before it is set true below. Only the first bind after
                // the message arrives plays the animation, and later rebinds jump straight to the
                // result image.
                val started = info.played
                val position: Int = helper.layoutPosition
                // The animation kind comes from the resource that EmojiSpanBuilder maps info.name
                // to. Names mapping to neither dice nor rock-paper-scissors leave the image view
                // untouched.
                when (EmojiSpanBuilder.getPrivilegeResource(info.name)) {
                    R.drawable.icon_shaizi ->
                        showShaiziAnimation(item.message, viewPic, info.result, started, position)
                    R.drawable.icon_caiquan ->
                        showGuessAnimation(item.message, viewPic, info.result, started, position)
                }

                // Marks the in-memory bean as played. For the guess animation, the persisted flag
                // is set separately through RongMessageUtils when the animation ends.
                info.played = true

                showTextImageQueBi(helper.getView(R.id.tv_quebi), item, helper.adapterPosition)
            }
            "Expression_Privilege" -> {
                showMessageView(helper, "PIC_MESSAGE", helper.itemViewType)

                val viewPic = helper.getView<SimpleDraweeView>(R.id.sdv_image)
                val imageName = item.content as String
                // The privilege image URL is built from the stored image name and loaded at 100 ×
                // 100.
                viewPic.loadImage(GlobalUtils.getPrivilegeUrl(imageName), 100f, 100f)
                //显示缺币状态
                showTextImageQueBi(helper.getView(R.id.tv_quebi), item, helper.adapterPosition)
            }
            "FamilyInvite" -> {
                showMessageView(helper, "Family_Share_View", helper.itemViewType)
                val bean = item.content as ChatInviteBean
                showFamilyInviteView(helper, bean)
            }
            "MessageInvite" -> {
                showMessageView(helper, "RealNameInvite", helper.itemViewType)
                val bean = item.content as ChatInviteBean
                showInviteView(helper, bean)
            }

            else -> {
                // Any other msgType falls back to a text body showing the fixed "unsupported,
                // please upgrade" notice.
                showMessageView(helper, "TEXT_MESSAGE", helper.itemViewType)
                tv_content.text = "当前版本不支持该消息类型，请升级版本"
            }
        }
        /**
         * 判断时间显示
         */
        val adapterPosition = helper.adapterPosition - headerLayoutCount
        if (ForceUtils.isIndexNotOutOfBounds(adapterPosition - 1, data)) {
            val preItem = data[adapterPosition - 1]
            // The time label is hidden when two neighbours are under two minutes apart. For
            // example, 10:00:00 followed by 10:01:30 is a 90 000 ms gap, below 120 000, so no
            // label is shown; a 3-minute gap would show it.
            if (Math.abs(item.sentTime - preItem.sentTime) < 2 * 60 * 1000) {
                helper.setGone(R.id.view_top, false)
                helper.setGone(R.id.group, true)
            } else {
                helper.setGone(R.id.view_top, true)
                helper.setGone(R.id.group, false)
                helper.setText(R.id.tv_time, TimeUtils.formatMessageTime(item.sentTime, TimeUtils.TIME_FORMAT_YEAR_3))
            }
        } else {
            helper.setGone(R.id.view_top, true)
            helper.setGone(R.id.group, false)
            helper.setText(R.id.tv_time, TimeUtils.formatMessageTime(item.sentTime, TimeUtils.TIME_FORMAT_YEAR_3))
        }


        val containerView = helper.getView<ConstraintLayout>(R.id.view_container)
        // Only the last data item gets 20dp of bottom padding. Every other row resets it to 0,
        // because holders are reused.
        if (adapterPosition == data.size - 1) {
            containerView.bottomPadding = DensityHelper.dp2px(20f)
        } else {
            containerView.bottomPadding = 0
        }
        //tips信息文本的显示、温暖提醒、警示信息
        val tv_tips_info: DraweeSpanTextView = helper.getView(R.id.tv_tips_info)

        if (item.tipsInfo != null) {//存在
            val msg = item
            val tipsInfo = item.tipsInfo
            //看显示的对象是不是当前的数据
            val showType = tipsInfo?.showType

            val isSelf = msg.messageDirection == Message.MessageDirection.SEND
            // Visibility depends on showType and on whether this device sent the message (see
            // needShowTips). A null showType hides the tips.
            val needShow = needShowTips(showType, isSelf)

            val touchList = tipsInfo?.touchList
            if (needShow) {
                tv_tips_info.show()
                // Plain rendering is used only when there are no touch entries and realTxt has
                // text. Otherwise the template goes through showSpecificTips with this
                // conversation's targetId.
                if (touchList.isNullOrEmpty() && !tipsInfo?.realTxt.isNullOrEmpty()) {
                    tv_tips_info.render(tipsInfo!!, "#DEDEDE")
                } else {
                    showSpecificTips(tv_tips_info, tipsInfo!!, item.targetId)
                }
            } else {
                tv_tips_info.hide()
            }

        } else {
            tv_tips_info.hide()
        }
        // Quote, text colour and background run last for every bubble row, so they override
        // whatever the type-specific branch left behind.
        showQuoteInfo(helper, item.extraAttribute?.quoteInfo)
        //文字样式需要动态处理
        parseColorToUi(helper, item.extraAttribute, item.msgType, item.msgDisplayType)
        showItemBg(helper, item)
    }

    /**
     * The bubble's textColor string is parsed by GlobalUtils.formatColor with a default chosen by
     * msgDisplayType: 1 and 2 have their own colours, anything else uses the dark grey. Only the
     * text and simulated-call bodies (tv_content) and the voice duration (tv_voice_time) are
     * coloured.
     */
    private fun parseColorToUi(helper: BaseViewHolder, extra: ExtraAttribute?, msgType: String, msgDisplayType: Int) {
        val textColor = extra?.chatBubble?.textColor
        val defaultColor = when (msgDisplayType) {
            1 -> R.color.msg_other_color
            2 -> R.color.msg_mine_color
            else -> R.color.black_333
        }
        val color = GlobalUtils.formatColor(textColor ?: "", defaultColor)
        when (msgType) {
            "Text", "Voice_Conmmunication_Simulate" -> helper.setTextColor(R.id.tv_content, color)
            "Audio" -> helper.setTextColor(R.id.tv_voice_time, color)
        }
    }

    private fun showTextContent(userInfo: RoomUserChatExtra, originalContent: String, tvContent: TextView) {
        // Very short messages are centred. For example, a two-character message sits in the middle
        // of the bubble, while a ten-character message starts at the left and is centred
        // vertically.
        if (originalContent.length <= 3) {//少于等于三个字符
            tvContent.gravity = Gravity.CENTER
        } else {
            tvContent.gravity = Gravity.START or Gravity.CENTER_VERTICAL
        }
        //检测是否全部是表情
        val isAll = EmojiSpanBuilder.allEmoji(context, originalContent)

        val originalLength = originalContent.length
        val mentionedList = userInfo.mentionUserList
        val txtSpan = EmojiSpanBuilder.buildEmotionSpannable(context, originalContent, isAll) as? SpannableString

        for (item in mentionedList) {
            // Mentions whose range lies outside the text are skipped, so setSpan never sees bad
            // indexes. For example, start 5 and end 12 on a 10-character message is ignored.
            if (!(item.start >= 0 && item.end <= originalLength)) {
                continue
            }
            if (txtSpan != null) {
                // Mention colour comes from the sender's chat bubble atColor, with click_blue
                // passed as the default.
                val mentionColor = userInfo.extraAttribute?.chatBubble?.atColor ?: ""
                val colorRes = GlobalUtils.formatColor(mentionColor, R.color.click_blue)
                txtSpan.setSpan(ForegroundColorSpan(colorRes), item.start, item.end, SpannableString.SPAN_INCLUSIVE_INCLUSIVE)
            }
            // Each valid mention also gets a click span that carries the mention, this adapter,
            // the text and the sender.
            txtSpan?.setSpan(TextContentClickSpan(item, this, originalLength, txtSpan, userInfo), item.start, item.end, SpannableString.SPAN_INCLUSIVE_INCLUSIVE)
        }
        // LinkMovementMethod is what makes the click spans receive taps.
        tvContent.movementMethod = LinkMovementMethod.getInstance()
        tvContent.text = txtSpan
    }


    /**
     * The quote block is shown only when quote info exists and is hidden (gone) otherwise. An
     * empty quote content falls back to the default quote string resource.
     */
    private fun showQuoteInfo(helper: BaseViewHolder, quoteInfo: ChatQuoteInfo?) {
        if (quoteInfo != null) {
            helper.setVisible(R.id.cl_quote_layout, true)
            if (quoteInfo.content.isEmpty()) {
                helper.setText(R.id.tv_quote_content, context.getText(R.string.default_quote_text))
            } else {
                helper.setText(R.id.tv_quote_content, quoteInfo.content)
            }

            helper.getView<SimpleDraweeView>(R.id.sdv_quote_pic).loadImage(quoteInfo.pic, 20f, 20f)

            // The small video tag is visible only when the quoted post type is "Video".
            helper.setGone(R.id.iv_video_tag, quoteInfo.postType != "Video")
        } else {
            helper.setGone(R.id.cl_quote_layout, true)
        }


    }

    /**
     * Picks the bubble background and the optional animated overlay. Text and the fallback types
     * use a downloadable nine-patch, media types use none, and invite and gift cards use the fixed
     * left or right mipmaps.
     */
    private fun showItemBg(helper: BaseViewHolder, item: ChatParseMessage) {
        val container = helper.getView<View>(R.id.fl_content)
        val bubble = helper.getView<SimpleDraweeView>(R.id.sdv_bubble_ani)
        val chatBubble = item.extraAttribute?.chatBubble
        val bgName = chatBubble?.bg
        // The nine-patch name is built from the bubble's bg and the side. For example, bg "abc" on
        // display type 1 becomes "abc_left_9.png". With no bubble, or a display type other than 1
        // or 2, an empty name is passed to requestNinePatchBg together with the default mipmap.
        val bgNinePath = when (item.msgDisplayType) {
            1 -> if (bgName == null) "" else "${bgName}_left_9.png"
            2 -> if (bgName == null) "" else "${bgName}_right_9.png"
            else -> ""
        }
        var showAni = false
        when (item.msgType) {
            "Text" -> {
                val originalContent = item.content as String
                val isAll = EmojiSpanBuilder.allEmoji(context, originalContent)
                // All-emoji text drops the bubble entirely and never shows the animated overlay.
                if (isAll) {//如果是全表情
                    container.backgroundResource = 0 //背景使用透明图
                } else {
                    if (item.msgDisplayType == 1) {
                        ImageUtils.requestNinePatchBg(container, bgNinePath, context, R.mipmap.bg_chat_left)
                    } else {
                        ImageUtils.requestNinePatchBg(container, bgNinePath, context, R.mipmap.bg_chat_right)
                    }
                    showAni = true
                }
            }
            "Expression_Image",
            "Pic",
            "Expression_Animation",
            "Expression_Privilege" -> container.backgroundResource = 0
            "MessageInvite", "FamilyInvite", "Gift" -> {
                if (item.msgDisplayType == 1) {
                    container.backgroundResource = R.mipmap.bg_chat_left
                } else {
                    container.backgroundResource = R.mipmap.bg_chat_right
                }
            }
            else -> {
                if (item.msgDisplayType == 1) {
                    ImageUtils.requestNinePatchBg(container, bgNinePath, context, R.mipmap.bg_chat_left)
                } else {
                    ImageUtils.requestNinePatchBg(container, bgNinePath, context, R.mipmap.bg_chat_right)
                }
                showAni = true
            }
        }

        when {
            !showAni -> bubble.hide()
            chatBubble?.dynamicUrl.isNullOrEmpty() -> bubble.hide()
            else -> {
                bubble.show()
                val dynamicUrl = chatBubble?.dynamicUrl
                if (item.msgDisplayType == 1) {
                    // The overlay URL is dynamicUrl plus a side suffix. For example, "x" gives
                    // "x_left.webp" on display type 1 and "x_right.webp" otherwise.
                    bubble.loadImage("${dynamicUrl}_left.webp", 35f, 29f)
                } else {
                    bubble.loadImage("${dynamicUrl}_right.webp", 35f, 29f)
                }
            }
        }
    }

    /**
     * 显示tips信息
     */
    private fun showSpecificTips(tv: TextView, tipsInfo: TplBean, targetId: String) {
        // Builds a SpannableString from textTpl, with one SpecificTipsClickSpan per touch entry.
        // Any exception while building is reported through reportCrash, and the view then keeps
        // its previous text.
        try {

            val bizMsg = tipsInfo.textTpl
            val contentSpan = SpannableString(bizMsg)

            tipsInfo.touchList.forEach {
                val touchKey = it.touchText
                val touchOptType = it.touchType
                val touchValue = it.touchValue
                // Only the first occurrence of touchText is linked. For example, "tap here" in
                // "please tap here now" gives the span 7 to 15. If the text is absent, indexOf
                // gives -1, setSpan throws, and the catch below handles it.
                val startIndex = bizMsg.indexOf(touchKey)
                val endIndex = startIndex + touchKey.length
                contentSpan.setSpan(SpecificTipsClickSpan(touchOptType,
                        touchValue, this, bizMsg, contentSpan, targetId), startIndex, endIndex, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            tv.text = contentSpan
            tv.movementMethod = LinkMovementMethod.getInstance()
            // A highlight colour of 0 removes the default pressed-span highlight.
            tv.highlightColor = 0
        } catch (e: Exception) {
            reportCrash("showSpecificTips", e)
            e.printStackTrace()
        }
    }

    /**
     * "Both" always shows, "Sender" shows only on the sending side and "Receiver" only on the
     * receiving side. Null or any other value hides the tips.
     */
    private fun needShowTips(showType: String?, self: Boolean): Boolean {
        return when (showType) {
            "Both" -> true
            "Sender" -> self
            "Receiver" -> !self
            else -> false
        }

    }

    private fun showInviteView(helper: BaseViewHolder, chatInviteBean: ChatInviteBean) {
        // Uses the same inviteType-then-touchType rule as the system-row invite text. Unknown
        // types show the real-name icon.
        val touchType = if (chatInviteBean.inviteType.isNotEmpty()) chatInviteBean.inviteType else chatInviteBean.touchType
        //"VideoCall" -> 视频通话   "RealHead" -> 真人认证  "RealName" -> 实名认证  "Game" -> 游戏   "VoiceCall" -> 语音通话
        val resId = when (touchType) {
            "VideoCall" -> R.mipmap.icon_msg_video_invite
            "RealHead" -> R.mipmap.icon_msg_realhead_invite
            "RealName" -> R.mipmap.icon_msg_realname_invite
            "Game" -> R.mipmap.icon_msg_game_invite
            "VoiceCall" -> R.mipmap.icon_msg_voice_invite
            else -> R.mipmap.icon_msg_realname_invite
        }
        // The invite content goes through the emoji span builder without all-emoji mode, and the
        // action text and icon come from the bean.
        helper.setText(R.id.tv_invite_content, EmojiSpanBuilder.buildEmotionSpannable(context,
                chatInviteBean.content, false))
                .setText(R.id.tv_action, chatInviteBean.touchText)
                .setImageResource(R.id.iv_action, resId)
    }

    private fun showFamilyInviteView(helper: BaseViewHolder, chatInviteBean: ChatInviteBean) {
        val logoView = helper.getView<SimpleDraweeView>(R.id.sdv_family_logo)
        // Fills the family card from the bean: action text, 44 × 44 logo, title and content.
        helper.setText(R.id.tv_family_join, chatInviteBean.touchText)
        logoView.loadImage(chatInviteBean.pic, 44f, 44f)
        helper.setText(R.id.tv_family_nickname, chatInviteBean.title)
                .setText(R.id.tv_family_text, chatInviteBean.content)
    }

    /**
     * 显示不同类型的消息内容布局（Item内部的布局）
     * @param messageType 消息的类型 String
     */
    private fun showMessageView(helper: BaseViewHolder, messageType: String, itemType: Int) {

        // Only type 1 rows look up con_invite, so on type 2 rows cl_invite is null and the invite
        // card is never shown.
        val cl_invite = if (itemType == 1) {
            helper.getView<View>(R.id.con_invite)
        } else null
        val tv_content = helper.getView<TextView>(R.id.tv_content)
        val sdv_header = helper.getView<View>(R.id.sdv_header)
        val sdv_flag = helper.getView<View>(R.id.sdv_flag)
        val view_holder = helper.getView<View>(R.id.sdv_image)
        // The coin line is hidden on every call. Branches that need it show it again through
        // showTextImageQueBi or showVoiceView afterwards.
        helper.getView<View>(R.id.tv_quebi).hide()

        val bg_gift = helper.getView<View>(R.id.view_bg_gift)

        val ll_voice = helper.getView<View>(R.id.ll_voice)
        val familyInviteView = helper.getView<View>(R.id.cl_family_invite)
        //只有礼物消息显示礼物背景
        if (messageType != "GIFT_VIEW") {
            bg_gift.hide()
        } else {
            bg_gift.show()
        }
        // Each case shows its own body and hides the others. The cp flag is hidden only by
        // ACTION_VIEW, and any unknown messageType leaves visibility unchanged.
        when (messageType) {
            "TEXT_MESSAGE" -> {
                sdv_header.show()
                view_holder.hide()
                tv_content.show()
                ll_voice.hide()
                cl_invite?.hide()
                familyInviteView.hide()
            }
            "PIC_MESSAGE" -> {

                sdv_header.show()
                view_holder.show()
                tv_content.hide()
                cl_invite?.hide()
                familyInviteView.hide()
                ll_voice.hide()
            }
            "GIFT_VIEW" -> {
                sdv_header.show()
                ll_voice.hide()
                view_holder.hide()
                tv_content.hide()
                cl_invite?.hide()
                familyInviteView.hide()
            }
            "ACTION_VIEW" -> {
                tv_content.hide()
                sdv_header.hide()
                sdv_flag.hide()
                cl_invite?.hide()
                familyInviteView.hide()
            }
            "VOICE_MESSAGE" -> {

                sdv_header.show()
                ll_voice.show()
                tv_content.hide()
                view_holder.hide()
                cl_invite?.hide()
                familyInviteView.hide()
            }
            "SEND_ROOM_VIEW" -> {
                sdv_header.show()
                tv_content.hide()
                view_holder.hide()
                ll_voice.hide()
                cl_invite?.hide()
                familyInviteView.hide()
            }
            "Post_Share_View" -> {
                sdv_header.show()
                tv_content.hide()
                view_holder.hide()
                ll_voice.hide()
                cl_invite?.hide()
                familyInviteView.hide()
            }
            "Family_Share_View" -> {
                familyInviteView.show()
                cl_invite?.hide()
                sdv_header.show()
                tv_content.hide()
                view_holder.hide()
                ll_voice.hide()
            }
            "PIC_MESSAGE_SYSTEM" -> {
                sdv_header.show()
                tv_content.hide()
                view_holder.hide()
                ll_voice.hide()
                cl_invite?.hide()
                familyInviteView.hide()
            }
            "RealNameInvite" -> {
                cl_invite?.show()
                sdv_header.show()
                tv_content.hide()
                view_holder.hide()
                ll_voice.hide()
                familyInviteView.hide()
            }
        }
    }

    /**
     * 只适用 赠送礼物消息 页面的设置
     */
    private fun showGiftView(helper: BaseViewHolder, giftInfo: MessageGiftBean) {
        val giftUrl = giftInfo.giftPic
        ImageUtils.loadImage(helper.getView<SimpleDraweeView>(R.id.sdv_gift_pic), giftUrl, 50f, 50f)
        // Shows the gift name and count joined by an asterisk. For example, a gift named Rose with
        // count 3 reads "Rose*3".
        helper.setText(R.id.tv_detail, giftInfo.giftName + "*" + giftInfo.count)
    }

    /**
     * 显示 tips 警示语
     *
     * 该方法只在根据不同情况下显示对应的提示文本
     *
     * @param tv_tips_info 显示背景文本的View
     * @param tipsInfo 背景参数类
     */
    private fun showTips(tv_tips_info: DraweeSpanTextView, tipsInfo: TplBean?) {

        // Shows the rendered template in the lighter grey #999999 when tips exist, and hides the
        // view when they are null.
        if (tipsInfo != null) {
            tv_tips_info.show()
            tv_tips_info.render(tipsInfo.preProcess(), null, "#999999")
        } else {
            tv_tips_info.hide()
        }

    }


    /**
     * 显示 语音电话的设置(语音或视频)
     */
    private fun showVoiceView(tv: TextView, qbTv: SimpleDraweeSpanTextView, voiceBean: VoiceCommunicationSimulate, helper: BaseViewHolder, bubbleType: String? = null) {

        val isVideo = voiceBean.callType == "Video"
        if (isVideo) {
            // Type 1 places the call icon on the left of the text and type 2 on the right. "White"
            // selects the light variant, and any other row type gets no icon.
            if (helper.itemViewType == 1) {
                tv.setCompoundDrawablesWithIntrinsicBounds(if (bubbleType == "White") R.mipmap.icon_video_call_other_white else R.mipmap.icon_video_call_other, 0, 0, 0)
            } else if (helper.itemViewType == 2) {
                tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, if (bubbleType == "White") R.mipmap.icon_video_call_mine_white else R.mipmap.icon_video_call_mine, 0)
            }
        } else {
            val resId = if (bubbleType == "White") R.mipmap.icon_phone_voice_white else R.mipmap.icon_phone_voice
            if (helper.itemViewType == 1) {
                tv.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0)
            } else if (helper.itemViewType == 2) {
                tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0)
            }
        }

        // The padding is given in raw pixels, not dp.
        tv.compoundDrawablePadding = 15
        //CANCEL 时如果是自己发起的显示已取消，否则显示对方已取消
        val callText = when (voiceBean.type) {
            "MINE_REFUSE" -> "已拒绝"
            "CONMMUNICATION_FINISH" -> if (voiceBean.callType == "Video") "视频时长 ${TimeUtils.countDownTimeFormat1(voiceBean.duration)}" else "通话时长 ${TimeUtils.countDownTimeFormat1(voiceBean.duration)}"
            "RECEIVE_NOT_ACCEPT" -> "对方未应答"
            "RECEIVE_BUSY" -> "对方忙"
            "RECEIVE_REFUSE" -> "对方已拒绝"
            "CANCEL" -> if (voiceBean.createUserID == SessionUtils.getUserId()) "已取消" else "对方已取消"
            else -> ""
        }
        // The text is chosen by the call outcome. A finished call shows the formatted duration,
        // CANCEL compares the creator with the current user, and unknown outcomes show an empty
        // string.
        tv.text = callText

        //显示通话费用
        val originText = voiceBean.presentCash
        // A call fee is shown only when presentCash is non-empty. A discount name is added in
        // parentheses as the extra part, which showFee draws in a smaller font.
        if (originText.isNotEmpty()) {
            val showTxt = if (voiceBean.discountName.isNotEmpty()) ("(" + voiceBean.discountName + ")") else ""
            qbTv.show()
            showFee(qbTv, originText, false, extra = showTxt)
        } else {
            qbTv.hide()
        }
    }

    /**
     * 显示缺币的状态->消息是否锁定状态
     * @param tv 需要显示缺币状态的 TextView
     * @param item 消息体
     * @param position 消息在列表中的位置，-1 表示不计算回复时间
     */
    private fun showTextImageQueBi(tv: DraweeSpanTextView, item: ChatParseMessage, position: Int) {
        // Decides the coin line under a message. A received cash value on my own message wins and
        // returns early. Otherwise presentCash, or the chat-up card label, is shown as either a
        // pending reward or a refund, depending on the reply delay from msgReplayTime.
        val bizInfo = item.business
        val retLength = bizInfo.receivedCash.length
        if (retLength > 0) {
            //判断是不是发送类型
            if (item.senderUserId == SessionUtils.getUserId().toString()) {//是发送消息类型的
                tv.show()
                MessageFormatUtils.renderCashText(tv, bizInfo.receivedCash)
                return
            }
        }

        val originValue = bizInfo.presentCash
        val isFreeChatUp = bizInfo.freeChatUp
        // With freeChatUp the label replaces the amount, so a chat-up message shows the line even
        // when presentCash is empty.
        val originText = if (isFreeChatUp) "搭讪卡" else originValue
        if (originText.isEmpty()) {//没有费用信息，直接不显示
            tv.hide()
            return
        }

        //不同类型下的显示

        val sentTimeDiff = msgReplayTime(item, position)//离对方下一条文本、图片或语音消息的时间差
        // The refund wording comes from expiredText when it is set. Otherwise the default
        // "returned" word is used.
        val expiredText = if (bizInfo.expiredText.isNotEmpty()) bizInfo.expiredText else "退回"
        // On my own messages the line shows only for a refund. For example, a reply 25 hours later
        // gives a diff over 86 400 000 ms, and a message with no reply yet sent more than 24 hours
        // ago also qualifies unless position is -1. Anything sooner hides the line.
        if (item.senderUserId == SessionUtils.getUserId().toString()) {//由我发送的消息
            //超过24小时没有回复的情况
            if (sentTimeDiff > 24 * 3600 * 1000
                    || (sentTimeDiff == 0L && item.sentTime != 0L
                            && System.currentTimeMillis() - item.sentTime > 24 * 3600 * 1000 && position != -1)) {
                showFee(tv, originText, true, expiredText, freeChatUp = isFreeChatUp)
                tv.show()
            } else {
                tv.hide()
            }
        } else {//由别人发送给我的消息

            // Messages from the other side always show the line: the refund form after more than
            // 24 hours without reply, otherwise the plus-amount form.
            if (sentTimeDiff > 24 * 3600 * 1000
                    || (sentTimeDiff == 0L && System.currentTimeMillis() - item.sentTime > 24 * 3600 * 1000 && position != -1)) {
                //超过24小时没有回复的情况
                tv.show()
                showFee(tv, originText, true, expiredText, freeChatUp = isFreeChatUp)
            } else {
                tv.show()
                showFee(tv, originText, false, freeChatUp = isFreeChatUp)
            }
        }

    }


    /**
     * @param giveback        是退回逻辑还是领取逻辑
     * @param givebackContentContent 退回时显示的标题，如 退回，已过期
     * @param extra           额外显示信息
     */
    private fun showFee(tv: SimpleDraweeSpanTextView, fee: String, giveback: Boolean, givebackContentContent: String = "退回", extra: String = "", freeChatUp: Boolean = false) {
        // Builds "#" followed by the amount, where the "#" is replaced by an icon span. For
        // example, giveback false, fee "5" and an empty extra give bigText " +5元 " and contentText
        // "# +5元 ".
        var bigText = ""
        val contentText: String
        if (freeChatUp) {
            bigText = " $fee"
            contentText = "#$bigText"
        } else {
            if (giveback) {//逻辑为退款处理
                bigText = " " + fee + "元"
                contentText = "超过24小时未回复，#$bigText" + "已$givebackContentContent"
            } else {
                bigText = " +" + fee + "元 " + extra
                contentText = "#$bigText"
            }
        }
        // The hierarchy and controller below supply the inline image that replaces the "#"
        // character.
        val builder = DraweeSpanStringBuilder(contentText)
        val hierarchy = GenericDraweeHierarchyBuilder
                .newInstance(context.resources)
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                .build()
        val uri = if (freeChatUp) {
            Uri.parse("res://" + context.packageName + "/" + R.mipmap.icon_chat_up_hi)
        } else {
            //显示红包提示 不是退回的情况下才显示
            if (!giveback) {
                // Fires on every bind of a non-refund, non-chat-up fee line, so the listener may
                // be called many times for the same message.
                mMessageRedPacketListener?.showAttention()
            }
            Uri.parse("res://" + context.packageName + "/" + R.mipmap.icon_red_packet_small)
        }

        val controller = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true)
                .build()


        // The icon index is where "#" sits. In the refund text, ten characters precede it, so the
        // index is 10.
        val moneyIconIndex = contentText.indexOf("#")
        //最后一个参数为居中对齐
        builder.setImageSpan(context, hierarchy, controller, moneyIconIndex, dp2px(15), dp2px(17), false, 2)
        //计算需要变色的位置，为总文字 - “#”，总文字不包含“#”
        val strStart = moneyIconIndex
        val strEnd = moneyIconIndex + bigText.length
        // The colour spans exactly bigText, starting one past the icon. For the refund case with
        // fee "5", bigText " 5元" has length 3, so indexes 11 to 14 are coloured.
        builder.setSpan(ForegroundColorSpan(GlobalUtils.getColor(R.color.color_coin)), strStart + 1, strEnd + 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
        //可能有额外的金额显示等
        if (extra.isNotEmpty()) {
            //需变小字体
            val smallStrStart = contentText.indexOf(extra)
            val smallStrEnd = smallStrStart + extra.length
            // Shrinks the first occurrence of extra to 10dp. For example, with contentText "# +5元
            // (vip)", the "(vip)" part starting at index 6 gets the smaller size.
            builder.setSpan(AbsoluteSizeSpan(dp2px(10)), smallStrStart, smallStrEnd, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        tv.setDraweeSpanStringBuilder(builder)
    }


    /**
     * item的消息 距离 对方下一条文本、图片或语音消息 的时间差
     *  @param targetMsg 需要查询的目标消息。
     * @param position 需要查询目标消息的下标。
     * @return
     */
    private fun msgReplayTime(targetMsg: ChatParseMessage, position: Int): Long {

        // Returns 0 both for position -1 and when no reply is found. Callers treat 0 as "no reply
        // yet".
        if (position == -1) return 0
        var nextSentTime: Long = 0
        val listSize = data.size
        // Scans from position to the end of data and takes the first Text, Pic or Audio message
        // from a different sender. Messages of any other type never count as a reply.
        for (i in position.until(listSize)) {
            val msg = data[i]
            val replayMsg = msg.msgType == "Text"
                    || msg.msgType == "Pic"
                    || msg.msgType == "Audio"
            if (replayMsg) {
                if (targetMsg.senderUserId != msg.senderUserId) {//不是该方发送
                    nextSentTime = msg.sentTime
                    break
                }
            }
        }
        var timeDiff: Long = 0
        // For example, a message sent at 1 000 ms and answered at 90 001 000 ms gives 90 000 000
        // ms, just over the 24-hour threshold.
        if (nextSentTime != 0L) {
            timeDiff = nextSentTime - targetMsg.sentTime
        }
        return timeDiff
    }

    /**
     * 骰子动画的显示
     */
    private fun showShaiziAnimation(msg: Message, view: SimpleDraweeView, result: String, started: Boolean, position: Int) {
        // The results "1" to "6" pick the matching die face, and any other value shows face 1.
        val pic = when (result) {
            "1" -> R.drawable.shaizi_1
            "2" -> R.drawable.shaizi_2
            "3" -> R.drawable.shaizi_3
            "4" -> R.drawable.shaizi_4
            "5" -> R.drawable.shaizi_5
            "6" -> R.drawable.shaizi_6
            else -> R.drawable.shaizi_1
        }
        // On the first play, the bundled webp animation runs and ShaiziAnimatorListener receives
        // the final face. Later binds load that face directly.
        if (!started) {    //动画未播放过
            ImageUtils.showAnimator(view, "asset://${CommonInit.instance.app.assets}/webp/shaizi.webp", 3, ShaiziAnimatorListener(msg, view, pic))
        } else {
            ImageUtils.loadImageLocal(view, pic)
        }
    }

    /**
     * Finds the item holding this exact Message instance (by reference) and refreshes only that
     * row. The position argument is used only for logging.
     */
    private fun updateSingleMessage(msg: Message, position: Int) {
        logger("Message 数据发生变化 position = $position")
        for ((i, item) in data.withIndex()) {
            if (item.message === msg) {
                notifyItemChanged(i)
                break
            }
        }

    }

    /**
     * 猜拳动画的显示
     *
     * @param position
     */
    private fun showGuessAnimation(msg: Message, view: SimpleDraweeView, result: String, started: Boolean, position: Int) {
        // Known results map to their own picture, and anything else shows scissors.
        val list = arrayListOf(R.drawable.pic_guessing_scissors, R.drawable.pic_guessing_rock, R.drawable.pic_guessing_paper)
        //最终展示的结果的图片
        val pic = when (result) {
            "rock" -> R.drawable.pic_guessing_rock
            "paper" -> R.drawable.pic_guessing_paper
            "scissors" -> R.drawable.pic_guessing_scissors
            else -> R.drawable.pic_guessing_scissors
        }

        if (!started) {//动画未播放过
            // Emits 10 ticks, 200 ms apart starting immediately, so the shuffle runs for about 1.8
            // s. It is tied to the view's lifecycle and observed on the main thread. Both error
            // and completion set the final picture and persist the played flag through
            // RongMessageUtils.
            Observable.interval(0, 200, TimeUnit.MILLISECONDS)
                    .take(10)
                    .bindToLifecycle(view)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(GuessAnimationConsumer(list, view), Consumer {
                        //失败了，设置结果为最终结果
                        ImageUtils.loadImageLocal(view, pic)
                        //设置已经执行
                        RongMessageUtils.setAnimationStarted(msg)
                        logger("Message 猜拳 结果1")
                    }, Action {
                        //完成了，设置结果为最终结果
                        ImageUtils.loadImageLocal(view, pic)
                        //设置已经执行
                        RongMessageUtils.setAnimationStarted(msg)

                        logger("Message 猜拳 结果2")
                    })
        } else {
            ImageUtils.loadImageLocal(view, pic)
            logger("Message 猜拳 结果3")
        }


    }

    /**
     * Finds the first item with the same mUUID, replaces it through setData so only that row is
     * rebound, and returns its index. If there is no match, nothing changes and -1 is returned.
     */
    fun updateSentStatus(msg: ChatParseMessage): Int {
        logger("updateSentStatus msg=${msg.sentStatus}")
        val result = data.indexOfFirst { it.mUUID == msg.mUUID }
        if (result >= 0) {
            setData(result, msg)
        }
        return result
    }
}
