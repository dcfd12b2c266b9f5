/*
 * String keys and values for returning a family member selection, either everyone or only part.
 */
package com.veldalin.jiuliao.common.constant

/**
 * 家族中心选人回调请求 返回部分人还是全部人
 */
object FamilySelectResultConstant {
    const val SELECT_RESULT = "SELECT_RESULT"
    const val SELECT_ALL = "All"
    const val SELECT_PART = "PART"

    const val SELECT_RESULT_LIST = "Result_List"
}
