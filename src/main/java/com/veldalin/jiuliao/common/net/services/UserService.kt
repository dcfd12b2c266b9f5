package com.veldalin.jiuliao.common.net.services

import com.veldalin.jiuliao.common.basic.Root
import com.veldalin.jiuliao.common.basic.VoidForm
import com.veldalin.jiuliao.common.basic.VoidResult
import com.veldalin.jiuliao.common.bean.forms.DestroyAccountForm
import com.veldalin.jiuliao.common.bean.beans.AgreementCirclePayInfo
import com.veldalin.jiuliao.common.bean.beans.AgreementData
import com.veldalin.jiuliao.common.bean.beans.BagInfo
import com.veldalin.jiuliao.common.bean.beans.ConstellationInfo
import com.veldalin.jiuliao.common.bean.beans.EditHomeTownBean
import com.veldalin.jiuliao.common.bean.beans.GiftWallGroupInfo
import com.veldalin.jiuliao.common.bean.beans.GiftWallInfo
import com.veldalin.jiuliao.common.bean.beans.HomePageInfo
import com.veldalin.jiuliao.common.bean.beans.InvoiceInfo
import com.veldalin.jiuliao.common.bean.beans.NewUserGiftBean
import com.veldalin.jiuliao.common.bean.beans.NicknameBean
import com.veldalin.jiuliao.common.bean.beans.OrnamentCenterDress
import com.veldalin.jiuliao.common.bean.beans.OrnamentCenterPagerTab
import com.veldalin.jiuliao.common.bean.beans.OtherDressBean
import com.veldalin.jiuliao.common.bean.beans.PayResultInfo
import com.veldalin.jiuliao.common.bean.beans.PayWXResult
import com.veldalin.jiuliao.common.bean.beans.RechargeRespDto
import com.veldalin.jiuliao.common.bean.beans.RedPacketListInfo
import com.veldalin.jiuliao.common.bean.beans.SealListBean
import com.veldalin.jiuliao.common.bean.beans.TagListBean
import com.veldalin.jiuliao.common.bean.beans.TaskHomeInfo
import com.veldalin.jiuliao.common.bean.beans.TaskListInfo
import com.veldalin.jiuliao.common.bean.beans.TaskType
import com.veldalin.jiuliao.common.bean.beans.UpdateSexBean
import com.veldalin.jiuliao.common.bean.beans.UserAuthInfo
import com.veldalin.jiuliao.common.bean.beans.UserDetailInfo
import com.veldalin.jiuliao.common.bean.beans.UserLevelInfo
import com.veldalin.jiuliao.common.bean.beans.UserProcessBean
import com.veldalin.jiuliao.common.bean.beans.UserWXInfo
import com.veldalin.jiuliao.common.bean.beans.VideoApplyInfo
import com.veldalin.jiuliao.common.bean.beans.VipCenterInfo
import com.veldalin.jiuliao.common.bean.beans.VoiceSignPointBean
import com.veldalin.jiuliao.common.bean.forms.AgreementResultForm
import com.veldalin.jiuliao.common.bean.forms.ApplyAuthForm
import com.veldalin.jiuliao.common.bean.forms.ApplyInvoiceForm
import com.veldalin.jiuliao.common.bean.forms.BeansForm
import com.veldalin.jiuliao.common.bean.forms.CheckProtocolForm
import com.veldalin.jiuliao.common.bean.forms.ConstellationForm
import com.veldalin.jiuliao.common.bean.forms.FriendIdForm
import com.veldalin.jiuliao.common.bean.forms.HomeTownVersionForm
import com.veldalin.jiuliao.common.bean.forms.NicknameForm
import com.veldalin.jiuliao.common.bean.forms.OrnamentCenterForm
import com.veldalin.jiuliao.common.bean.forms.PayAgreementForm
import com.veldalin.jiuliao.common.bean.forms.PayForm
import com.veldalin.jiuliao.common.bean.forms.SaveLocationForm
import com.veldalin.jiuliao.common.bean.forms.SaveTeachVideoForm
import com.veldalin.jiuliao.common.bean.forms.SexForm
import com.veldalin.jiuliao.common.bean.forms.TagsForm
import com.veldalin.jiuliao.common.bean.forms.UpdateInformationForm
import com.veldalin.jiuliao.common.bean.forms.UpdateSealStatusForm
import com.veldalin.jiuliao.common.bean.forms.UpdateUserInfoForm
import com.veldalin.jiuliao.common.bean.forms.UserIdForm
import com.veldalin.jiuliao.common.bean.forms.UserLevelForm
import com.veldalin.jiuliao.common.bean.forms.VipCenterForm
import com.veldalin.jiuliao.common.bean.forms.VoiceSignForm
import com.veldalin.jiuliao.common.bean.forms.WxForm

