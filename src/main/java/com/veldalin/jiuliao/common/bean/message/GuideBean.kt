/*
 * Plain data holder for a user's guide stage, which starts at 1, the guide bonus text and two
 * verification flags.
 */
package com.veldalin.jiuliao.common.bean.message

data class GuideBean(
        /**当前用户阶段*/
        var stage: Int  = 1,
        /**新手引导收益*/
        var bonus : String = "",
        /**新手认证*/
        var realName:Boolean = false,
        var headRealPeople: Boolean = false)
