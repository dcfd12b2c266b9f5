package com.veldalin.jiuliao.common.constant

object TabTags {
	/*
		主播 直播间 在线用户列表
	*/
	const val TAB_TAG_ONLINE = "online"/*在线*/
	/**
	 * Tab tags are lowercase, unlike most constant sets here, so compare with exact case.
	 */
	const val TAB_TAG_GUARD = "guard"/*守护*/
	const val TAB_TAG_ROYAL = "royal"/*皇室*/
	const val TAB_TAG_MANAGER = "manager"/*管理员*/
	/* 主播 直播间 动态 */
	const val TAB_TAG_DYNAMIC_ZAN = "zan"/* 赞*/
	const val TAB_TAG_DYNAMIC_REWARD = "reward"/* 送礼*/
}