import com.veldalin.jiuliao.common.bean.beans.EditPagerInfo
import com.veldalin.jiuliao.common.bean.beans.EditProfessionBean
import com.veldalin.jiuliao.common.bean.beans.HomePagePicBean
import com.veldalin.jiuliao.common.bean.beans.UserHeadChangeBean
import com.veldalin.jiuliao.common.bean.forms.CityIdForm
import com.veldalin.jiuliao.common.bean.forms.SaveCoverForm
import com.veldalin.jiuliao.common.bean.forms.SaveProfessionForm
import com.veldalin.jiuliao.common.bean.forms.SaveSchoolForm
import com.veldalin.jiuliao.common.bean.forms.SchoolForm
import com.veldalin.jiuliao.common.bean.forms.CultureUpdateForm
import com.veldalin.jiuliao.common.bean.beans.SchoolBean
import com.veldalin.jiuliao.common.bean.beans.QuerySchoolBean
import com.veldalin.jiuliao.common.bean.beans.HomeTownInfo
import com.veldalin.jiuliao.common.bean.forms.UserUpdateHeadForm
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * @description 用户相关接口：账号资料、支付、装扮、任务、等级、会员。
 */
interface UserService {
    /**
     * 启动上报
     */
    @POST("user/app/start")
    suspend fun appStart(@Body form: VoidForm = VoidForm()): Root<VoidResult>

    /**
     * 提交认证申请
     */
    @POST("user/auth/apply")
    suspend fun authApply(@Body form: ApplyAuthForm): Root<VoidResult>

    /**
     * 认证信息
     */
    @POST("user/auth/info")
    suspend fun authInfo(@Body form: VoidForm = VoidForm()): Root<UserAuthInfo>

    /**
     * 视频认证信息
     */
    @POST("user/auth/videoInfo")
    suspend fun authVideoInfo(@Body form: VoidForm = VoidForm()): Root<VideoApplyInfo>

    /**
     * 勋章列表
     */
    @POST("user/dress/badgeList")
    suspend fun badgeList(@Body form: UserIdForm): Root<OtherDressBean>

    /**
     * 礼包信息
     */
    @POST("user/pay/bagInfo")
    suspend fun bagInfo(@Body form: VoidForm = VoidForm()): Root<BagInfo>

    /**
     * 购买装扮
     */
    @POST("user/dress/buy")
    suspend fun buyOrnamentCenterDress(@Body form: OrnamentCenterForm): Root<VoidResult>

    /**
     * 座驾列表
     */
    @POST("user/dress/carList")
    suspend fun carList(@Body form: UserIdForm): Root<OtherDressBean>

    /**
     * 检查昵称是否可用
     */
    @POST("user/acct/data/checkNickname")
    suspend fun checkNickName(@Body form: NicknameForm): Root<VoidResult>

    /**
     * 查询协议是否已签署
     */
    @POST("user/app/checkProtocol")
    suspend fun checkProtocol(@Body form: CheckProtocolForm): Root<AgreementData>

    /**
     * 提交协议签署结果
     */
    @POST("user/app/signProtocol")
    suspend fun signProtocol(@Body form: AgreementResultForm): Root<VoidResult>

    /**
     * 星座信息
     */
    @POST("user/acct/constellation")
    suspend fun constellation(@Body form: ConstellationForm): Root<ConstellationInfo>

    /**
     * 创建支付订单
     */
    @POST("user/pay/createApp")
    suspend fun createAppPay(@Body form: PayForm): Root<PayResultInfo>

    /**
     * 周期扣款签约
     */
    @POST("user/pay/cycle")
    suspend fun cyclePay(@Body form: PayAgreementForm): Root<AgreementCirclePayInfo>

    /**
     * 佩戴或取下装扮
     */
    @POST("user/dress/equip")
    suspend fun equipOrnamentCenterDress(@Body form: OrnamentCenterForm): Root<VoidResult>

    /**
     * 随机昵称
     */
    @POST("user/acct/data/randomNickname")
    suspend fun getRandomNickName(@Body form: SexForm): Root<NicknameBean>

    /**
     * 礼物分组
     */
    @POST("user/acct/giftGroup")
    suspend fun giftGroup(@Body form: UserIdForm): Root<GiftWallGroupInfo>

    /**
     * 礼物墙
     */
    @POST("user/acct/giftWall")
    suspend fun giftWall(@Body form: UserIdForm): Root<GiftWallInfo>

