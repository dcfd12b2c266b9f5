/*
 * Home-screen settings holder that, unlike its sibling beans, implements no Serializable; by their
 * own notes, a null showAdvertAward hides the newcomer ad and a null taskInfo means no newcomer
 * task.
 */
package com.veldalin.jiuliao.common.bean.beans

/**
 * videoMatch and showAdvertAwardInTop are nullable Booleans, so an unset value stays distinct from
 * false.
 */
data class EldHomeInfo(
        var videoMatch: Boolean? = null,//视频匹配开关
        var redPacketCount: Int = 0,//红包可领取数量
        var showSignPopup: Boolean = false,//是否显示签到popup
        var forceBindMobile: Boolean = false,//是否强制绑定手机号
        var showVideoMatch: Boolean = false,//是否显示视频匹配功能
        var showAdvertAward: String? = null,//新人广告奖励，为空时不显示
        var showAdvertAwardInTop: Boolean? = null,//是否在右上角显示新人奖励广告
        var defaultTab: String? = null,//默认主Tab
        var taskInfo: NewcomerTaskInfo? = null,//新手任务详情，为null时没有新手任务
        var featuresList: MutableList<HomeFeatureBean> = arrayListOf(),//特色模块列表
        var certGuide: CertGuide? = null,//认证引导
        var popupMsg: CommonDialogMsgBean? = null,//首页弹窗
        var receiveMessage: ReceiveHeadMessage? = null//收到的消息
)
