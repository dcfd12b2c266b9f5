/*
 * Wraps a list of UserInfoForLmRoom values, which defaults to an empty list.
 */
package com.veldalin.jiuliao.common.bean.beans

class RankingEvent(var resultList: List<UserInfoForLmRoom> = listOf())
