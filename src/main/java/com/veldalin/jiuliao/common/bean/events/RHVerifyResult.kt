/*
 * Carries one required, read-only result string set at construction.
 */
package com.veldalin.jiuliao.common.bean.events

class RHVerifyResult(val result: String)
