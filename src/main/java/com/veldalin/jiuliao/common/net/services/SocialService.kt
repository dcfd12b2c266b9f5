/*
 * Declares the social API as suspend Retrofit methods. Every method POSTs to a path under social/
 * and returns Root wrapping its payload type. All methods except sendGroupMsg send a single @Body
 * form. Methods whose form defaults to VoidForm() can be called with no arguments and still send a
 * body. sendGroupMsg is form-url-encoded and sends targetId, content and mentionedUserIds as
 * separate fields.
 */
package com.veldalin.jiuliao.common.net.services

import com.veldalin.jiuliao.common.basic.Root
import com.veldalin.jiuliao.common.basic.RootListData
import com.veldalin.jiuliao.common.basic.VoidForm
import com.veldalin.jiuliao.common.basic.VoidResult
import com.veldalin.jiuliao.common.bean.ChatUser
import com.veldalin.jiuliao.common.bean.GroupUserInfo
import com.veldalin.jiuliao.common.bean.GroupWelcomeBean
import com.veldalin.jiuliao.common.bean.beans.FamilyLiveInfo
import com.veldalin.jiuliao.common.bean.beans.AnniversaryBean
import com.veldalin.jiuliao.common.bean.beans.AnonymousBasicInfo
import com.veldalin.jiuliao.common.bean.beans.BeansData
import com.veldalin.jiuliao.common.bean.beans.ChatInviteBean
import com.veldalin.jiuliao.common.bean.beans.ChatRoomBean
import com.veldalin.jiuliao.common.bean.beans.ChatUpInfo
import com.veldalin.jiuliao.common.bean.beans.CheckBeansData
import com.veldalin.jiuliao.common.bean.beans.ClockInfoBean
import com.veldalin.jiuliao.common.bean.beans.CloseConfidantRankBean
import com.veldalin.jiuliao.common.bean.beans.CpGuideInfo
import com.veldalin.jiuliao.common.bean.beans.CpInfoBean
import com.veldalin.jiuliao.common.bean.beans.CpMoments
import com.veldalin.jiuliao.common.bean.beans.CpTaskBean
import com.veldalin.jiuliao.common.bean.beans.EvaluateTags
import com.veldalin.jiuliao.common.bean.beans.FamilyAnnouncementBean
import com.veldalin.jiuliao.common.bean.beans.FamilyApplyCreateInfo
import com.veldalin.jiuliao.common.bean.beans.FamilyApplyResult
import com.veldalin.jiuliao.common.bean.beans.FamilyAppointInfo
import com.veldalin.jiuliao.common.bean.beans.FamilyContributionList
import com.veldalin.jiuliao.common.bean.beans.FamilyEditInfo
import com.veldalin.jiuliao.common.bean.beans.FamilyEnterBean
import com.veldalin.jiuliao.common.bean.beans.FamilyHomeInfo
import com.veldalin.jiuliao.common.bean.beans.FamilyItemBean
import com.veldalin.jiuliao.common.bean.beans.FamilyListHomeInfo
import com.veldalin.jiuliao.common.bean.beans.FamilyListInfo
import com.veldalin.jiuliao.common.bean.beans.FamilyMember
import com.veldalin.jiuliao.common.bean.beans.FamilyOperateBean
import com.veldalin.jiuliao.common.bean.beans.FamilyRandomIdBean
import com.veldalin.jiuliao.common.bean.beans.FamilySettingInfo
import com.veldalin.jiuliao.common.bean.beans.FamilySignIn
import com.veldalin.jiuliao.common.bean.beans.FamilyTabsInfo
import com.veldalin.jiuliao.common.bean.beans.FamilyVoiceConfigInfo
import com.veldalin.jiuliao.common.bean.beans.FastReplyBean
import com.veldalin.jiuliao.common.bean.beans.FateCalculateResult
import com.veldalin.jiuliao.common.bean.beans.FateFilterInfo
import com.veldalin.jiuliao.common.bean.beans.FateHomeInfo
import com.veldalin.jiuliao.common.bean.beans.FollowBean
import com.veldalin.jiuliao.common.bean.beans.FreeGiftInfo
import com.veldalin.jiuliao.common.bean.beans.GiftDataDto
import com.veldalin.jiuliao.common.bean.beans.GuardListInfo
import com.veldalin.jiuliao.common.bean.beans.HeadlineMsgInfo
import com.veldalin.jiuliao.common.bean.beans.LiveGiftDto
import com.veldalin.jiuliao.common.bean.beans.MessageSettingBean
import com.veldalin.jiuliao.common.bean.beans.NetCallBean
import com.veldalin.jiuliao.common.bean.beans.NetCallHangUpBean
import com.veldalin.jiuliao.common.bean.beans.NetCallPriceInfo
import com.veldalin.jiuliao.common.bean.beans.OpenGuardResult
import com.veldalin.jiuliao.common.bean.beans.PrivateIntimateInfo
import com.veldalin.jiuliao.common.bean.beans.QuickReplyBean
import com.veldalin.jiuliao.common.bean.beans.QuickVoiceIndexBean
import com.veldalin.jiuliao.common.bean.beans.QuickVoiceBean
import com.veldalin.jiuliao.common.bean.beans.QuickVoiceInfo
import com.veldalin.jiuliao.common.bean.forms.QuickVoiceForm
import com.veldalin.jiuliao.common.bean.forms.AddVoiceForm
import com.veldalin.jiuliao.common.bean.forms.AltVoiceForm
import com.veldalin.jiuliao.common.bean.forms.QuickVoiceRemarkForm
import com.veldalin.jiuliao.common.bean.beans.RankBean
import com.veldalin.jiuliao.common.bean.beans.RedPacketDetailInfo
import com.veldalin.jiuliao.common.bean.beans.RedPacketInfo
import com.veldalin.jiuliao.common.bean.beans.RetainInfo
import com.veldalin.jiuliao.common.bean.beans.SendGiftResult
import com.veldalin.jiuliao.common.bean.beans.SendMsgBean
import com.veldalin.jiuliao.common.bean.beans.SignInInfo
import com.veldalin.jiuliao.common.bean.beans.SingleAtMsg
import com.veldalin.jiuliao.common.bean.beans.SingleCallRecord
import com.veldalin.jiuliao.common.bean.beans.SocialListInfo
import com.veldalin.jiuliao.common.bean.beans.UserInfoInRoom
import com.veldalin.jiuliao.common.bean.beans.VideoMatchInfo
import com.veldalin.jiuliao.common.bean.beans.VideoMatchStartInfo
import com.veldalin.jiuliao.common.bean.beans.VisitorBean
import com.veldalin.jiuliao.common.bean.beans.WatchHistoryBean
import com.veldalin.jiuliao.common.bean.forms.WatchForm
import com.veldalin.jiuliao.common.bean.forms.CallPriceForm
import com.veldalin.jiuliao.common.bean.forms.ChatInviteForm
import com.veldalin.jiuliao.common.bean.forms.ChatUpStatusForm
import com.veldalin.jiuliao.common.bean.forms.ClockInfoForm
import com.veldalin.jiuliao.common.bean.forms.ContactsForm
import com.veldalin.jiuliao.common.bean.forms.ContentForm
import com.veldalin.jiuliao.common.bean.forms.CpMomentsForm
import com.veldalin.jiuliao.common.bean.forms.CreateCommunicationForm
import com.veldalin.jiuliao.common.bean.forms.FamilyApplyForm
import com.veldalin.jiuliao.common.bean.forms.FamilyChatOffsetForm
import com.veldalin.jiuliao.common.bean.forms.FamilyCreateApplyForm
import com.veldalin.jiuliao.common.bean.forms.EditAnnouncementForm
import com.veldalin.jiuliao.common.bean.forms.EvaluateForm
import com.veldalin.jiuliao.common.bean.forms.FamilyEditForm
import com.veldalin.jiuliao.common.bean.forms.FamilyEnterForm
import com.veldalin.jiuliao.common.bean.forms.FamilyFriendIdForm
import com.veldalin.jiuliao.common.bean.forms.FamilyIdForm
import com.veldalin.jiuliao.common.bean.forms.FamilyInviteIdForm
import com.veldalin.jiuliao.common.bean.forms.FamilyLiveStartForm
import com.veldalin.jiuliao.common.bean.forms.FamilyOffsetForm
import com.veldalin.jiuliao.common.bean.forms.FamilyOffsetRoleForm
import com.veldalin.jiuliao.common.bean.forms.FamilyOperateForm
import com.veldalin.jiuliao.common.bean.forms.FamilyOperateForm2
import com.veldalin.jiuliao.common.bean.forms.FamilyQuickGiftForm
import com.veldalin.jiuliao.common.bean.forms.FamilyReplyForm
import com.veldalin.jiuliao.common.bean.forms.FamilySourceForm
import com.veldalin.jiuliao.common.bean.forms.FamilyUpdateForm
import com.veldalin.jiuliao.common.bean.forms.FamilyUpdateRoleForm
import com.veldalin.jiuliao.common.bean.forms.FamilyUserIdForm
import com.veldalin.jiuliao.common.bean.beans.ConversationBasicBean
import com.veldalin.jiuliao.common.bean.forms.FriendIdForm
import com.veldalin.jiuliao.common.bean.forms.GroupRecallMessageForm
import com.veldalin.jiuliao.common.bean.forms.InviteUserIdForm
import com.veldalin.jiuliao.common.bean.forms.LocationCommonForm
import com.veldalin.jiuliao.common.bean.forms.LocationOffsetForm
import com.veldalin.jiuliao.common.bean.forms.MarriageChooseForm
import com.veldalin.jiuliao.common.bean.forms.NetcallCancelForm
import com.veldalin.jiuliao.common.bean.forms.NetcallHangUpForm
import com.veldalin.jiuliao.common.bean.forms.NetcallIdForm
import com.veldalin.jiuliao.common.bean.forms.OffsetForm
import com.veldalin.jiuliao.common.bean.forms.OpenGuardForm
import com.veldalin.jiuliao.common.bean.forms.PostForm
import com.veldalin.jiuliao.common.bean.forms.RedIdForm
import com.veldalin.jiuliao.common.bean.forms.RejectMatchForm
import com.veldalin.jiuliao.common.bean.forms.ReplyIdForm
import com.veldalin.jiuliao.common.bean.forms.SaveCallCommentForm
import com.veldalin.jiuliao.common.bean.forms.SaveLocationForm
import com.veldalin.jiuliao.common.bean.forms.SendChatGiftForm
import com.veldalin.jiuliao.common.bean.forms.SendGroupMsgForm
import com.veldalin.jiuliao.common.bean.forms.SendMsgForm
import com.veldalin.jiuliao.common.bean.forms.SendRedPacketForm
import com.veldalin.jiuliao.common.bean.forms.SettingForm
import com.veldalin.jiuliao.common.bean.forms.AddWordsForm
import com.veldalin.jiuliao.common.bean.forms.WordsIdForm
import com.veldalin.jiuliao.common.bean.beans.SingleUsefulWords
import com.veldalin.jiuliao.common.bean.forms.SignInForm
import com.veldalin.jiuliao.common.bean.forms.SignInInfoForm
import com.veldalin.jiuliao.common.bean.forms.SourceTypeForm
import com.veldalin.jiuliao.common.bean.forms.TargetIdForm
import com.veldalin.jiuliao.common.bean.forms.UserIdForm

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * @description 社交相关接口：关注、搭讪、通话、家族、红包、礼物、快捷回复、CP。
 */
