/*
 * Carries the name and picture of an achievement, both empty by default.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

class FinishAchievementBean : Serializable {


    var achievementName: String = ""

    var achievementPic: String = ""

}
