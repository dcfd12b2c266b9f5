package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * 动态详情里的一条评论；一级评论（FirstLevelComment）带着它的二级评论
 * @param originalPoster 是否楼主 "True"/"False"
 * @param originalReply 被回复的是否楼主 "True"/"False"
 * @param replyNickname 被回复人的昵称
 * @param firstCommentId 二级评论所属的一级评论id，客户端填写
 */
open class DynamicComment(
        var commentId: Long = 0,
        var userId: Long = 0,
        var headPic: String = "",
        var headRealPeople: Boolean = false,
        var authMark: String = "",
        var nickname: String = "",
        var content: String = "",
        var createTime: String = "",
        var originalPoster: String = "",
        var originalReply: String = "",
        var replyNickname: String = "",
        var hasPraise: Boolean = false,
        var praiseNum: Long = 0,
        var commentNum: Int = 0,
        var shareNum: Int = 0,
        var hasMore: Boolean = false,
        var secondComments: MutableList<DynamicComment> = mutableListOf(),
        var firstCommentId: Long = 0
) : Serializable