interface SocialService {
    /**
     * 添加快捷回复
     */
    @POST("social/user/quickReply/add")
    suspend fun addQuickReply(@Body form: ContentForm): Root<QuickReplyBean>

    /**
     * 家族@我的消息
     */
    @POST("social/friend/family/atMsg")
    suspend fun atMsg(@Body form: FamilyIdForm): Root<List<SingleAtMsg>>

    /**
     * 匿名语音接受邀请
     */
    @POST("social/friend/avoice/accept")
    suspend fun avoiceAccept(@Body form: InviteUserIdForm): Root<VoidResult>

    /**
     * 匿名语音挂断
     */
    @POST("social/friend/avoice/hangUp")
    suspend fun avoiceHangUp(@Body form: NetcallIdForm): Root<Any>

    /**
     * 匿名语音首页
     */
    @POST("social/friend/avoice/home")
    suspend fun avoiceHomeInfo(@Body form: VoidForm = VoidForm()): Root<AnonymousBasicInfo>

    /**
     * 匿名语音拒绝
     */
    @POST("social/friend/avoice/reject")
    suspend fun avoiceReject(@Body form: InviteUserIdForm): Root<VoidResult>

    /**
     * 背包礼物
     */
    @POST("social/gift/bag")
    suspend fun bag(@Body form: VoidForm = VoidForm()): Root<List<LiveGiftDto>>

