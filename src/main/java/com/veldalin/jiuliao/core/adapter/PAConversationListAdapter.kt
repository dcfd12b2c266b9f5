package com.veldalin.jiuliao.core.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.veldalin.jiuliao.common.bean.LocalConversation
import com.veldalin.jiuliao.common.bean.beans.BaseTextBean
import com.veldalin.jiuliao.common.constant.ConversionContentType
import com.veldalin.jiuliao.common.helper.ImageHelper
import com.veldalin.jiuliao.common.helper.StringHelper
import com.veldalin.jiuliao.common.suger.dp2px
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.setBoldPercent
import com.veldalin.jiuliao.common.suger.setTFMMSansBold
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.utils.GlobalUtils
import com.veldalin.jiuliao.common.utils.SPUtils
import com.veldalin.jiuliao.common.utils.SessionUtils
import com.veldalin.jiuliao.common.utils.TimeUtils
import com.veldalin.jiuliao.common.widgets.PhotoHeadView
import com.veldalin.jiuliao.common.widgets.draweetext.DraweeSpanTextView
import com.veldalin.jiuliao.common.widgets.emotion.EmojiSpanBuilder
import com.veldalin.jiuliao.core.R

/**
 * 会话列表适配器
 */
class PAConversationListAdapter : BaseQuickAdapter<LocalConversation, BaseViewHolder>(R.layout.recycler_item_conversion), LoadMoreModule {

    /**
     * Target ids in this list keep their unread badge visible but disabled. It is read on every
     * bind, so a new list only shows once the rows are rebound.
     */
    var blockList: List<String> = arrayListOf()
    var curAnchorId: String = ""

