/*
 * Carries a mutable Int seeMaxCoverNum, which defaults to -1 when omitted.
 */
package com.veldalin.jiuliao.common.bean.events

class CanSeeMaxCountChangeEvent(var seeMaxCoverNum: Int = -1)