    /**
     * 取消匿名匹配
     */
    @POST("social/friend/avoice/cancelMatch")
    suspend fun cancelMatch(@Body form: VoidForm = VoidForm()): Root<VoidResult>

    /**
     * 取消视频匹配
     */
    @POST("social/friend/videoMatch/cancel")
    suspend fun cancelVideoMatch(@Body form: VoidForm = VoidForm()): Root<VoidResult>

    /**
     * 消息页首页
     */
    @POST("social/chat/home")
    suspend fun chatHome(@Body form: VoidForm = VoidForm()): Root<ChatRoomBean>

    /**
     * 聊天邀请
     */
    @POST("social/chat/invite")
    suspend fun chatInvite(@Body form: ChatInviteForm): Root<ChatInviteBean>

    /**
     * 搭讪
     */
    @POST("social/friend/chatUp")
    suspend fun chatUp(@Body form: FriendIdForm): Root<ChatUpInfo>

    /**
     * 搭讪开关
     */
    @POST("social/chat/chatUpStatus")
    suspend fun chatUpStatus(@Body form: ChatUpStatusForm): Root<VoidResult>

    /**
     * 余额检查
     */
    @POST("social/gift/checkBeans")
    suspend fun checkBeans(@Body form: VoidForm = VoidForm()): Root<CheckBeansData>

    /**
     * 选择视频匹配对象
     */
    @POST("social/friend/videoMatch/choose")
    suspend fun chooseCallUser(@Body form: UserIdForm): Root<VoidResult>

    /**
     * 密友榜
     */
    @POST("social/friend/relation/closeRank")
    suspend fun closeConfidantRank(@Body form: UserIdForm): Root<CloseConfidantRankBean>

