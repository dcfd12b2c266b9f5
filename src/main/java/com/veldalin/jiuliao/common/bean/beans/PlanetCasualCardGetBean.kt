/*
 * Serializable pair of strings, both empty by default, for a casual card award notice.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

class PlanetCasualCardGetBean : Serializable {
    /**礼物信息 */
    var planetCasualAwardInfo = ""
    /**主播名 */
    var nickname = ""
}
