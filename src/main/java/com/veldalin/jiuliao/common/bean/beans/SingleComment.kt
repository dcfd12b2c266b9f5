package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * 一条评论
 */
open class SingleComment : Serializable