    /**
     * 接受CP邀请
     */
    @POST("social/friend/cp/accept")
    suspend fun cpAccept(@Body form: FriendIdForm): Root<VoidResult>

    /**
     * CP纪念日
     */
    @POST("social/friend/cp/anniversary")
    suspend fun cpAnniversary(@Body form: FriendIdForm): Root<AnniversaryBean>

    /**
     * CP打卡
     */
    @POST("social/friend/cp/clockInfo")
    suspend fun cpClockInfo(@Body form: ClockInfoForm): Root<ClockInfoBean>

    /**
     * CP引导
     */
    @POST("social/friend/cp/guideInfo")
    suspend fun cpGuideInfo(@Body form: FriendIdForm): Root<CpGuideInfo>

    /**
     * CP信息
     */
    @POST("social/friend/cp/info")
    suspend fun cpInfo(@Body form: FriendIdForm): Root<CpInfoBean>

    /**
     * 邀请CP
     */
    @POST("social/friend/cp/invite")
    suspend fun cpInvite(@Body form: FriendIdForm): Root<VoidResult>

    /**
     * CP动态
     */
    @POST("social/friend/cp/moments")
    suspend fun cpMoments(@Body form: CpMomentsForm): Root<RootListData<CpMoments>>

    /**
     * CP任务
     */
    @POST("social/friend/cp/tasks")
    suspend fun cpTasks(@Body form: FriendIdForm): Root<CpTaskBean>

    /**
     * 家族日榜
     */
    @POST("social/friend/family/dayRank")
    suspend fun dayRank(@Body form: VoidForm = VoidForm()): Root<FamilyContributionList>

    /**
     * 删除快捷回复
     */
    @POST("social/user/quickReply/delete")
    suspend fun deleteDuickReply(@Body form: ReplyIdForm): Root<VoidResult>

    /**
     * 删除动态
     */
    @POST("social/post/delete")
    suspend fun deletePost(@Body form: PostForm): Root<VoidResult>

    /**
     * 评价标签
     */
    @POST("social/friend/evaluateTags")
    suspend fun evaluateTags(@Body form: FriendIdForm): Root<EvaluateTags>

    /**
     * 评价用户
     */
    @POST("social/friend/evaluate")
    suspend fun evaluate(@Body form: EvaluateForm): Root<VoidResult>

    /**
     * 申请加入家族
     */
    @POST("social/friend/family/apply")
    suspend fun familyApply(@Body form: FamilyInviteIdForm): Root<FamilyApplyResult>

    /**
     * 家族聊天成员
     */
    @POST("social/friend/family/chatMemberList")
    suspend fun familyChatMemberListList(@Body form: FamilyChatOffsetForm): Root<RootListData<FamilyMember>>

    /**
     * 创建家族
     */
    @POST("social/friend/family/create")
    suspend fun familyCreate(@Body form: FamilyCreateApplyForm): Root<VoidResult>

    /**
     * 创建家族条件
     */
    @POST("social/friend/family/createApply")
    suspend fun familyCreateApply(@Body form: FamilyApplyForm): Root<FamilyApplyCreateInfo>

    /**
     * 解散家族
     */
    @POST("social/friend/family/disband")
    suspend fun familyDisband(@Body form: VoidForm = VoidForm()): Root<VoidResult>

    /**
     * 编辑家族
     */
    @POST("social/friend/family/edit")
    suspend fun familyEdit(@Body form: FamilyEditForm): Root<VoidResult>

    /**
     * 编辑家族公告
     */
    @POST("social/friend/family/editAnnouncement")
    suspend fun editAnnouncement(@Body form: EditAnnouncementForm): Root<VoidResult>

    /**
     * 家族公告，及自己能否编辑
     */
    @POST("social/friend/family/announcement")
    suspend fun familyAnnouncement(@Body form: FamilyIdForm): Root<FamilyAnnouncementBean>

    /**
     * 进入家族
     */
    @POST("social/friend/family/enter")
    suspend fun familyEnter(@Body form: FamilyEnterForm): Root<FamilyEnterBean>

    /**
     * 家族主页
     */
    @POST("social/friend/family/home")
    suspend fun familyHome(@Body form: FamilyIdForm): Root<FamilyHomeInfo>

    /**
     * 家族编辑信息
     */
    @POST("social/friend/family/initInfo")
    suspend fun familyInitInfo(@Body form: FamilyIdForm): Root<FamilyEditInfo>

    /**
     * 家族列表
     */
    @POST("social/friend/family/list")
    suspend fun familyList(@Body form: OffsetForm): Root<FamilyListInfo<FamilyItemBean>>

    /**
     * 按职位的成员
     */
    @POST("social/friend/family/listForRole")
    suspend fun familyListForRole(@Body form: FamilyOffsetRoleForm): Root<RootListData<FamilyMember>>

