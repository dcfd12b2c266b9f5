/*
 * Enumerates event kinds and ties each one to the Java class of its payload through the klass
 * property. The enum holds no state or logic beyond that pairing. Many kinds share one payload
 * class, so the class alone does not always identify the event. The constants fall into commented
 * groups: gifts and chat, levels and guards, video calls and matching, anonymous voice, family
 * audio rooms, popups, security notices, chat channel items and home-page prompts.
 */
package com.veldalin.jiuliao.common.message_dispatch

import com.veldalin.jiuliao.common.basic.VoidResult
import com.veldalin.jiuliao.common.bean.TplBean
import com.veldalin.jiuliao.common.bean.beans.CallCloseBean
import com.veldalin.jiuliao.common.bean.beans.CallBean
import com.veldalin.jiuliao.common.bean.beans.ActiveWordHref
import com.veldalin.jiuliao.common.bean.beans.AnchorUpgradeEvent
import com.veldalin.jiuliao.common.bean.beans.AnimEventBean
import com.veldalin.jiuliao.common.bean.beans.AnonyVoiceCancelBean
import com.veldalin.jiuliao.common.bean.beans.AnonyVoiceHangUpBean
import com.veldalin.jiuliao.common.bean.beans.AnonyVoiceInviteBean
import com.veldalin.jiuliao.common.bean.beans.AnonyVoiceSuccess
import com.veldalin.jiuliao.common.bean.beans.AntiFraudTipsBean
import com.veldalin.jiuliao.common.bean.beans.AwardDetail
import com.veldalin.jiuliao.common.bean.beans.AwardDetailList
import com.veldalin.jiuliao.common.bean.beans.AwardLotteryBean
import com.veldalin.jiuliao.common.bean.beans.BarrageEvent
import com.veldalin.jiuliao.common.bean.beans.CRUserEnterBean
import com.veldalin.jiuliao.common.bean.beans.ChatInputBannerInfo
import com.veldalin.jiuliao.common.bean.beans.ChatUpStatusClosedBean
import com.veldalin.jiuliao.common.bean.beans.CommonDialogMsgBean
import com.veldalin.jiuliao.common.bean.beans.CommonToast
import com.veldalin.jiuliao.common.bean.beans.CpTaskChangeBean
import com.veldalin.jiuliao.common.bean.beans.DrawRemindBean
import com.veldalin.jiuliao.common.bean.beans.FamilyInfoChangeBean
import com.veldalin.jiuliao.common.bean.beans.FamilyLiveStartEvent
import com.veldalin.jiuliao.common.bean.beans.FamilyLiveStopEvent
import com.veldalin.jiuliao.common.bean.beans.FamilyLockMicEvent
import com.veldalin.jiuliao.common.bean.beans.FamilyMember
import com.veldalin.jiuliao.common.bean.beans.FamilyOffMicEvent
import com.veldalin.jiuliao.common.bean.beans.FamilyOnlineUsersEvent
import com.veldalin.jiuliao.common.bean.beans.FamilyVoiceRenameEvent
import com.veldalin.jiuliao.common.bean.beans.FateMatchBean
import com.veldalin.jiuliao.common.bean.beans.FateQuickMatchBean
import com.veldalin.jiuliao.common.bean.beans.FateQuickMatchChangeBean
import com.veldalin.jiuliao.common.bean.beans.GoldExpendPopBean
import com.veldalin.jiuliao.common.bean.beans.GuideTopBean
import com.veldalin.jiuliao.common.bean.beans.IntimateBean
import com.veldalin.jiuliao.common.bean.beans.InviteOnMicEvent
import com.veldalin.jiuliao.common.bean.beans.LuckGiftEvent
import com.veldalin.jiuliao.common.bean.beans.LuckyBagReceiveTipsBean
import com.veldalin.jiuliao.common.bean.beans.MessageGiftBean
import com.veldalin.jiuliao.common.bean.beans.MessageRedPackageBean
import com.veldalin.jiuliao.common.bean.beans.NetCallAcceptBean
import com.veldalin.jiuliao.common.bean.beans.NetCallBalanceRemindBean
import com.veldalin.jiuliao.common.bean.beans.NetCallDeductBeansDetail
import com.veldalin.jiuliao.common.bean.beans.NetCallHangUpBean
import com.veldalin.jiuliao.common.bean.beans.NetCallMatchInviteBean
import com.veldalin.jiuliao.common.bean.beans.NetCallReceiveBean
import com.veldalin.jiuliao.common.bean.beans.OpenGuardEvent
import com.veldalin.jiuliao.common.bean.beans.OpenVipEventBean
import com.veldalin.jiuliao.common.bean.beans.OperatorMessageBean
import com.veldalin.jiuliao.common.bean.beans.PhoneCallResultInfo
import com.veldalin.jiuliao.common.bean.beans.RedPacketInfo
import com.veldalin.jiuliao.common.bean.beans.RemoveFamilyEvent
import com.veldalin.jiuliao.common.bean.beans.RoomHeatChangeBean
import com.veldalin.jiuliao.common.bean.beans.RoomUserChangeEvent
import com.veldalin.jiuliao.common.bean.beans.RoyalChangeEventBean
import com.veldalin.jiuliao.common.bean.beans.SendGiftEvent
import com.veldalin.jiuliao.common.bean.beans.SingleGiftBag
import com.veldalin.jiuliao.common.bean.beans.SinglePack
import com.veldalin.jiuliao.common.bean.beans.SuperLuckGiftEvent
import com.veldalin.jiuliao.common.bean.beans.SystemChatUpInfo
import com.veldalin.jiuliao.common.bean.beans.TouchOpenInfo
import com.veldalin.jiuliao.common.bean.beans.UnReadBean
import com.veldalin.jiuliao.common.bean.beans.UserAuthEventBean
import com.veldalin.jiuliao.common.bean.beans.UserExpChangeEvent
import com.veldalin.jiuliao.common.bean.beans.UserIdListBean
import com.veldalin.jiuliao.common.bean.beans.UserIdsBean
import com.veldalin.jiuliao.common.bean.beans.UserInfoInRoom
import com.veldalin.jiuliao.common.bean.beans.UserUpLevelBean
import com.veldalin.jiuliao.common.bean.beans.VideoMaskBean
import com.veldalin.jiuliao.common.bean.beans.VideoMatchSelectListInfo
import com.veldalin.jiuliao.common.bean.beans.VideoMatchSuccessBean
import com.veldalin.jiuliao.common.bean.message.ChatParseMessage
import com.veldalin.jiuliao.common.bean.message.TopPushCommonBean

