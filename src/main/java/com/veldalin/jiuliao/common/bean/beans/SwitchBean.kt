package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * 直播间切换列表中的一项
 */
class SwitchBean : Serializable
