/*
 * Request naming a program for PK info, with the push flag held as a text string.
 */
package com.veldalin.jiuliao.common.bean.forms

class PKInfoForm {
    /**
     * Stays zero until a caller sets the program ID.
     */
    var programId: Long = 0
    /**
     *   是否推送--只有签约曝光页面调用的时候给True--其他都是False
     *  （1）签约立即开启pk的时候，会给一个5秒的等待时间是爆粗页面，pk双方的头像等信息，
     *  （2）签约不会立即开启pk的时候，给弹出层页面，主动弹出去的，不要推送给我恢复pk的信息，否则又会落入pk恢复的页面了，
     *  既所有调用的地方除去签约曝光页面，都要给False
    */
    var isPush: String = "False"
}