import io.rong.imlib.model.Message

/**
 * klass is a Class<*>, so code that reads it gets no compile-time payload type and must cast.
 * Kotlin's valueOf matches constant names exactly and case-sensitively, so a lookup by string must
 * use each name as written here, including the one upper-case outlier SUPER_LUCK_GIFT.
 */
enum class EventMessageType(val klass: Class<*>) {

    /**
     * SendGiftStream further down reuses this same SendGiftEvent class, so the two kinds differ
     * only by constant.
     */
    SendGift(SendGiftEvent::class.java),
    /**
     * PrivateText, ChatRoom and SendMessageEvent all carry ChatParseMessage, so the kind must
     * travel with the payload to tell them apart.
     */
    PrivateText(ChatParseMessage::class.java),
    ChatRoom(ChatParseMessage::class.java),
    SendMessageEvent(ChatParseMessage::class.java),
    /**
     * The payload here and for ReCallMessageEvent is the Rong IM library's own Message model, not
     * one of the app's bean classes.
     */
    SyncReadStatusMessageEvent(Message::class.java),
    ReCallMessageEvent(Message::class.java),
    AnchorLevelChange(AnchorUpgradeEvent::class.java),
    UserUpLevel(UserUpLevelBean::class.java),
    RoyalChangeAnimation(RoyalChangeEventBean::class.java),
    UserExpChange(UserExpChangeEvent::class.java),


    RoomUsersChange(RoomUserChangeEvent::class.java),
    OpenGuard(OpenGuardEvent::class.java),
    /**
     * OpenExperienceGuard shares OpenGuardEvent with OpenGuard; only the constant separates the
     * two.
     */
    OpenExperienceGuard(OpenGuardEvent::class.java),
    LuckGift(LuckGiftEvent::class.java),
    SUPER_LUCK_GIFT(SuperLuckGiftEvent::class.java),
    SendDanmu(BarrageEvent::class.java),
    BROADCAST(BarrageEvent::class.java),
    ANIMATION(AnimEventBean::class.java),
    /**
     * CLEAR_ANIMATION, DestroyAccount and several later kinds such as RefreshUserSetting,
     * CallMarkChange, KickOutFamily and RefreshFamilyMember all share VoidResult as their class.
     */
    CLEAR_ANIMATION(VoidResult::class.java),
    DestroyAccount(VoidResult::class.java),

