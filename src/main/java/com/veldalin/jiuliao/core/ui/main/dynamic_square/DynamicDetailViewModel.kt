/*
 * Backs a post detail screen. It loads the post, pages top-level comments in the chosen order,
 * expands replies, posts comments and toggles comment likes, and publishes each outcome through
 * its own LiveData. Every call launches in viewModelScope and goes through request with a success
 * block; only reply loading and liking have no error block. Comment paging keeps shared state in
 * offset and commentGeneration, so a reload must go through queryCommentList with a type other
 * than LOAD_MORE. querySecondComments and praise change the DynamicComment they are given in place
 * and re-post that same object, so observers get the instance the adapter already holds.
 */
package com.veldalin.jiuliao.core.ui.main.dynamic_square

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.veldalin.jiuliao.common.basic.QueryType
import com.veldalin.jiuliao.common.basic.ReactiveData
import com.veldalin.jiuliao.common.basic.RootListData
import com.veldalin.jiuliao.common.bean.beans.DynamicComment
import com.veldalin.jiuliao.common.bean.beans.DynamicItemBean
import com.veldalin.jiuliao.common.bean.forms.CommentIdForm
import com.veldalin.jiuliao.common.bean.forms.CommentListForm
import com.veldalin.jiuliao.common.bean.forms.PostCommentForm
import com.veldalin.jiuliao.common.bean.forms.PostDetailForm
import com.veldalin.jiuliao.common.bean.forms.SecondCommentList
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.constant.CommentOrderType
import com.veldalin.jiuliao.common.net.Requests
import com.veldalin.jiuliao.common.net.services.DynamicService
import com.veldalin.jiuliao.common.suger.convertError
import com.veldalin.jiuliao.common.suger.convertListError
import com.veldalin.jiuliao.common.suger.convertRtData
import com.veldalin.jiuliao.common.suger.dataConvert
import com.veldalin.jiuliao.common.suger.request
import kotlinx.coroutines.launch

/**
 * 动态详情：动态本身，一级评论（各带前几条二级评论）按最新或最热排序，展开更多二级评论，评论与回复，评论点赞
 */
class DynamicDetailViewModel : BaseViewModel() {

    /**
     * Created on first use by Requests.create for DynamicService, then reused by every request
     * below.
     */
    private val service by lazy {
        Requests.create(DynamicService::class.java)
    }

    /** 一级评论已取到的条数 */
    private var offset = 0

    /** 一级评论列表重新加载的次数，用来丢弃旧排序下的返回 */
    private var commentGeneration = 0

    /** 一级评论的排序 CommentOrderType */
    var order = CommentOrderType.Time

    val postDetail: MutableLiveData<ReactiveData<DynamicItemBean>> by lazy { MutableLiveData<ReactiveData<DynamicItemBean>>() }

    val commentList: MutableLiveData<ReactiveData<RootListData<DynamicComment>>> by lazy {
        MutableLiveData<ReactiveData<RootListData<DynamicComment>>>()
    }

    /** 展开了更多二级评论的那条一级评论 */
    val secondCommentResult: MutableLiveData<DynamicComment> by lazy { MutableLiveData<DynamicComment>() }

    val commentResult: MutableLiveData<ReactiveData<Any>> by lazy { MutableLiveData<ReactiveData<Any>>() }

    /** 点赞状态变了的评论 */
    val praiseResult: MutableLiveData<DynamicComment> by lazy { MutableLiveData<DynamicComment>() }

    fun queryPostDetail(postId: Long) {
        viewModelScope.launch {
            request({
                postDetail.value = service.postDetail(PostDetailForm(postId)).dataConvert().convertRtData()
            }, {
                postDetail.value = it.convertError()
            })
        }
    }

    fun queryCommentList(queryType: QueryType, postId: Long) {
        viewModelScope.launch {
            if (queryType != QueryType.LOAD_MORE) {
                offset = 0
                // INIT and REFRESH restart from offset 0 and bump the generation. Any page still
                // in flight from the previous load, for example a LOAD_MORE under the old order,
                // then no longer matches and is dropped when it returns.
                commentGeneration++
            }
            // Captured before the request so the response can be compared with the generation that
            // is current when it arrives.
            val generation = commentGeneration
            request({
                val data = service.commentList(CommentListForm(postId, offset, order)).dataConvert()
                if (generation == commentGeneration) {
                    // The offset grows by the rows actually returned: pages of 20 and 20 leave it
                    // at 40, which is where the next LOAD_MORE starts.
                    offset += data.list.size
                    // The flag is true for every type except LOAD_MORE, so observers can tell
                    // whether this page replaces the list or is appended to it.
                    val list = RootListData<DynamicComment>(queryType != QueryType.LOAD_MORE, hasMore = data.hasMore)
                    data.list.forEach {
                        // Copies the embedded first replies and their more-flag into the fields
                        // that querySecondComments continues from.
                        it.secondComments = it.leafComment.list
                        it.hasMore = it.leafComment.hasMore
                        list.list.add(it)
                    }
                    commentList.value = list.convertRtData()
                }
            }, {
                // Errors from a superseded load are ignored too, so they cannot overwrite a newer
                // list.
                if (generation == commentGeneration) {
                    commentList.value = it.convertListError(queryType)
                }
            })
        }
    }

    /**
     * 一级评论 [first] 下接着已显示的取更多二级评论
     */
    fun querySecondComments(postId: Long, first: DynamicComment) {
        viewModelScope.launch {
            request({
                // The reply offset is the number of replies already shown: with 3 loaded, the next
                // request starts at 3.
                val data = service.secondCommentList(SecondCommentList(postId, first.commentId, first.secondComments.size)).dataConvert()
                first.secondComments.addAll(data.list)
                first.hasMore = data.hasMore
                secondCommentResult.value = first
            })
        }
    }

    /**
     * 评论动态；[parent] 不为空时回复这条评论
     */
    fun comment(postId: Long, parent: DynamicComment?, content: String) {
        viewModelScope.launch {
            request({
                service.postComment(PostCommentForm(postId, parent?.commentId, content)).dataConvert()
                // The response body is not used; an empty object only marks success for the
                // observer.
                commentResult.value = Any().convertRtData()
            }, {
                commentResult.value = it.convertError()
            })
        }
    }

    /**
     * 评论点赞，再点一次取消
     */
    fun praise(comment: DynamicComment) {
        viewModelScope.launch {
            request({
                service.praiseComment(CommentIdForm(comment.commentId)).dataConvert()
                // Mirrors the server's toggle only after the call succeeds: liked with 5 likes
                // becomes unliked with 4, and unliked with 5 becomes liked with 6.
                comment.praiseNum += if (comment.hasPraise) -1 else 1
                comment.hasPraise = !comment.hasPraise
                praiseResult.value = comment
            })
        }
    }
}
