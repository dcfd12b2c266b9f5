/*
 * Holds the CreateFamilyCondition list and a showType string, both defaulting to empty.
 */
package com.veldalin.jiuliao.common.bean.beans

data class FamilyApplyCreateInfo(var conditionList : List<CreateFamilyCondition> = listOf(), var showType : String = "")
