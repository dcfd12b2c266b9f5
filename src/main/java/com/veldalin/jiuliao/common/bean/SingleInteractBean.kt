package com.veldalin.jiuliao.common.bean

import java.io.Serializable

/**
 * desc : 互动消息中的一条
 */
class SingleInteractBean : Serializable
