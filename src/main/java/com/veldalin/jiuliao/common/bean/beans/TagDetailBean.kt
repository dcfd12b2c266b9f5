/*
 * Data holder for one tag's details, with TagPicBean items held in a RootListData page beside a
 * separate count and a like flag.
 */
package com.veldalin.jiuliao.common.bean.beans

import com.veldalin.jiuliao.common.basic.RootListData

data class TagDetailBean(
        var authNum:Int=0,
        var authPage:RootListData<TagPicBean> = RootListData(),
        var like:Boolean =false,
        var tagDesc:String = "",
        var tagIcon:String = "",
        var tagId:Int=0,
        var tagName:String= "",
        var tagPic:String = ""

)
