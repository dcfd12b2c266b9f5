/*
 * Holds one anchor's stream, playback and SDK fields on top of the inherited AnchorBasicInfo, and
 * reduces identity to programId, so lists and sets treat two entries with the same programId as
 * one anchor.
 */
package com.veldalin.jiuliao.common.bean.beans

import com.alibaba.fastjson.annotation.JSONField

/**
 *
 * 接口 获取主播管理 操作中的 口令类型回调数据body中的排麦主播
 */
data class MicAnchor(var status : String = "",
                     var prePic : String = "",
                     var streamID : String = "",
                     var playUrl : String = "",
                     var playInfo : PlayInfo? = null,
                     var isAnchor : Boolean = true,
                     var isPK : Boolean = false,
                     var showInfo : Boolean = false,//三级等级显示开关，默认为false：不显示
                     var pushUrl : String = "",
                     var sdkParams: SdkParam? = null,
                     var sdkProvider:String="",
                     var pkType:String?=null): AnchorBasicInfo(){

    @JSONField(name = "isCreator")
    var isCreator:Boolean = false

    /**
     * Other fields are ignored, so an entry with a changed stream or URL still matches its older
     * copy.
     */
    override fun equals(other: Any?): Boolean {
        return other is MicAnchor && this.programId == other.programId
    }

    /**
     * Hashing only programId keeps hash-based collections consistent with equals.
     */
    override fun hashCode(): Int {
        return this.programId.hashCode()
    }

    /**
     * Shows only streamID and the RTMP address, which prints null when playInfo is absent.
     */
    override fun toString(): String {
        return "MicAnchor(streamID='$streamID' url=${playInfo?.rtmp})"
    }


}