    /*视频*/
    /*接收方收到的事件*/
    NetCallReceive(NetCallReceiveBean::class.java),
    /**
     * NetCallAccept has its own bean, while NetCallReceive, NetCallCancel, NetCallRefuse and
     * NetCallBusy all reuse NetCallReceiveBean. NetCallHangUp and NetCallDisconnect likewise share
     * NetCallHangUpBean.
     */
    NetCallAccept(NetCallAcceptBean::class.java),
    /*主动取消视频*/
    NetCallCancel(NetCallReceiveBean::class.java),
    /*视频扣费*/
    NetCallDeductBeans(NetCallDeductBeansDetail::class.java),
    /*挂断视频*/
    NetCallHangUp(NetCallHangUpBean::class.java),
    /*拒绝视频*/
    NetCallRefuse(NetCallReceiveBean::class.java),
    /*断开视频*/
    NetCallDisconnect(NetCallHangUpBean::class.java),
    /*对方忙线中*/
    NetCallBusy(NetCallReceiveBean::class.java),
    /*余额不足提示*/
    NetCallBalanceRemind(NetCallBalanceRemindBean::class.java),
    /*免费通话提示*/
    NetCallFreeBalanceRemind(NetCallBalanceRemindBean::class.java),
    /*侧面列表信息*/
    VideoMatchList(VideoMatchSelectListInfo::class.java),
    /**
     * VideoRateContent carries PhoneCallResultInfo, a class no other kind here uses.
     */
    VideoRateContent(PhoneCallResultInfo::class.java),
    /*匹配成功*/
    VideoMatchSuccess(VideoMatchSuccessBean::class.java),
    /*匹配超时*/
    VideoMatchTimeOut(UserIdsBean::class.java),
    /*匹配取消*/
    VideoMatchCancel(UserIdsBean::class.java),


    /**
     * IntimateChange carries IntimateBean. It is separate from IntimateChatTop at the end, which
     * carries GuideTopBean.
     */
    IntimateChange(IntimateBean::class.java),
    /**Operator Popups  */
    KickUser(OperatorMessageBean::class.java),
    /**
     * KickUser, BanUser, BanUserDevice, BanUserLiving and BlockProgram all carry
     * OperatorMessageBean.
     */
    BanUser(OperatorMessageBean::class.java),
    BanUserDevice(OperatorMessageBean::class.java),
    BanUserLiving(OperatorMessageBean::class.java),
    BlockProgram(OperatorMessageBean::class.java),
    RoomHeatChange(RoomHeatChangeBean::class.java),
    /**
     * UserIdListBean here is a different class from UserIdsBean, which VideoMatchTimeOut and
     * VideoMatchCancel use. Do not swap the two.
     */
    AnonyVoiceTimeout(UserIdListBean::class.java),
    AnonyVoiceConnect(AnonyVoiceSuccess::class.java),
    AnonyVoiceHangUp(AnonyVoiceHangUpBean::class.java),
    /**
     * AnonyVoiceOpen and AnonyVoiceUnveil share UserInfoInRoom.
     */
    AnonyVoiceOpen(UserInfoInRoom::class.java),
    AnonyVoiceUnveil(UserInfoInRoom::class.java),

    AnonyVoiceInvite(AnonyVoiceInviteBean::class.java),
    AnonyVoiceCancel(AnonyVoiceCancelBean::class.java),

    RefreshUserSetting(VoidResult::class.java),

    FateQuickMatch(FateQuickMatchBean::class.java),
    FateQuickMatchChange(FateQuickMatchChangeBean::class.java),

    FateMatch(FateMatchBean::class.java),
    /**
     * FirstChargeResult carries SinglePack, while RechargeBagAward below carries the separate
     * class SingleGiftBag.
     */
    FirstChargeResult(SinglePack::class.java),
    SubAccountMsgNotice(VoidResult::class.java),
    CommonPopupMsg(CommonDialogMsgBean::class.java),
    NetCallMatchInvite(NetCallMatchInviteBean::class.java),
    SendGiftStream(SendGiftEvent::class.java),
    AwardLottery(AwardLotteryBean::class.java),
    /**
     * CommonAward carries one AwardDetail and CommonAwardList carries AwardDetailList, so the
     * single and list forms are distinct kinds.
     */
    CommonAward(AwardDetail::class.java),
    CommonAwardList(AwardDetailList::class.java),
    CommonToastMsg(CommonToast::class.java),
    CommonNotice(TopPushCommonBean::class.java),
    UserAuthChange(UserAuthEventBean::class.java),
    CallMarkChange(VoidResult::class.java),
    CpTaskChange(CpTaskChangeBean::class.java),
    /**
     * ChatTips and the later Tips both carry TplBean.
     */
    ChatTips(TplBean::class.java),
    CommonMaskMsg(VideoMaskBean::class.java),