    /**
     * 金币消费
     */
    @POST("user/pay/goldExpend")
    suspend fun goldExpend(@Body form: VoidForm = VoidForm()): Root<VoidResult>

    /**
     * 个人主页信息
     */
    @POST("user/acct/homeInfo")
    suspend fun homeInfo(@Body form: UserIdForm): Root<HomePageInfo>

    /**
     * 家乡数据
     */
    @POST("user/acct/homeTown")
    suspend fun initHomeTown(@Body form: HomeTownVersionForm): Root<EditHomeTownBean>

    /**
     * 申请发票
     */
    @POST("user/invoice/apply")
    suspend fun invoiceApply(@Body form: ApplyInvoiceForm): Root<VoidResult>

    /**
     * 新人礼包
     */
    @POST("user/pay/newUserBag")
    suspend fun newUserBag(@Body form: VoidForm = VoidForm()): Root<NewUserGiftBean>

    /**
     * 付费查看微信
     */
    @POST("user/acct/payForWechat")
    suspend fun payForWechat(@Body form: FriendIdForm): Root<PayWXResult>

    /**
     * 发票信息
     */
    @POST("user/invoice/info")
    suspend fun queryInvoice(@Body form: VoidForm = VoidForm()): Root<InvoiceInfo>

    /**
     * 装扮首屏数据
     */
    @POST("user/dress/first")
    suspend fun queryOrnamentCenterDressFirstData(@Body form: OrnamentCenterForm): Root<OrnamentCenterDress>

    /**
     * 装扮下一页
     */
    @POST("user/dress/next")
    suspend fun queryOrnamentCenterDressNextData(@Body form: OrnamentCenterForm): Root<OrnamentCenterDress>

    /**
     * 装扮分类
     */
    @POST("user/dress/tabs")
    suspend fun queryOrnamentCenterTabList(@Body form: VoidForm = VoidForm()): Root<OrnamentCenterPagerTab>

    /**
     * 全部任务
     */
    @POST("user/task/all")
    suspend fun queryTaskAll(@Body form: VoidForm = VoidForm()): Root<TaskHomeInfo>

    /**
     * 任务列表
     */
    @POST("user/task/list")
    suspend fun queryTaskList(@Body form: TaskType): Root<TaskListInfo>

    /**
     * 任务分类
     */
    @POST("user/task/tab")
    suspend fun queryTaskTab(@Body form: VoidForm = VoidForm()): Root<TaskHomeInfo>

    /**
     * 等级信息
     */
    @POST("user/level/info")
    suspend fun queryUserLevel(@Body form: UserLevelForm): Root<UserLevelInfo>

    /**
     * 会员中心
     */
    @POST("user/vip/info")
    suspend fun queryVip(@Body form: VipCenterForm): Root<VipCenterInfo>

    /**
     * 领取新人礼包
     */
    @POST("user/pay/receiveNewUserBag")
    suspend fun receiveNewUserBag(@Body form: VoidForm = VoidForm()): Root<VoidResult>

    /**
     * 充值信息
     */
    @POST("user/pay/recharge/info")
    suspend fun rechargeInfo(@Body form: VoidForm = VoidForm()): Root<RechargeRespDto>

    /**
     * 按金额推荐充值
     */
    @POST("user/pay/recharge/recomBeans")
    suspend fun rechargeRecom(@Body form: BeansForm): Root<RechargeRespDto>

    /**
     * 红包列表
     */
    @POST("user/redPacket/list")
    suspend fun redPacketList(@Body form: VoidForm = VoidForm()): Root<RedPacketListInfo>

    /**
     * 保存定位
     */
    @POST("user/acct/data/saveLocation")
    suspend fun saveLocation(@Body form: SaveLocationForm): Root<VoidResult>

    /**
     * 记录已看教学视频
     */
    @POST("user/app/saveTeachVideo")
    suspend fun saveTeachVideo(@Body form: SaveTeachVideoForm): Root<VoidResult>

    /**
     * 盖章列表
     */
    @POST("user/seal/list")
    suspend fun sealList(@Body form: VoidForm = VoidForm()): Root<SealListBean>

    /**
     * 标签列表
     */
    @POST("user/tag/list")
    suspend fun tagList(@Body form: VoidForm = VoidForm()): Root<TagListBean>

    /**
     * 更新资料卡
     */
    @POST("user/acct/data/updateCard")
    suspend fun updateCard(@Body form: UpdateInformationForm): Root<UpdateSexBean>

