package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * 关注/推荐的直播节目
 */
class ProgramLiveInfo : Serializable
