/*
 * Holds only a nullable lastId, which stays null unless a value is passed.
 */
package com.veldalin.jiuliao.common.bean.forms

class WithdrawHistoryForm(
        var lastId: Long? = null
) {
}