    /**
     * 家族成员
     */
    @POST("social/friend/family/memberList")
    suspend fun familyMemberList(@Body form: FamilyOffsetForm): Root<RootListData<FamilyMember>>

    /**
     * 可对成员做的管理操作
     */
    @POST("social/friend/family/queryOperation")
    suspend fun familyQueryOperation(@Body form: FamilySourceForm): Root<MutableList<FamilyOperateBean>>

    /**
     * 退出家族
     */
    @POST("social/friend/family/quit")
    suspend fun familyQuite(@Body form: VoidForm = VoidForm()): Root<VoidResult>

    /**
     * 解除禁言
     */
    @POST("social/friend/family/relieveShutUp")
    suspend fun familyRelieveShutUp(@Body form: FamilyOperateForm2): Root<VoidResult>

    /**
     * 撤销职位
     */
    @POST("social/friend/family/revokeRole")
    suspend fun familyRevokeRole(@Body form: TargetIdForm): Root<VoidResult>

    /**
     * 家族职位
     */
    @POST("social/friend/family/roles")
    suspend fun familyRoles(@Body form: VoidForm = VoidForm()): Root<FamilyAppointInfo>

    /**
     * 家族管理操作
     */
    @POST("social/friend/family/saveOperation")
    suspend fun familySaveOperation(@Body form: FamilyOperateForm): Root<VoidResult>

    /**
     * 家族设置
     */
    @POST("social/friend/family/settings")
    suspend fun familySettings(@Body form: FamilyIdForm): Root<FamilySettingInfo>

    /**
     * 禁言列表
     */
    @POST("social/friend/family/shutUpList")
    suspend fun familyShutUpList(@Body form: FamilyIdForm): Root<List<FamilyMember>>

    /**
     * 家族签到
     */
    @POST("social/friend/family/signIn")
    suspend fun familySignIn(@Body form: FamilyIdForm): Root<FamilySignIn>

    /**
     * 切换家族
     */
    @POST("social/friend/family/switch")
    suspend fun familySwitch(@Body form: FamilyInviteIdForm): Root<FamilyApplyResult>

    /**
     * 家族分类
     */
    @POST("social/friend/family/tabInfo")
    suspend fun familyTabInfo(@Body form: LocationCommonForm): Root<FamilyTabsInfo>

    /**
     * 任命职位
     */
    @POST("social/friend/family/updateRole")
    suspend fun familyUpdateRole(@Body form: FamilyUpdateRoleForm): Root<VoidResult>

    /**
     * 修改家族设置
     */
    @POST("social/friend/family/updateSettings")
    suspend fun familyUpdateSettings(@Body form: FamilyUpdateForm): Root<VoidResult>

    /**
     * 开启家族语音房
     */
    @POST("social/friend/family/startLive")
    suspend fun familyStartLive(@Body form: FamilyLiveStartForm): Root<FamilyLiveInfo>

    /**
     * 家族语音房：抱下麦、邀请上麦
     */
    @POST("social/friend/family/kickMic")
    suspend fun familyKickMic(@Body form: FamilyUserIdForm): Root<VoidResult>

    /**
     * Counterpart of familyKickMic. It takes the same FamilyUserIdForm and returns
     * Root<VoidResult>, differing only in path.
     */
    @POST("social/friend/family/inviteMic")
    suspend fun familyInviteMic(@Body form: FamilyUserIdForm): Root<VoidResult>

    /**
     * 修改语音房标题
     */
    @POST("social/friend/family/updateTitle")
    suspend fun familyUpdateTitle(@Body form: FamilyLiveStartForm): Root<VoidResult>

    /**
     * 家族用户卡片
     */
    @POST("social/friend/family/userCard")
    suspend fun familyUserCard(@Body form: FamilyUserIdForm): Root<GroupUserInfo>

    /**
     * 刷新自己在家族中的资料
     */
    @POST("social/friend/family/userRefresh")
    suspend fun familyUserRefresh(@Body form: FamilyIdForm): Root<GroupUserInfo>

    /**
     * 语音房配置
     */
    @POST("social/friend/family/voiceConfig")
    suspend fun familyVoiceConfig(@Body form: FamilyIdForm): Root<FamilyVoiceConfigInfo>

    /**
     * 关注
     */
    @POST("social/friend/relation/follow")
    suspend fun follow(@Body form: FriendIdForm): Root<FollowBean>

    /**
     * 用户卡片
     */
    @POST("social/friend/userCard")
    suspend fun friendUserCard(@Body form: FriendIdForm): Root<GroupUserInfo>

    /**
     * 礼物列表
     */
    @POST("social/gift/info")
    suspend fun giftsInfoJiu(@Body form: SourceTypeForm): Root<GiftDataDto>

    /**
     * 家族快捷回复
     */
    @POST("social/friend/family/quickReply")
    suspend fun groupQuickReply(@Body form: FamilyReplyForm): Root<GroupWelcomeBean>

