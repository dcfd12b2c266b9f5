/*
 * Action strings for tappable text, held as const vals. Most values match their names, but the
 * upper-case constants map to PascalCase values.
 */
package com.veldalin.jiuliao.common.constant

object TextTouch {
    /**
     * The value is OpenStagePk, which shares no word with the PK rank name.
     */
    const val OPEN_PK_RANK = "OpenStagePk"//PK积分弹框

    const val OpenSendGiftView = "OpenSendGiftView"/*底部的送礼*/
    const val OpenGameView = "OpenGameView"/*打开游戏对内*/

	const val OpenUrlPage = "OpenUrlPage"/*打开URL,对外*/
	/*
		打开URL对内，半透明。底部102方案，顶部界面跳转暂用。二者区别 代码内呢比较顺手一点？"
	 */
	const val OpenUrlView = "OpenUrlView"

	const val OpenRoyalPage = "OpenRoyalPage"/*皇室排位*/
	/* 直播间打开用户信息弹框 */
	const val OpenUserCard = "OpenUserCard"
	/* 直播间内点击大转盘 */
	const val OPEN_BIG_WHEEL = "OpenBigWheel"
	/* 直播间密语流 右侧手机收起按钮 */
	const val Magpie = "Magpie"
	/* 开启背包 */
	const val OPEN_BAG = "OpenBag"
	/* VideoCall 视频聊天 */
	const val VideoCall = "VideoCall"
	const val VoiceCall = "VoiceCall"
	const val LoveSpace = "LoveSpace"
	const val Recharge = "Recharge" // 去充值

	const val OpenLiveRoom = "OpenLiveRoom" // 点击了广播消息跳转至直播间

	/**
	 * RealName, RealHead, Recharge and EditMineHomePage use the same strings as
	 * TouchTypeConstants.
	 */
	const val RealName = "RealName" // 实名认证

	const val RealHead = "RealHead"
	const val EditMineHomePage ="EditMineHomePage"// 编辑个人信息
    const val InviteRealHead = "InviteRealHead" // 邀请实名

    const val BlindRulePage = "BlindRulePage" // 盲盒规则说明页面
}
