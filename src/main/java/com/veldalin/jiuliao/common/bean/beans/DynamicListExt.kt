/*
 * Holds a serializable follow flag, false unless set.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

data class DynamicListExt(
        //是否已关注
        var follow: Boolean = false
) : Serializable
