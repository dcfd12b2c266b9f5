/*
 * Mutable holder for a single search key string, which is empty unless set.
 */
package com.veldalin.jiuliao.common.bean.forms

class KeyWordForm(
        var searchKey:String=""
)
