/*
 * Describes one wish type offered as a filter choice, with a mutable selection flag.
 */
package com.veldalin.jiuliao.common.bean.beans

data class FilterWish(
        /**是否选中*/
        var selected: Boolean = false,
        /**愿望类型*/
        var wishType: String = "",
        /**愿望类型说明*/
        var wishTypeExplain: String = "",
        /**愿望名称*/
        var wishTypeText: String = ""
)
