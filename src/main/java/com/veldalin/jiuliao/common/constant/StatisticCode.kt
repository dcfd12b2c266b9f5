package com.veldalin.jiuliao.common.constant

// 统计时间的code. 格式为 code+ param
object StatisticCode {
    /**
     * Codes ending in '#' take an id after the '#', e.g. EnterGroup# plus 12 gives EnterGroup#12;
     * the others are sent as they stand.
     */
    const val ChooseSex = "ChooseSex" // 选择性别
    const val OpenLogin = "OpenLogin" // 打开登录界面
    const val NewUserGuide = "NewUserGuide" // 新人引导页
    const val Auth = "Auth" // 点击授权登录按钮
    //点击‘最近动态’（显示所有）
    const val LikeList = "LikeList"

    // 点击我的发贴（占星圈我的发贴）
    const val MyPost = "MyPost"

    // 进入话题页 (发现tab话题列表)   后加入具体话题ID
    const val EnterGroup = "EnterGroup#"
    // 创建新话题(发现tab话题列表)
    const val CreateFamily = "CreateFamily"

    // 点击首页的找101
    const val Home = "Home"
    // 点击论坛页
    const val PostHome = "PostHome"
    // 点击话题列表
    const val Group = "Group"
    // 点击附近的人  (第一次才算)
    const val Nearby = "Nearby"

    const val LiveRoom = "LiveRoom"

    // 进入用户
    const val EnterUserPage = "UserHome#"

    // 进入话题(含用户贴的和官方贴的),参数是贴的id
    const val Post = "Post"
    // 发贴（参数为贴的id）
    const val PubPost = "PubPost#"
    // 关注 （父节点是Group（进入话题）或者EnterUserPage(进入用户)
    const val Follow = "Follow#"

    const val Link = "Link "//星座小程序，点击hook名字做参数。
    const val PrivacyPolicy = "Privacypolicy"//隐私政策-PV
    const val VipCyclePayProtocol = "VipCyclePayProtocol"//VIP自动续费协议-PV

    /**
     * These two pair with StatisticParam.Mobile and MobileQuick, which name the same two login
     * paths.
     */
    const val MobilePopupProtocol = "MobilePopupProtocol"//运营商一键登录（一般登录）
    const val MobileQuickPopupProtocol = "MobileQuickPopupProtocol"//运营商登录（二类手机号登录）

    const val PrivacyProcotol = "PrivacyProcotol"//协议和隐私-PV
    const val Other = "Other "//其他，其他界面下的具体页面进入加param
    const val List = "List "//二级页面进入各种Tab，如贴子界面进入未读消息/贴子收藏/个人资料，二级界面下的具体界面进入加param
    const val EditNickname="EditNickname"//设置»修改昵称
    const val ReferFriend="ReferFriend"//头像昵称设置推荐邀请好友加好友
    const val ReferFriendMore="ReferFriendMore"//查看更多
    const val CopyFamilyWechat="CopyFamilyWechat"//复制群微信
    const val Root = "Root"//首页tab,才能有时长统计
}
