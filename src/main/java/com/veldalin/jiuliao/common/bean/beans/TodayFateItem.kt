package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * 今日缘分中的一项
 */
class TodayFateItem : Serializable
