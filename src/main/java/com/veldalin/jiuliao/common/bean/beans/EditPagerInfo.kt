package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * 编辑资料页的数据
 * @param headRealPeople 头像是否真人认证 "True"/"False"
 * @param realName 是否实名认证 "True"/"False"
 * @param perfection 资料完善度
 * @param awardInfo 完善资料的奖励
 */
data class EditPagerInfo(
        var headPic: String = "",
        var headRealPeople: String = "",
        var realName: String = "",
        var nickname: String = "",
        var mySign: String = "",
        var defaultSign: String = "",
        var wechat: String = "",
        var birthday: String? = null,
        var marriageStatus: String = "",
        var picList: List<HomePagePicBean> = arrayListOf(),
        var voice: VoiceBean = VoiceBean(),
        var homeTown: HomeTownInfo = HomeTownInfo(),
        var schoolInfo: SchoolInfo = SchoolInfo(),
        var profession: ProfessionInfo = ProfessionInfo(),
        var liveInfo: SingleBasicStatus = SingleBasicStatus(),
        var houseInfo: SingleBasicStatus = SingleBasicStatus(),
        var carInfo: SingleBasicStatus = SingleBasicStatus(),
        var liveTogetherInfo: SingleBasicStatus = SingleBasicStatus(),
        var appointmentInfo: SingleBasicStatus = SingleBasicStatus(),
        var tagInfo: SelTagInfo = SelTagInfo(),
        var perfectGuide: PerfectGuideBean? = null,
        var awardInfo: TaskAwardInfo? = null,
        var perfection: Int = 0,
        var weChatPoint: String = "",
        var mobile: String = ""
) : Serializable
