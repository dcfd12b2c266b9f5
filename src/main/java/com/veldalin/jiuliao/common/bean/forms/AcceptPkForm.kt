/*
 * Carries the pk id to accept and an optional gift id, null by default.
 */
package com.veldalin.jiuliao.common.bean.forms

class AcceptPkForm(var giftId: Int? = null,
                   var pkId: Int) : SessionForm()
