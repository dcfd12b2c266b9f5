/*
 * Sorts city beans by provinceOrderNum in ascending order: 3 vs 5 yields -2, so 3 comes first. A
 * null on either side compares as equal.
 */
package com.veldalin.jiuliao.core.ui.homepage

import com.veldalin.jiuliao.common.bean.beans.EditCityBean
import java.util.Comparator

/**
 * 无构造参数
 */
class EditInfoActivityCityComparator : Comparator<EditCityBean> {

    override fun compare(o1: EditCityBean?, o2: EditCityBean?): Int {
        return if (o1 != null && o2 != null) {
            o1.provinceOrderNum - o2.provinceOrderNum
        } else 0
    }

}
