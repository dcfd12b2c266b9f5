package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * Description: 选项
 */
open class Option : Serializable
