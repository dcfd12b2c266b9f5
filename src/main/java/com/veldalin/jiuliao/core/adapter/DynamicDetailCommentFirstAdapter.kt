/*
 * Binds first-level comments on a dynamic's detail view, each row holding its own nested list of
 * replies. When a row has replies, convert builds a new DynamicDetailCommentSecondAdapter for the
 * inner RecyclerView. Before forwarding any reply click, long click or child click, it stamps the
 * reply's firstCommentId with the parent's commentId. That way mSecondCommentClickListener always
 * receives replies that carry their parent's id.
 */
package com.veldalin.jiuliao.core.adapter

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.bean.beans.DynamicComment
import com.veldalin.jiuliao.common.helper.StringHelper
import com.veldalin.jiuliao.common.init.CommonInit
import com.veldalin.jiuliao.common.interfaces.SecondCommentClickListener
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.loadImage
import com.veldalin.jiuliao.common.suger.reportClick
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.widgets.emotion.EmojiSpanBuilder
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.ui.homepage.HomePageActivity

/**
 * 动态详情评论第一层适配器
 */
class DynamicDetailCommentFirstAdapter :
    BaseQuickAdapter<DynamicComment, BaseViewHolder>(R.layout.recycler_item_dynamic_detail_comment_first),
    LoadMoreModule {
    /**
     * Taps on these ids reach the outer child-click listener set by the owner; the inner adapter
     * registers its own avatar and praise ids separately.
     */
    init {
        addChildClickViewIds(
            R.id.ll_comment_more,
            R.id.tv_share_num,
            R.id.iv_praise,
            R.id.tv_praise,
            R.id.sdv_header
        )
    }
    /**
     * Set by the owner; while null, reply clicks, long clicks and praise taps are silently
     * dropped.
     */
    var mSecondCommentClickListener: SecondCommentClickListener? = null

    override fun convert(holder: BaseViewHolder, item: DynamicComment) {
        val headView = holder.getView<SimpleDraweeView>(R.id.sdv_header)
        val markBg = holder.getView<SimpleDraweeView>(R.id.iv_mark)
        val ownerIcon = holder.getView<View>(R.id.iv_owner)

        headView.loadImage(item.headPic, 36f, 36f)
        if (item.headRealPeople) {
            markBg.show()
            markBg.loadImage(item.authMark, 14f, 14f)
        } else {
            markBg.hide()
        }
        // originalPoster is a string flag; only the exact text "True" shows the owner icon, so
        // "true" or any other value hides it.
        if (item.originalPoster == "True") {
            ownerIcon.show()
        } else {
            ownerIcon.hide()
        }
        holder.getView<View>(R.id.iv_praise).isActivated = item.hasPraise

        // Zero counts show a label instead of a number, e.g. commentNum 0 gives "评论" and 12 gives
        // "12".
        val commentText = if (item.commentNum == 0) "评论" else item.commentNum.toString()
        val shareText = if (item.shareNum == 0) "分享" else item.shareNum.toString()
        holder.setText(R.id.tv_nickname, item.nickname)
                .setText(R.id.tv_time, item.createTime)
                .setText(
                    R.id.tv_content,
                    EmojiSpanBuilder.buildEmotionSpannable(context, item.content)
                )
                .setText(R.id.tv_praise, StringHelper.formatNumWithTwoDecimals(item.praiseNum))
                .setText(R.id.tv_comment_num, commentText)
                .setText(R.id.tv_share_num, shareText)
                .setGone(R.id.ll_comment_more, !item.hasMore)
        // A new inner adapter is made on every bind, so its listeners capture this item's
        // commentId rather than one from a recycled row.
        val secondCommentAdapter = DynamicDetailCommentSecondAdapter()
        val recyclerSecond = holder.getView<RecyclerView>(R.id.recycler_second)
        // With no replies the inner list is only hidden; whatever adapter it had before is left
        // attached.
        if (item.secondComments.isEmpty()) {
            recyclerSecond.hide()
        } else {
            recyclerSecond.show()
            recyclerSecond.layoutManager = LinearLayoutManager(context)
            recyclerSecond.adapter = secondCommentAdapter
            secondCommentAdapter.setList(item.secondComments)
            secondCommentAdapter.setOnItemClickListener { adapter, view, position ->
                //点子层条目
                (adapter.getItemOrNull(position) as? DynamicComment)?.also {
                    it.firstCommentId = item.commentId
                    mSecondCommentClickListener?.secondCommentClick(it)
                }
            }
            // The stamped reply, or null when the position has no item, reaches the second also;
            // the listener runs only when both it and the reply exist, and true is always returned
            // to consume the press.
            secondCommentAdapter.setOnItemLongClickListener { adapter, view, position ->
                //长按
                (adapter.getItemOrNull(position) as? DynamicComment)?.also {
                    it.firstCommentId = item.commentId
                }.also {
                    mSecondCommentClickListener?.also { li ->
                        if (it != null) {
                            li.secondLongCommentClick(view, it)
                        }
                    }
                }
                true
            }
            secondCommentAdapter.setOnItemChildClickListener { adapter, view, position ->
                (adapter.getItemOrNull(position) as? DynamicComment)?.also {
                    it.firstCommentId = item.commentId
                    // tv_praise forwards to praise, and sdv_header opens the reply author's home
                    // page from the current activity and reports the click; other ids are ignored.
                    if (view.id == R.id.tv_praise) {//点赞
                        mSecondCommentClickListener?.praise(it)
                    } else if (view.id == R.id.sdv_header) {//跳转
                        CommonInit.instance.getCurrentActivity()?.also { act ->
                            HomePageActivity.newInstance(act, it.userId)
                            reportClick("UserHome#Post")
                        }
                    }
                }

            }
        }

    }

}