    /*亲友*/
    StartAudioLiving(FamilyLiveStartEvent::class.java),
    /**
     * OnMic carries FamilyMember, while OffMic and KickMic share FamilyOffMicEvent.
     */
    OnMic(FamilyMember::class.java),
    OffMic(FamilyOffMicEvent::class.java),
    KickMic(FamilyOffMicEvent::class.java),
    /**
     * LockMic and UnLockMic share FamilyLockMicEvent.
     */
    LockMic(FamilyLockMicEvent::class.java),
    UnLockMic(FamilyLockMicEvent::class.java),
    StopAudioLiving(FamilyLiveStopEvent::class.java),
    InviteOnMic(InviteOnMicEvent::class.java),

    /**
     * RemoveFamily and DisbandFamily share RemoveFamilyEvent, but KickOutFamily carries
     * VoidResult.
     */
    RemoveFamily(RemoveFamilyEvent::class.java),
    KickOutFamily(VoidResult::class.java),
    DisbandFamily(RemoveFamilyEvent::class.java),
    /**
     * Red packet start and end share RedPacketInfo.
     */
    FamilyRedPacketStart(RedPacketInfo::class.java),
    FamilyRedPacketEnd(RedPacketInfo::class.java),

    FamilyInfoChange(FamilyInfoChangeBean::class.java),
    FamilyUserChange(FamilyOnlineUsersEvent::class.java),
    RefreshFamilyMember(VoidResult::class.java),
    AudioLiveChange(FamilyVoiceRenameEvent::class.java),

    FamilyAdmission(CRUserEnterBean::class.java),

    /*抽奖更新*/
    DrawRemind(DrawRemindBean::class.java),

    UnRead(UnReadBean::class.java),

    RechargeBagAward(SingleGiftBag::class.java),


    ChatInputBanner(ChatInputBannerInfo::class.java),

    TouchOpen(TouchOpenInfo::class.java),

    SystemChatUp(SystemChatUpInfo::class.java),


    OpenVipResult(OpenVipEventBean::class.java),

    /*安全相关*/
    AntiFraudTips(AntiFraudTipsBean::class.java),
    /**
     * LianPayNotify reuses UserIdListBean, the same class as AnonyVoiceTimeout.
     */
    LianPayNotify(UserIdListBean::class.java),



    /*聊天消息通道*/
    /*红包*/
    RedPacket(MessageRedPackageBean::class.java),
    Gift(MessageGiftBean::class.java),
    /*系统提示*/
    Tips(TplBean::class.java),
    ChatUpStatusClosed(ChatUpStatusClosedBean::class.java),
    /*福袋领取提醒*/
    LuckyBagReceiveTips(LuckyBagReceiveTipsBean::class.java),

    GoldExpendPop(GoldExpendPopBean::class.java),

    /*主页（默认包）：来电弹窗、通话结束提醒、通知、约聊状态、多人聊申请结果、活跃话术、天气广告*/
    CallPhonePopDialog(CallBean::class.java),
    /**
     * CallPhonePopDialog and CallPopDialog share CallBean.
     */
    CallPopDialog(CallBean::class.java),
    CallCloseTip(CallCloseBean::class.java),
    /**
     * This line and the other full names in this group qualify the class because each constant
     * here has the same simple name as its payload class. The bare name would collide with the
     * constant being declared.
     */
    NotifyMsg(com.veldalin.jiuliao.common.bean.beans.NotifyMsg::class.java),
    LoopChatNotifyMsg(com.veldalin.jiuliao.common.bean.beans.LoopChatNotifyMsg::class.java),
    MoreChatApplyFRole(com.veldalin.jiuliao.common.bean.beans.MoreChatApplyFRole::class.java),
    ActiveWordMsg(ActiveWordHref::class.java),
    WeatherAdFloat(com.veldalin.jiuliao.common.bean.beans.WeatherAdFloat::class.java),

    /**
     * As the last constant it needs no trailing semicolon, because the enum declares nothing after
     * its entries. Adding a member function would require a semicolon after this entry.
     */
    IntimateChatTop(GuideTopBean::class.java)
}
