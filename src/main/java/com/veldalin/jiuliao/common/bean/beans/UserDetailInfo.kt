package com.veldalin.jiuliao.common.bean.beans

/**
 * 我的页的数据
 * @param newReport 是否有新的举报结果
 * @param waitReward 是否有待领取的奖励
 * @param firstRecharge 是否显示首充
 */
data class UserDetailInfo(
        var userBasic: MineUserBasic = MineUserBasic(),
        var signInInfo: SignInInfo? = null,
        var vipInfo: MineVipInfo? = null,
        var visitInfo: VisitInfo? = null,
        var operationCustomInfo: OperationCustomInfo? = null,
        var perfectGuide: PerfectGuideBean? = null,
        var adList: MutableList<AdInfoBean>? = null,
        var customerUrl: String = "",
        var newReport: Boolean = false,
        var showInvite: Boolean = false,
        var waitReward: Boolean = false,
        var firstRecharge: Boolean = false,
        var withdrawUrl: String = "",
        var userDataTabList: MutableList<UserDataTab>? = null
)
