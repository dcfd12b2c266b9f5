package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * 直播间活动
 */
class ActivityBean : Serializable
