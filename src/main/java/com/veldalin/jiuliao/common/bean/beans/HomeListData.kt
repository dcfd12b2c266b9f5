/*
 * Extends the generic list result with home-page modules, remind and task bar sections, two
 * offsets, and an image for the room list.
 */
package com.veldalin.jiuliao.common.bean.beans

import com.veldalin.jiuliao.common.basic.RootListData

/**
 * 首页列表数据
 */
class HomeListData<T>:RootListData<T>() {

    //跟offset要的值不一样,后台这里返回的是以前页数方式的顺序值
    var realOffset:Int? = null

    var modules:MutableList<HeadModule> = mutableListOf()

    var remind: HomeRemind = HomeRemind()
    var taskBar: HomeTaskBar = HomeTaskBar()
    var offset :Int? = null
    //房间列表的插入图字段
    var flowerPic:String?=null
}
