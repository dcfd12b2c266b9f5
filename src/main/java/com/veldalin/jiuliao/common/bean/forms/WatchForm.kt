package com.veldalin.jiuliao.common.bean.forms

import java.io.Serializable

/**
 * @Description :	想看我
 */
data class WatchForm(
    //查看类型 MySelf SeenMe HaveSeen
    var visitType:String="",
    //分页偏移量
    var offset:Int=0
):Serializable{
    /**
     * Values for visitType; MySelf from the field comment has no constant here.
     */
    companion object {

        const val HaveSeen = "HaveSeen"
        const val SeenMe = "SeenMe"
    }
}
