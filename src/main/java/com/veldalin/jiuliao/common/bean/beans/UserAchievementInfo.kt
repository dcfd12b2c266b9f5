package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * 直播间用户的成就信息
 */
class UserAchievementInfo : Serializable
