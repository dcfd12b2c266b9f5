package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * 微微学院数据单条数据
 * @property logId Long 课程id
 * @property cityId Long 唯一id
 * @property name String	课程名称
 * @property coverPic String 显示图片
 * @property mark String 描述分数
 * @constructor
 */
data class SingleCultureConfig(
        var logId: Long = 0L,
        var cityId: Long = 0L,
        var name: String = "",
        var coverPic: String = "",
        var mark: String = ""
): Serializable
