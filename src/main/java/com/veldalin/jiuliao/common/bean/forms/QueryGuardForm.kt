/*
 * Immutable SessionForm subclass pairing a required program id with an integer offset.
 */
package com.veldalin.jiuliao.common.bean.forms

class QueryGuardForm(val programId: Long, val offset: Int) : SessionForm()
