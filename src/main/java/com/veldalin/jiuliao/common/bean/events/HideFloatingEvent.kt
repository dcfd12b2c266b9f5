package com.veldalin.jiuliao.common.bean.events

import java.io.Serializable

/**
 * 描述:悬浮框隐藏
 */
class HideFloatingEvent : Serializable