    /**
     * 家族骰子
     */
    @POST("social/friend/family/sendDice")
    suspend fun groupSendDice(@Body form: SendGroupMsgForm): Root<SendMsgBean>

    /**
     * 家族猜拳
     */
    @POST("social/friend/family/sendFinger")
    suspend fun groupSendFinger(@Body form: SendGroupMsgForm): Root<SendMsgBean>

    /**
     * 家族发消息
     */
    @POST("social/friend/family/sendMsg")
    suspend fun groupSendMsg(@Body form: SendGroupMsgForm): Root<SendMsgBean>

    /**
     * 家族发图片
     */
    @POST("social/friend/family/sendPic")
    suspend fun groupSendPic(@Body form: SendGroupMsgForm): Root<SendMsgBean>

    /**
     * 家族发语音
     */
    @POST("social/friend/family/sendVoice")
    suspend fun groupSendVoice(@Body form: SendGroupMsgForm): Root<SendMsgBean>

    /**
     * 家族欢迎
     */
    @POST("social/friend/family/welcome")
    suspend fun groupWelcome(@Body form: FamilyFriendIdForm): Root<GroupWelcomeBean>

    /**
     * 守护榜
     */
    @POST("social/friend/guard/rank")
    suspend fun guardRank(@Body form: FriendIdForm): Root<GuardListInfo>

    /**
     * 头条消息
     */
    @POST("social/friend/home/headlineMsg")
    suspend fun headlineMsg(@Body form: VoidForm = VoidForm()): Root<HeadlineMsgInfo>

    /**
     * 亲密度特权
     */
    @POST("social/friend/relation/intimate")
    suspend fun intimate(@Body form: FriendIdForm): Root<PrivateIntimateInfo>

    /**
     * 缘分测算
     */
    @POST("social/friend/marriage/calculate")
    suspend fun marriageCalculate(@Body form: VoidForm = VoidForm()): Root<FateCalculateResult>

    /**
     * 缘分筛选条件
     */
    @POST("social/friend/marriage/choose")
    suspend fun marriageChoose(@Body form: MarriageChooseForm): Root<FateFilterInfo>

    /**
     * 缘分首页
     */
    @POST("social/friend/marriage/home")
    suspend fun marriageHome(@Body form: VoidForm = VoidForm()): Root<FateHomeInfo>

    /**
     * 保存缘分画像
     */
    @POST("social/friend/marriage/portray")
    suspend fun marriagePortray(@Body form: Map<String, String>): Root<VoidResult>

    /**
     * 接听通话
     */
    @POST("social/friend/netcall/accept")
    suspend fun netcallAccept(@Body form: NetcallIdForm): Root<VoidResult>

    /**
     * 取消通话
     */
    @POST("social/friend/netcall/cancel")
    suspend fun netcallCancel(@Body form: NetcallCancelForm): Root<VoidResult>

    /**
     * 挂断通话
     */
    @POST("social/friend/netcall/hangUp")
    suspend fun netcallHangUp(@Body form: NetcallHangUpForm): Root<NetCallHangUpBean>

    /**
     * 删除通话记录
     */
    @POST("social/friend/netcall/historyDelete")
    suspend fun netCallHistoryDelete(@Body form: FriendIdForm): Root<VoidResult>

    /**
     * 通话记录
     */
    @POST("social/friend/netcall/list")
    suspend fun netCallList(@Body form: OffsetForm): Root<RootListData<SingleCallRecord>>

    /**
     * 通话价格
     */
    @POST("social/friend/netcall/price")
    suspend fun netcallPrice(@Body form: CallPriceForm): Root<NetCallPriceInfo>

    /**
     * 通话结果
     */
    @POST("social/friend/netcall/result")
    suspend fun netCallResult(@Body form: NetcallIdForm): Root<NetCallHangUpBean>

    /**
     * 开通守护
     */
    @POST("social/friend/guard/open")
    suspend fun openGuard(@Body form: OpenGuardForm): Root<OpenGuardResult>

    /**
     * 匿名语音公开身份
     */
    @POST("social/friend/avoice/openIdentify")
    suspend fun openIdentify(@Body form: NetcallIdForm): Root<UserInfoInRoom>

    /**
     * 家族快捷送礼
     */
    @POST("social/friend/family/quickGift")
    suspend fun quickGift(@Body form: FamilyQuickGiftForm): Root<SendGiftResult>

    /**
     * 热门快捷回复
     */
    @POST("social/user/quickReply/hot")
    suspend fun quickReplyHot(@Body form: VoidForm = VoidForm()): Root<FastReplyBean>

    /**
     * 快捷回复列表
     */
    @POST("social/user/quickReply/list")
    suspend fun quickReplyList(@Body form: VoidForm = VoidForm()): Root<FastReplyBean>

    /**
     * 随机快捷回复
     */
    @POST("social/user/quickReply/random")
    suspend fun quickReplyRandom(@Body form: VoidForm = VoidForm()): Root<QuickReplyBean>

