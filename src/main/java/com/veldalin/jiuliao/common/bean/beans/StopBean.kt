/*
 * Holds two counts, liveMinutes and presentBeans, both zero by default, and implements no
 * interface.
 */
package com.veldalin.jiuliao.common.bean.beans

class StopBean(
    var liveMinutes: Int = 0,
    var presentBeans: Int = 0
)
