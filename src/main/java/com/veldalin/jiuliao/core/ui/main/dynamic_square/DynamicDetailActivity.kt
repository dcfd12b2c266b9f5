/*
 * Shows one post, chosen by the POST_ID extra, in a header view above a paged list of top-level
 * comments. DynamicDetailViewModel loads the post and the comments, and holds the sort order. It
 * also handles praise, sending comments and expanding replies. A comment tap or a reply tap sets
 * replyTo, which decides what the input box answers. Praise and reply expansion refresh only the
 * affected row. A sent comment clears the input and reloads the list from the start.
 */
package com.veldalin.jiuliao.core.ui.main.dynamic_square

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.jiuliao.common.base.BaseActivity
import com.veldalin.jiuliao.common.basic.QueryType
import com.veldalin.jiuliao.common.bean.beans.DynamicComment
import com.veldalin.jiuliao.common.bean.beans.DynamicItemBean
import com.veldalin.jiuliao.common.constant.CommentOrderType
import com.veldalin.jiuliao.common.constant.IntentParamKey
import com.veldalin.jiuliao.common.helper.StringHelper
import com.veldalin.jiuliao.common.interfaces.SecondCommentClickListener
import com.veldalin.jiuliao.common.suger.hide
import com.veldalin.jiuliao.common.suger.loadImage
import com.veldalin.jiuliao.common.suger.onAdapterChildClickNew
import com.veldalin.jiuliao.common.suger.onClickNew
import com.veldalin.jiuliao.common.suger.show
import com.veldalin.jiuliao.common.utils.GlobalUtils
import com.veldalin.jiuliao.common.utils.TimeUtils
import com.veldalin.jiuliao.common.utils.ToastUtils
import com.veldalin.jiuliao.core.R
import com.veldalin.jiuliao.core.adapter.DynamicDetailCommentFirstAdapter
import com.veldalin.jiuliao.core.ui.homepage.HomePageActivity
import kotlinx.android.synthetic.main.activity_dynamic_detail.*

/**
 * 动态详情，路由 /core/activity/DynamicDetailActivity，参数 POST_ID：动态，其评论与回复（最新/最热），
 * 评论或回复一条评论，评论点赞
 */
class DynamicDetailActivity : BaseActivity() {

    private val mViewModel: DynamicDetailViewModel by viewModels()

    // Falls back to 0 when the extra is missing.
    private val postId by lazy { intent.getLongExtra(IntentParamKey.POST_ID.name, 0L) }

    private val mAdapter = DynamicDetailCommentFirstAdapter()

    // Inflated in initViews; every findViewById on it must run after that.
    private lateinit var mHeader: View

    /** 正在回复的评论，为空时评论动态 */
    private var replyTo: DynamicComment? = null

    override fun getLayoutId(): Int = R.layout.activity_dynamic_detail

    override fun setHeader() {
        header_page_view.initHeaderView(titleTxt = "动态详情")
        header_page_view.imageViewBack.onClickNew { finish() }
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        rv_comment.layoutManager = LinearLayoutManager(this)
        // Inflated against the RecyclerView for layout params but not attached; the adapter adds
        // it as a header.
        mHeader = layoutInflater.inflate(R.layout.header_dynamic_detail, rv_comment, false)
        mAdapter.addHeaderView(mHeader)
        rv_comment.adapter = mAdapter
        // Paging requests use LOAD_MORE; the observer then appends rather than replaces.
        mAdapter.loadMoreModule.setOnLoadMoreListener { mViewModel.queryCommentList(QueryType.LOAD_MORE, postId) }
        // Colours the sort labels for the view model's current order before the first query.
        renderOrder()
        initViewModel()
        mViewModel.queryPostDetail(postId)
        mViewModel.queryCommentList(QueryType.INIT, postId)
    }

    override fun initEvents(rootView: View) {
        mHeader.findViewById<View>(R.id.tv_order_time).onClickNew { switchOrder(CommentOrderType.Time) }
        mHeader.findViewById<View>(R.id.tv_order_heat).onClickNew { switchOrder(CommentOrderType.Heat) }
        mAdapter.setOnItemClickListener { _, _, position -> mAdapter.getItemOrNull(position)?.let { reply(it) } }
        mAdapter.onAdapterChildClickNew { _, view, position ->
            val item = mAdapter.getItemOrNull(position) ?: return@onAdapterChildClickNew
            when (view.id) {
                R.id.iv_praise, R.id.tv_praise -> mViewModel.praise(item)
                // Loads the replies under this top-level comment; the result refreshes just its
                // row.
                R.id.ll_comment_more -> mViewModel.querySecondComments(postId, item)
                R.id.sdv_header -> HomePageActivity.newInstance(this, item.userId)
            }
        }
        mAdapter.mSecondCommentClickListener = object : SecondCommentClickListener {
            override fun secondCommentClick(comment: DynamicComment) {
                reply(comment)
            }

            override fun secondLongCommentClick(view: View, comment: DynamicComment) {
                GlobalUtils.copyToSharePlate(this@DynamicDetailActivity, comment.content, "复制成功")
            }

            override fun praise(comment: DynamicComment) {
                mViewModel.praise(comment)
            }
        }
        tv_send.onClickNew {
            val content = et_comment.text.toString().trim()
            if (content.isEmpty()) {
                ToastUtils.show("请输入评论内容")
                return@onClickNew
            }
            // A null replyTo comments on the post itself; otherwise the text replies to that
            // comment.
            mViewModel.comment(postId, replyTo, content)
        }
    }