    /**
     * 快捷语音
     */
    @POST("social/user/quickVoice/list")
    suspend fun quickVoiceList(@Body form: VoidForm = VoidForm()): Root<QuickVoiceIndexBean>

    /**
     * 快捷语音管理：各时段及其录音
     */
    @POST("social/user/quickVoice/info")
    suspend fun quickVoiceInfo(@Body form: VoidForm = VoidForm()): Root<QuickVoiceInfo>

    /**
     * 新增快捷语音
     */
    @POST("social/user/quickVoice/add")
    suspend fun quickVoiceAdd(@Body form: AddVoiceForm): Root<QuickVoiceBean>

    /**
     * 重新录制快捷语音
     */
    @POST("social/user/quickVoice/update")
    suspend fun quickVoiceUpdate(@Body form: AltVoiceForm): Root<QuickVoiceBean>

    /**
     * 快捷语音备注
     */
    @POST("social/user/quickVoice/remark")
    suspend fun quickVoiceRemark(@Body form: QuickVoiceRemarkForm): Root<QuickVoiceBean>

    /**
     * 删除快捷语音
     */
    @POST("social/user/quickVoice/delete")
    suspend fun quickVoiceDelete(@Body form: QuickVoiceForm): Root<VoidResult>

    /**
     * 随机家族
     */
    @POST("social/friend/family/random")
    suspend fun randomFamily(@Body form: VoidForm = VoidForm()): Root<FamilyRandomIdBean>

    /**
     * 家族贡献日榜
     */
    @POST("social/friend/family/rankDay")
    suspend fun rankDay(@Body form: FamilyIdForm): Root<RankBean>

    /**
     * 家族贡献周榜
     */
    @POST("social/friend/family/rankWeek")
    suspend fun rankWeek(@Body form: FamilyIdForm): Root<RankBean>

    /**
     * 撤回家族消息
     */
    @POST("social/friend/family/recallMessage")
    suspend fun recallMessage(@Body form: GroupRecallMessageForm): Root<VoidResult>

    /**
     * 领取免费礼物
     */
    @POST("social/friend/family/receiveFreeGift")
    suspend fun receiveFreeGift(@Body form: FamilyIdForm): Root<FreeGiftInfo>

    /**
     * 拉黑
     */
    @POST("social/friend/relation/black")
    suspend fun black(@Body form: FriendIdForm): Root<VoidResult>

    /**
     * 取消拉黑
     */
    @POST("social/friend/relation/recover")
    suspend fun recover(@Body form: FriendIdForm): Root<VoidResult>

    /**
     * 红包详情
     */
    @POST("social/redPacket/detail")
    suspend fun redPacketDetail(@Body form: RedIdForm): Root<RedPacketDetailInfo>

    /**
     * 红包信息
     */
    @POST("social/redPacket/info")
    suspend fun redPacketInfo(@Body form: RedIdForm): Root<RedPacketInfo>

    /**
     * 抢红包
     */
    @POST("social/redPacket/rob")
    suspend fun redPacketRob(@Body form: RedIdForm): Root<RedPacketInfo>

    /**
     * 拒绝匹配
     */
    @POST("social/friend/videoMatch/reject")
    suspend fun rejectMatch(@Body form: RejectMatchForm): Root<VoidResult>

    /**
     * 签到提醒
     */
    @POST("social/user/signIn/remind")
    suspend fun remind(@Body form: VoidForm = VoidForm()): Root<VoidResult>

    /**
     * 通话评价
     */
    @POST("social/friend/netcall/saveComment")
    suspend fun saveMatchComment(@Body form: SaveCallCommentForm): Root<VoidResult>

    /**
     * 赠送免费礼物
     */
    @POST("social/friend/family/sendFreeGift")
    suspend fun sendFreeGift(@Body form: FamilyIdForm): Root<FreeGiftInfo>

    /**
     * 送礼
     */
    @POST("social/gift/send")
    suspend fun sendGift(@Body form: SendChatGiftForm): Root<SendGiftResult>

    /**
     * 家族发消息(表单)
     */
    @FormUrlEncoded
    @POST("social/friend/family/sendGroupMsg")
    suspend fun sendGroupMsg(@Field("targetId") targetId: Long, @Field("content") content: String, @Field("mentionedUserIds") mentionedUserIds: String): Root<SendMsgBean>

    /**
     * 私聊发图片
     */
    @POST("social/chat/sendPic")
    suspend fun sendPic(@Body form: SendMsgForm): Root<SendMsgBean>

    /**
     * 私聊发文字消息
     */
    @POST("social/chat/sendMsg")
    suspend fun sendMsg(@Body form: SendMsgForm): Root<SendMsgBean>

    /**
     * 私聊页的双方信息
     */
    @POST("social/chat/basic")
    suspend fun chatBasic(@Body form: FriendIdForm): Root<ConversationBasicBean>

