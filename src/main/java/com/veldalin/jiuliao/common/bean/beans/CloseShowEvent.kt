/*
 * Plain mutable holder of a program id and a stop-type string, which default to zero and empty.
 */
package com.veldalin.jiuliao.common.bean.beans

class CloseShowEvent(

    var programId: Long = 0L,

    /**
     * 结束方式
     */
    var stopType: String = ""
)
