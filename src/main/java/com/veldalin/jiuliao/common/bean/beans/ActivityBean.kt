package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * 直播间活动
 */
class ActivityBean : Serializable {
    /** 首充活动："True" 时可参加 */
    var firstCharge: String = ""
}
