/*
 * Serializable holder for a mutable list of SingleAnniversary entries, empty by default.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

data class AnniversaryBean(
        var dayList : MutableList<SingleAnniversary> = mutableListOf()
) : Serializable
