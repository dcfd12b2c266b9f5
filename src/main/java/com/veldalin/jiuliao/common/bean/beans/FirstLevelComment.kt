/*
 * Adds to DynamicComment a leafComment container of DynamicComment entries, empty by default.
 */
package com.veldalin.jiuliao.common.bean.beans

import com.veldalin.jiuliao.common.basic.RootListData

import java.io.Serializable

/**
 * 一级评论,附带其下的二级评论列表
 */
class FirstLevelComment : DynamicComment(), Serializable {

    var leafComment: RootListData<DynamicComment> = RootListData()
}
