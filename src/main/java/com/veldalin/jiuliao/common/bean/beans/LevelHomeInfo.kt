/*
 * Wraps a list of tab types, which defaults to an empty, mutable list.
 */
package com.veldalin.jiuliao.common.bean.beans

data class LevelHomeInfo(var typeList:ArrayList<LevelTabTypeBean> = arrayListOf()
                         )
