package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * 直播间快捷发言中的一句
 */
class SingleWord : Serializable
