package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * 版本检查结果
 */
class CheckVersionResult : Serializable
