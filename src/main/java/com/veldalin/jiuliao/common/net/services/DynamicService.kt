package com.veldalin.jiuliao.common.net.services

import com.veldalin.jiuliao.common.basic.Root
import com.veldalin.jiuliao.common.basic.RootListData
import com.veldalin.jiuliao.common.basic.VoidForm
import com.veldalin.jiuliao.common.basic.VoidResult
import com.veldalin.jiuliao.common.bean.beans.CircleGroup
import com.veldalin.jiuliao.common.bean.beans.DynamicComment
import com.veldalin.jiuliao.common.bean.beans.DynamicItemBean
import com.veldalin.jiuliao.common.bean.beans.DynamicListInfo
import com.veldalin.jiuliao.common.bean.beans.DynamicZanItemBean
import com.veldalin.jiuliao.common.bean.beans.FirstLevelComment
import com.veldalin.jiuliao.common.bean.beans.HomeDynamicListInfo
import com.veldalin.jiuliao.common.bean.beans.MyGroupInfo
import com.veldalin.jiuliao.common.bean.beans.UserPostListInfo
import com.veldalin.jiuliao.common.bean.forms.CommentIdForm
import com.veldalin.jiuliao.common.bean.forms.CommentListForm
import com.veldalin.jiuliao.common.bean.forms.GroupPostForm
import com.veldalin.jiuliao.common.bean.forms.HomePostForm
import com.veldalin.jiuliao.common.bean.forms.OffsetForm
import com.veldalin.jiuliao.common.bean.forms.PostCommentForm
import com.veldalin.jiuliao.common.bean.forms.PostDetailForm
import com.veldalin.jiuliao.common.bean.forms.PostForm
import com.veldalin.jiuliao.common.bean.forms.PostListsForm
import com.veldalin.jiuliao.common.bean.forms.PostZanForm
import com.veldalin.jiuliao.common.bean.forms.SecondCommentList

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * @description 动态广场相关接口。
 */
interface DynamicService {
    /**
     * 可选圈子
     */
    @POST("social/post/group/choose")
    suspend fun groupChoose(@Body form: VoidForm = VoidForm()): Root<RootListData<CircleGroup>>

    /**
     * 圈子动态
     */
    @POST("social/post/group/list")
    suspend fun groupPostList(@Body form: GroupPostForm): Root<RootListData<DynamicItemBean>>

    /**
     * 动态点赞
     */
    @POST("social/post/praise")
    suspend fun postPraise(@Body form: PostForm): Root<VoidResult>

    /**
     * 活动动态
     */
    @POST("social/post/act")
    suspend fun queryActPosts(@Body form: OffsetForm): Root<HomeDynamicListInfo>

    /**
     * 广场动态
     */
    @POST("social/post/home")
    suspend fun queryHomePost(@Body form: HomePostForm): Root<HomeDynamicListInfo>

    /**
     * 点赞列表
     */
    @POST("social/post/praiseList")
    suspend fun queryPraiseList(@Body form: PostZanForm): Root<DynamicListInfo<DynamicZanItemBean>>

    /**
     * 打赏列表
     */
    @POST("social/post/rewardList")
    suspend fun queryRewardList(@Body form: PostZanForm): Root<DynamicListInfo<DynamicZanItemBean>>

    /**
     * 用户动态
     */
    @POST("social/post/user")
    suspend fun queryUserPosts(@Body form: PostListsForm): Root<UserPostListInfo>

    /**
     * 我的圈子与推荐的圈子
     */
    @POST("social/post/group/my")
    suspend fun myGroup(@Body form: VoidForm = VoidForm()): Root<MyGroupInfo>

    /**
     * 动态详情
     */
    @POST("social/post/detail")
    suspend fun postDetail(@Body form: PostDetailForm): Root<DynamicItemBean>

    /**
     * 一级评论，各带前几条二级评论
     */
    @POST("social/post/comment/list")
    suspend fun commentList(@Body form: CommentListForm): Root<RootListData<FirstLevelComment>>

    /**
     * 一条一级评论下的二级评论
     */
    @POST("social/post/comment/leafList")
    suspend fun secondCommentList(@Body form: SecondCommentList): Root<RootListData<DynamicComment>>

    /**
     * 评论动态，或回复一条评论
     */
    @POST("social/post/comment")
    suspend fun postComment(@Body form: PostCommentForm): Root<VoidResult>

    /**
     * 评论点赞
     */
    @POST("social/post/comment/praise")
    suspend fun praiseComment(@Body form: CommentIdForm): Root<VoidResult>
}
