package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * Describe:设置页面的个人特征标签数据类
 */
data class CharacterTag(
        //个人特征标签集合
        var characterTagList:MutableList<String> =  mutableListOf(),
        //喜欢的标签
        var favoriteTagList:MutableList<String> =  mutableListOf()
): Serializable
