package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * 个人主页的数据
 * @param headRealPeople 头像是否真人认证 "True"/"False"
 * @param currHeadRealPeople 当前用户头像是否真人认证 "True"/"False"
 * @param currRealName 当前用户是否实名认证 "True"/"False"
 * @param seeMaxCoverNum 最多可以看多少张封面，-1 表示不限制
 * @param freeTime 视频通话是否有免费时长
 * @param latestPostPic 最新动态的图片
 * @param myFamilyId 当前用户的家族，没有时为 null
 */
data class HomePageInfo(
        var userId: Long = 0,
        var nickname: String = "",
        var headPic: String = "",
        var sex: String = "",
        var age: Int = 0,
        var userType: String = "",
        var vip: Boolean = false,
        var mySign: String = "",
        var headRealPeople: String = "",
        var realName: Boolean = false,
        var currHeadRealPeople: String = "",
        var currRealName: String = "",
        var currentCity: String = "",
        var ipLocation: String = "",
        var distance: String = "",
        var marriageStatus: String = "",
        var userLevel: Int? = null,
        var charmLevel: Int? = null,
        var picList: MutableList<String> = mutableListOf(),
        var seeMaxCoverNum: Int = -1,
        var videoUrl: String = "",
        var videoPic: String = "",
        var voice: VoiceBean = VoiceBean(),
        var freeTime: Boolean = false,
        var voiceFee: Long = 0,
        var videoFee: Long = 0,
        var myVoiceFee: Long = 0,
        var myVideoFee: Long = 0,
        var guardInfo: GuardInfoBean = GuardInfoBean(),
        var profession: ProfessionInfo = ProfessionInfo(),
        var schoolInfo: SchoolInfo = SchoolInfo(),
        var homeTown: HomeTownInfo = HomeTownInfo(),
        var liveInfo: SingleBasicStatus = SingleBasicStatus(),
        var houseInfo: SingleBasicStatus = SingleBasicStatus(),
        var carInfo: SingleBasicStatus = SingleBasicStatus(),
        var liveTogetherInfo: SingleBasicStatus = SingleBasicStatus(),
        var appointmentInfo: SingleBasicStatus = SingleBasicStatus(),
        var postNum: Int = 0,
        var latestPostPic: MutableList<String> = mutableListOf(),
        var tagList: MutableList<String> = mutableListOf(),
        var sealList: MutableList<SingleSeal>? = null,
        var familyInfo: FamilyItemBean? = null,
        var myFamilyId: Long? = null,
        var giftWall: HomePageAchievement? = null,
        var userBadge: HomePageAchievement = HomePageAchievement(),
        var userCar: HomePageAchievement = HomePageAchievement(),
        var follow: String = "",
        var black: String = "",
        var targetBlack: String = "",
        var chatUp: String = ""
) : Serializable