    /**
     * 我的页数据
     */
    @POST("user/acct/mine")
    suspend fun mineInfo(@Body form: VoidForm = VoidForm()): Root<UserDetailInfo>

    /**
     * 填写邀请码
     */
    @POST("user/acct/data/updateInviteCode")
    suspend fun updateCode(@Body form: UpdateInformationForm): Root<VoidResult>

    /**
     * 完善资料
     */
    @POST("user/acct/data/updateInformation")
    suspend fun updateInformation(@Body form: UpdateInformationForm): Root<UpdateSexBean>

    /**
     * 盖章展示状态
     */
    @POST("user/seal/updateStatus")
    suspend fun updateSealStatus(@Body form: UpdateSealStatusForm): Root<VoidResult>

    /**
     * 保存标签
     */
    @POST("user/tag/update")
    suspend fun updateTag(@Body form: TagsForm): Root<VoidResult>

    /**
     * 修改资料
     */
    @POST("user/acct/data/updateUserInfo")
    suspend fun updateUserInfo(@Body form: UpdateUserInfoForm): Root<UserProcessBean>

    /**
     * 修改微信号
     */
    @POST("user/acct/data/updateWechat")
    suspend fun updateWechat(@Body form: WxForm): Root<VoidResult>

    /**
     * 查看微信信息
     */
    @POST("user/acct/wechatInfo")
    suspend fun userWeChatInfo(@Body form: FriendIdForm): Root<UserWXInfo>

    /**
     * 注销账号前的检查：无阻碍时直接注销，有阻碍时以业务码说明
     */
    @POST("user/acct/checkDestroy")
    suspend fun checkDestroy(@Body form: DestroyAccountForm): Root<VoidResult>

    /**
     * 确认后注销账号
     */
    @POST("user/acct/destroy")
    suspend fun destroyAccount(@Body form: DestroyAccountForm): Root<VoidResult>

    /**
     * 编辑资料页的数据
     */
    @POST("user/acct/data/editInfo")
    suspend fun editInfo(@Body form: VoidForm = VoidForm()): Root<EditPagerInfo>

    /**
     * 修改头像（check 为 "False" 时不再做头像检查）
     */
    @POST("user/acct/data/updateHeadPic")
    suspend fun updateHeadPic(@Body form: UserUpdateHeadForm): Root<UserHeadChangeBean>

    /**
     * 新增（logId 为空）、替换或删除（coverPic 为空）一张封面
     */
    @POST("user/acct/data/saveCover")
    suspend fun saveCover(@Body form: SaveCoverForm): Root<HomePagePicBean>

    /**
     * 修改学历
     */
    @POST("user/acct/data/saveSchool")
    suspend fun saveSchool(@Body form: SaveSchoolForm): Root<UserProcessBean>

    /**
     * 我的学校、学历和学历配置
     */
    @POST("user/acct/school")
    suspend fun initSchool(@Body form: VoidForm = VoidForm()): Root<SchoolBean>

    /**
     * 按名称搜索学校
     */
    @POST("user/acct/querySchool")
    suspend fun querySchool(@Body form: SchoolForm): Root<QuerySchoolBean>

    /**
     * 我的家乡：介绍和家乡文化（mark 为 True 的是我选的）
     */
    @POST("user/acct/homeTownInfo")
    suspend fun homeTownInfo(@Body form: VoidForm = VoidForm()): Root<HomeTownInfo>

    /**
     * 保存家乡文化标签
     */
    @POST("user/acct/data/saveCulture")
    suspend fun saveCulture(@Body form: CultureUpdateForm): Root<UserProcessBean>

    /**
     * 修改家乡
     */
    @POST("user/acct/data/saveHomeTown")
    suspend fun saveHomeTown(@Body form: CityIdForm): Root<UserProcessBean>

    /**
     * 职业和收入的配置
     */
    @POST("user/acct/profession")
    suspend fun initProfession(@Body form: VoidForm = VoidForm()): Root<EditProfessionBean>

    /**
     * 修改职业或收入
     */
    @POST("user/acct/data/saveProfession")
    suspend fun saveProfession(@Body form: SaveProfessionForm): Root<UserProcessBean>

    /**
     * 语音签名的朗读提示
     */
    @POST("user/acct/data/voicePoints")
    suspend fun voiceSignPoints(@Body form: VoidForm = VoidForm()): Root<VoiceSignPointBean>

    /**
     * 保存语音签名，保存后待审核
     */
    @POST("user/acct/data/saveVoice")
    suspend fun saveVoiceSign(@Body form: VoiceSignForm): Root<VoidResult>
}