    /**
     * The fonts are applied once per created holder rather than on every bind.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val helper = super.onCreateDefViewHolder(parent, viewType)
        helper.getView<TextView>(R.id.tv_nickname).setBoldPercent()
        helper.getView<TextView>(R.id.tv_unread_count).setTFMMSansBold()
        return helper
    }

    /**
     * Holders are recycled, so the two icons are shown or hidden in every branch to avoid keeping
     * the state of a previous row.
     */
    override fun convert(helper: BaseViewHolder, item: LocalConversation) {
        val targetId = item.conversation.targetId
        val sdvHead = helper.getView<PhotoHeadView>(R.id.sdv_header)
        val mHuanYuTv = helper.getView<ImageView>(R.id.iv_huanyu)
        val mGuanIv = helper.getView<ImageView>(R.id.iv_pic)
        if (item.showUserInfo != null) {
            // With no head picture the path passed is just "!160".
            sdvHead.setImage("${item.showUserInfo?.headPic ?: ""}!160", item.showUserInfo?.headFrame, 64, 75, 18)
            //设置用户昵称及颜色
            helper.setText(R.id.tv_nickname, item.showUserInfo?.nickname ?: "").setTextColor(R.id.tv_nickname, GlobalUtils.formatColor(item.showUserInfo?.nickColor
                    ?: "", R.color.black_333))
            // Managers always get the guan icon and never the meet-status image, whatever their
            // intimacy level.
            if (item.showUserInfo?.userType == "Manager") {
                mGuanIv.show()
                mGuanIv.setImageResource(R.mipmap.icon_guan_home_page)
                mHuanYuTv.hide()
            } else {
                //唤与图片
                val meetStatusImg = ImageHelper.getMeetStatusResource(item.showUserInfo?.meetStatus
                        ?: "")
                // A result of 0 means no resource was found. The image is only shown to female
                // session users.
                if (SessionUtils.sex == "Female" && meetStatusImg > 0) {
                    mHuanYuTv.show()
                    mHuanYuTv.setImageResource(meetStatusImg)
                } else {
                    mHuanYuTv.hide()
                }
                //根据亲密度等级显示不同的等级图标
                val levelRes = ImageHelper.getIntimateLevelPic(item.showUserInfo?.intimateLevel
                        ?: 0)
                // Level 0 (the default for a missing level) hides the icon when no resource
                // matches.
                if (levelRes > 0) {
                    mGuanIv.show()
                    mGuanIv.setImageResource(levelRes)
                } else {
                    mGuanIv.hide()
                }
            }
        } else {
            mHuanYuTv.hide()//用户个人信息为空则隐藏
            helper.setTextColor(R.id.tv_nickname, GlobalUtils.getColor(R.color.black_333))
            // Without user info, only the four notice sender ids get a fixed icon and title.
            if (targetId == "systemNoticeSender") {
                sdvHead.setImage(R.mipmap.icon_message_system, null, 64, 75, 18)
                helper.setText(R.id.tv_nickname, "系统通知")
                mGuanIv.hide()
            } else {
                mGuanIv.hide()
            }
            if (targetId == "friendNoticeSender") {
                sdvHead.setImage(R.mipmap.icon_message_friend, null, 64, 75, 18)
                helper.setText(R.id.tv_nickname, "鹊友通知")
            }
            if (targetId == "commentNoticeSender") {
                sdvHead.setImage(R.mipmap.icon_message_comment, null, 64, 75, 18)
                helper.setText(R.id.tv_nickname, "评论")
            }
            if (targetId == "praiseNoticeSender") {
                sdvHead.setImage(R.mipmap.icon_message_praise, null, 64, 75, 18)
                helper.setText(R.id.tv_nickname, "点赞")
            }
        }
        //设置消息文案
        val tvContent = helper.getView<DraweeSpanTextView>(R.id.tv_content)
        when (item.contentType) {
            ConversionContentType.NormalText -> {
                (item.content as? String)?.apply {
                    // A saved draft takes the place of the last message text, so the content is
                    // only rendered when there is no draft.
                    if (!showDraftView(helper, targetId)) {
                        tvContent.text = EmojiSpanBuilder.buildEmotionSpannable(context, this)
                    }
                }
            }
            ConversionContentType.RichText -> {
                (item.content as? BaseTextBean)?.apply {
                    if (!showDraftView(helper, targetId)) {
                        tvContent.renderBaseText(this)
                    }
                }
            }
            else -> {
                //不是文本则不做处理
            }
        }
        // The unread badge and time are only updated when the target id is non-empty.
        if (!targetId.isNullOrEmpty()) {
            //未读数量
            val tvUnReadCount = helper.getView<TextView>(R.id.tv_unread_count)
            val mCurCount = item.conversation.unreadMessageCount//获取该会话未读条数
            tvUnReadCount.text = StringHelper.formatMessageCount(mCurCount)
            if (mCurCount > 0) {//未读数量大于0，展示内容，并根据是否设置免打扰展示免打扰图标
                tvUnReadCount.show()
                // For targets in blockList the badge still shows the count, but in the disabled
                // state.
                tvUnReadCount.isEnabled = !blockList.contains(targetId)
            } else {//未读数量为0
                tvUnReadCount.hide()
            }
            //发送时间
            if (item.recentTime == 0L) {
                helper.setText(R.id.tv_time, "")
            } else {
                helper.setText(R.id.tv_time, TimeUtils.formatMessageListTime(item.recentTime))
            }
        }
        helper.setVisible(R.id.tv_time, true)
                .setGone(R.id.tv_chat, true)
                .setGone(R.id.iv_sys_chat, !item.systemChat)
        //分割线
        val params = helper.getView<View>(R.id.view_divider).layoutParams as ConstraintLayout.LayoutParams
        if (helper.adapterPosition - headerLayoutCount == 0) {//如果是第一项
            params.leftMargin = dp2px(context, 82)
        } else {//不是第一项
            params.leftMargin = dp2px(context, 82)
        }
    }

    /**
     * Returns true only when a draft is stored under this target's draft key. In that case the
     * draft is already written into tv_content, and the caller must not overwrite it.
     */
    private fun showDraftView(helper: BaseViewHolder, targetId: String): Boolean {
        val draftKey = GlobalUtils.getDraftKey(targetId, true)
        val draftMsg = SPUtils.getString(draftKey, "")
        val draftView = helper.getView<View>(R.id.tv_draft)
        if (draftMsg.isEmpty()) {
            draftView.hide()
            return false
        } else {
            draftView.show()
            helper.setText(R.id.tv_content, EmojiSpanBuilder.buildEmotionSpannable(context, draftMsg))
            return true
        }
    }

    init {
        // Taps on the head image come through the child click listener, not the item click.
        addChildClickViewIds(R.id.sdv_header)
    }
}
