/*
 * Gathers string action codes for jumps and taps as compile-time constants, grouped by area. Every
 * value in this object is distinct, so each string maps back to one constant here. Most values are
 * PascalCase copies of the constant name, but the ACTION_ group and the FRIEND_ constants are
 * spelled differently. Some strings also appear in other objects, such as Recommend and None in
 * UpdateType and RealName in TextTouch, so a bare value does not show which object it came from.
 */
package com.veldalin.jiuliao.common.constant

object TouchTypeConstants {
    /**
     * 关于跳转的特殊动作
     */
    const val ACTION_None = "None"
    /**
     * The lowercase login and snake-case main_page values break the PascalCase pattern, and string
     * comparison is case-sensitive.
     */
    const val ACTION_LOGIN = "login"
    const val ACTION_MAIN_PAGE = "main_page"
    /**
     * The value is non-ASCII text rather than an identifier, so any matching string must contain
     * exactly those characters.
     */
    const val ACTION_MESSAGE = "打开私聊"
	const val ACTION_URL = "Url"

    /**
     * 直播间支持的点击功能
     */
    /* 发布贴子 */
    const val Post = "Post"
    /* 查看贴子 */
    const val PostDetail = "PostDetail"
    /* 底部发布贴子目前是url 暂时保留 */
    const val PubPost = "PubPost"
    /* 跳转至私信界面 */
    const val PrivateChat = "PrivateChat"
    /* 跳转至私信界面 */
    const val Message = "Message"
    /* 跳转至其他用户 */
    const val OtherHomePage = "OtherHomePage"
    /*跳转处当前用户的实名界面。*/
    const val RealName = "RealName"
    /*跳转处当前用户的实名的头像界面。*/
    const val RealHead = "RealHead"
    /*打开钱包界面。*/
    const val Recharge = "Recharge"
    /*直播间内打开直播间*/
    const val LiveRoom = "LiveRoom"
    const val Game = "Game"
    /* 皇室页面 */
    const val RoyalPage = "RoyalPage"
    /* 好友界面 */
    const val FriendHome = "FriendHome"
    /* 好友界面 - 关注tab */
    const val FRIEND_FOLLOW = "Follow"
    /* 好友界面 - 好友tab */
    const val FRIEND = "Friend"
    /*好友亲密榜单*/
    const val FRIEND_INTIMATE = "IntimateFriend"
    /* 打开系统消息界面 */
    const val SystemNotice = "SystemNotice"
    const val Level = "Level" // 用户升级
    /**
     * The value is IntimateLevelUp, not a spelling of the constant name.
     */
    const val FRIEND_LEVEL_UP = "IntimateLevelUp" // 亲密度升级
    /* 申请视频认证 */
    const val ApplyVideoAuth = "ApplyVideoAuth"

    /** 用户中心相关  */
    const val UserCenter = "UserCenter"
    const val TaskCenter = "TaskCenter"
    const val MessageSetting = "MessageSetting"
    const val OpenVip = "OpenVip"
    const val AuthCenter = "AuthCenter"
    const val FriendAuth = "FriendAuth"
    const val VipCenter = "VipCenter"
    const val RecoverDetail = "RecoverDetail"
    const val DressUpCenter = "DressUpCenter"
    const val BindPhoneNum = "BindPhoneNum"
    const val ReportCenter = "ReportCenter"

    //----个人中心, 通用设置的一些
    const val EditMineHomePage = "EditMineHomePage"
    const val MineHomePage = "MineHomePage"//自己去自己个人主页
    const val HomeTown= "HomeTown"//家乡
    const val Birthday= "Birthday"//生日
    const val MySign = "MySign" // 签名
    const val School = "School" // 学校
    const val Professional= "Professional"//专业
    const val Figure= "Figure"//身材
    const val Voice= "Voice"//语音签名
    const val QuickVoice= "QuickVoice"//快捷问候语
    const val AccostWords= "AccostWords"//搭话语句
    /**
     * The value has a capital C, unlike StatisticParam.WeChat, which is Wechat, and the two
     * strings are not equal.
     */
    const val WeChat= "WeChat"//微信

    /*跳转到好友亲密关系*/
    const val MessagePopup = "MessagePopup"
    // 官方来电
    const val FateCome = "FateCome"

    const val ValuePackage = "ValuePackage"
    const val PlumFlower = "PlumFlower"

    /*打开家族的卡片*/
    const val OpenFamilyCard = "OpenFamilyCard"
    const val VideoDating = "VideoDating"
    const val VideoMatch = "VideoMatch"

    /* 发起结婚仪式 */
    const val Marriage = "Marriage"

    const val ShareActivity = "ShareActivity"


    /**
     * 魅力美状态
     */
    const val Recommend = "Recommend"//开关
    /**
     * This is the same string as StatisticCode.Nearby, so the value alone does not show which
     * object it came from.
     */
    const val Nearby = "Nearby"
    /**
     * 打开欢迎新人Dialog
     */
    const val WelcomeNewMember = "WelcomeNewMember"
    const val WelcomeVisitor = "WelcomeVisitor"//我的访客
    const val FriendNotice = "FriendNotice"//好友
    /**
     * The value is ReportDetail, and the Activity suffix appears only in the constant name.
     */
    const val ReportDetailsActivity="ReportDetail"//举报
    const val Report = "Report"//举报用户


    /**
     * 家族相关
     */
    const val FamilyHome= "FamilyHome"
    const val Teenager = "Teenager"
    const val JoinFamily= "JoinFamily"
    const val EnterFamily= "EnterFamily"
    const val FamilyList= "FamilyList"
    const val FamilyAction = "FamilyAction"// 加入家族申请以及消息
    const val FamilyTab= "FamilyTab"
    const val OpenFamilyOperation="OpenFamilyOperation"

    /**
     * 打开红包面板
     */
    const val OpenRedPacket="OpenRedPacket"
}
