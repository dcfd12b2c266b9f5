/*
 * Wraps a paged RootListData of T with a member count, a batch flag and remind data, all
 * defaulted.
 */
package com.veldalin.jiuliao.common.bean.beans

import com.veldalin.jiuliao.common.basic.RootListData

data class FamilyManagerListInfo<T>(var batchOut:Boolean = false,var memberNum:Int =0,var page: RootListData<T> = RootListData(),
                                        var remind: FamilyManagerRemind = FamilyManagerRemind()
) {
}
