package com.veldalin.jiuliao.common.bean.beans

/**
 * 直播间粉丝团信息
 */
class FansRankInfo
