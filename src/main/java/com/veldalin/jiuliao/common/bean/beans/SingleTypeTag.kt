package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * 按类型分组的标签
 */
class SingleTypeTag : Serializable
