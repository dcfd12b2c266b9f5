/*
 * Carries a recommended program's id, popularity, city, cover, host nickname and optional play
 * info.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

class RecommendInfo : Serializable {
    var heatValue: Long = 0                   //节目人气指数

    /**
     * Null by default, so check it before reading.
     */
    var playInfo: PlayInfo? = null

    var programId: Long = 0                   //节目Id

    var city: String = ""                  //城市

    var coverPic: String = ""            //封面Key

    var nickname: String = ""           //主播昵称

    var programName: String = ""         //节目名称
}
