package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * [code] 跳转类型
 * [tag] 跳转值
 * [description] 描述
 */
class BottomAction(var code: String, var tag: String, var description: String = "") : Serializable
