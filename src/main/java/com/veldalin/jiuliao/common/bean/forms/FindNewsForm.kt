/*
 * Carries the startup ad version, which stays null until it is set.
 */
package com.veldalin.jiuliao.common.bean.forms

class FindNewsForm {
    /**
     *启动页广告版本号
     */
    var startAdsVersion: Int? = null
}
