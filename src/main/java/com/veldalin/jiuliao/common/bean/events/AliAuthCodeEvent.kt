/*
 * Carries a single non-null code string as an immutable event payload.
 */
package com.veldalin.jiuliao.common.bean.events

class AliAuthCodeEvent(val code: String)