    /**
     * 发红包
     */
    @POST("social/redPacket/send")
    suspend fun sendRedPacket(@Body form: SendRedPacketForm): Root<BeansData>

    /**
     * 隐私设置
     */
    @POST("social/user/settings")
    suspend fun settings(@Body form: VoidForm = VoidForm()): Root<MessageSettingBean>

    /**
     * 签到
     */
    @POST("social/user/signIn")
    suspend fun signIn(@Body form: SignInForm): Root<SignInInfo>

    /**
     * 签到信息
     */
    @POST("social/user/signIn/info")
    suspend fun signInInfo(@Body form: SignInInfoForm): Root<SignInInfo>

    /**
     * 联系人列表
     */
    @POST("social/friend/relation/list")
    suspend fun socialList(@Body form: ContactsForm): Root<SocialListInfo>

    /**
     * 开始匿名语音匹配
     */
    @POST("social/friend/avoice/startMatch")
    suspend fun startMatch(@Body form: VoidForm = VoidForm()): Root<VoidResult>

    /**
     * 开始视频匹配
     */
    @POST("social/friend/videoMatch/start")
    suspend fun startVideoMatch(@Body form: VoidForm = VoidForm()): Root<VideoMatchStartInfo>

    /**
     * 退出挽留
     */
    @POST("social/user/stay")
    suspend fun stay(@Body form: SaveLocationForm): Root<RetainInfo>

    /**
     * 取消关注
     */
    @POST("social/friend/relation/unFollow")
    suspend fun unFollow(@Body form: FriendIdForm): Root<VoidResult>

    /**
     * 匿名语音揭晓对方身份
     */
    @POST("social/friend/avoice/unveilIdentity")
    suspend fun unveilIdentity(@Body form: NetcallIdForm): Root<UserInfoInRoom>

    /**
     * 修改隐私设置
     */
    @POST("social/user/updateSettings")
    suspend fun updateSettings(@Body form: SettingForm): Root<VoidResult>

    /**
     * 招呼语列表
     */
    @POST("social/user/words/list")
    suspend fun usefulWords(@Body form: VoidForm = VoidForm()): Root<List<SingleUsefulWords>>

    /**
     * 添加招呼语
     */
    @POST("social/user/words/add")
    suspend fun addWords(@Body form: AddWordsForm): Root<VoidResult>

    /**
     * 删除招呼语
     */
    @POST("social/user/words/delete")
    suspend fun deleteWords(@Body form: WordsIdForm): Root<VoidResult>

    /**
     * 聊天对象信息
     */
    @POST("social/friend/userInfo")
    suspend fun userInfo(@Body form: FriendIdForm): Root<ChatUser>

    /**
     * 视频匹配信息
     */
    @POST("social/friend/videoMatch/baseInfo")
    suspend fun videoMatchBaseInfo(@Body form: VoidForm = VoidForm()): Root<VideoMatchInfo>

    /**
     * 视频匹配通话信息
     */
    @POST("social/friend/videoMatch/callInfo")
    suspend fun videoMatchCallInfo(@Body form: NetcallIdForm): Root<NetCallBean>

    /**
     * 访客记录
     */
    @POST("social/friend/relation/visitLog")
    suspend fun visitLog(@Body form: OffsetForm): Root<RootListData<VisitorBean>>

    /**
     * 看过我 / 我看过的（WatchForm.visitType）
     */
    @POST("social/friend/relation/watchList")
    suspend fun watchList(@Body form: WatchForm): Root<RootListData<WatchHistoryBean>>

    /**
     * 通话占线
     */
    @POST("social/friend/netcall/busy")
    suspend fun voiceBusy(@Body form: NetcallIdForm): Root<VoidResult>

    /**
     * 通话信息
     */
    @POST("social/friend/netcall/callInfo")
    suspend fun voiceCallInfo(@Body form: NetcallIdForm): Root<NetCallBean>

    /**
     * 发起通话：答复本次通话的信息
     */
    @POST("social/friend/netcall/create")
    suspend fun createCommunication(@Body form: CreateCommunicationForm): Root<NetCallBean>

    /**
     * 语音签名点赞
     */
    @POST("social/friend/voicePraise")
    suspend fun voicePraise(@Body form: FriendIdForm): Root<VoidResult>

    /**
     * 家族周榜
     */
    @POST("social/friend/family/weekRank")
    suspend fun weekRank(@Body form: VoidForm = VoidForm()): Root<FamilyContributionList>

    /**
     * 家族热门列表（含亲密家族、推荐家族、广告）
     */
    @POST("social/friend/family/hotList")
    suspend fun familyHotList(@Body form: OffsetForm): Root<FamilyListHomeInfo>

    /**
     * 同城家族列表
     */
    @POST("social/friend/family/cityList")
    suspend fun familyCityList(@Body form: LocationOffsetForm): Root<FamilyListHomeInfo>
}
