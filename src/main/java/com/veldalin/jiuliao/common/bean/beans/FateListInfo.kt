/*
 * Extends RootListData with one optional extra data field.
 */
package com.veldalin.jiuliao.common.bean.beans

import com.veldalin.jiuliao.common.basic.RootListData

class FateListInfo<T> : RootListData<T>() {
    /**
     * Stays null until assigned.
     */
    var extData: ExtDataBean? = null
}
