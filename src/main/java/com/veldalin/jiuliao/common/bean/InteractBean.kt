/*
 * One page of SingleInteractBean items plus a hasMore flag; both default empty.
 */
package com.veldalin.jiuliao.common.bean

import java.io.Serializable
import java.util.ArrayList

data class InteractBean(
        var hasMore: Boolean = false, var list: List<SingleInteractBean> = ArrayList()
) : Serializable