    private fun initViewModel() {
        mViewModel.postDetail.observe(this, Observer {
            if (it.isSuccess()) renderPost(it.requireT())
        })
        mViewModel.commentList.observe(this, Observer { data ->
            if (!data.isSuccess()) {
                // Any failed load, first page or later, marks load-more as failed.
                mAdapter.loadMoreModule.loadMoreFail()
                return@Observer
            }
            val list = data.requireT()
            // isPull replaces the list (first page or reload); otherwise rows are appended.
            if (list.isPull) mAdapter.setList(list.list) else mAdapter.addData(list.list)
            // loadMoreEnd(true) ends paging and hides the end-of-list footer.
            if (list.hasMore) mAdapter.loadMoreModule.loadMoreComplete() else mAdapter.loadMoreModule.loadMoreEnd(true)
            // The empty hint lives in the header, so it is toggled by hand from the adapter's
            // data.
            mHeader.findViewById<View>(R.id.tv_comment_empty).visibility = if (mAdapter.data.isEmpty()) View.VISIBLE else View.GONE
        })
        mViewModel.secondCommentResult.observe(this, Observer { refreshRow(it.commentId) })
        mViewModel.praiseResult.observe(this, Observer {
            // 二级评论刷新它所在的一级评论
            refreshRow(if (it.firstCommentId != 0L) it.firstCommentId else it.commentId)
        })
        mViewModel.commentResult.observe(this, Observer {
            if (it.isSuccess()) {
                et_comment.setText("")
                // Resets the reply target so the next send comments on the post.
                reply(null)
                mViewModel.queryCommentList(QueryType.INIT, postId)
            }
        })
    }

    private fun renderPost(post: DynamicItemBean) {
        mHeader.findViewById<SimpleDraweeView>(R.id.sdv_post_header).loadImage(post.headPic, 40f, 40f)
        mHeader.findViewById<TextView>(R.id.tv_post_nickname).text = post.nickname
        mHeader.findViewById<TextView>(R.id.tv_post_time).text = TimeUtils.formatTime1(post.postTime)
        mHeader.findViewById<TextView>(R.id.tv_post_content).text = post.content
        mHeader.findViewById<TextView>(R.id.tv_post_praise).text = "赞 ${StringHelper.formatNumWithTwoDecimals(post.praiseNum)}"
        val photo = mHeader.findViewById<SimpleDraweeView>(R.id.sdv_post_photo)
        // Only the first picture is shown; no picture or an empty path hides the image view.
        val pic = post.picList.firstOrNull()?.pic
        if (pic.isNullOrEmpty()) {
            photo.hide()
        } else {
            photo.show()
            photo.loadImage(StringHelper.getOssImgUrl(pic), 200f, 200f)
        }
    }

    /**
     * 回复 [comment]，为空时改回评论动态
     */
    private fun reply(comment: DynamicComment?) {
        replyTo = comment
        et_comment.hint = if (comment == null) "说点什么吧" else "回复 ${comment.nickname}"
    }

    private fun switchOrder(order: String) {
        // Choosing the current order does nothing, so no duplicate reload runs.
        if (mViewModel.order == order) return
        mViewModel.order = order
        renderOrder()
        mViewModel.queryCommentList(QueryType.INIT, postId)
    }

    private fun renderOrder() {
        val selected = ContextCompat.getColor(this, R.color.black_333)
        val normal = ContextCompat.getColor(this, R.color.black_999)
        mHeader.findViewById<TextView>(R.id.tv_order_time).setTextColor(if (mViewModel.order == CommentOrderType.Time) selected else normal)
        mHeader.findViewById<TextView>(R.id.tv_order_heat).setTextColor(if (mViewModel.order == CommentOrderType.Heat) selected else normal)
    }

    private fun refreshRow(firstCommentId: Long) {
        val index = mAdapter.data.indexOfFirst { it.commentId == firstCommentId }
        // Adapter positions include the header rows, so data index 0 maps to position 1 when there
        // is one header; unknown ids are ignored.
        if (index >= 0) mAdapter.notifyItemChanged(index + mAdapter.headerLayoutCount)
    }
}
