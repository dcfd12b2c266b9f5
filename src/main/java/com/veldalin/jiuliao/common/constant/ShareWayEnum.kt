package com.veldalin.jiuliao.common.constant

/*
	分享方式
 */
object ShareWayEnum {
	/* 朋友分享 */
	const val WXSceneSession = "WXSceneSession"
	/* 朋友圈分享 */
	const val WXSceneTimeline = "WXSceneTimeline"
	/* 微信收藏 */
	const val WXSceneFavorite = "WXSceneFavorite"
	/* 微博分享 */
	const val Sina = "Sina"
	/* 保存图片 */
	const val SaveImage = "SaveImage"
}
