/*
 * Serializable pair of group lists, each starting as a new RootListData; serializing needs
 * RootListData and CircleGroup to be serializable too.
 */
package com.veldalin.jiuliao.common.bean.beans

import com.veldalin.jiuliao.common.basic.RootListData

import java.io.Serializable

data class MyGroupInfo(
        var group: RootListData<CircleGroup> = RootListData(),
        var recommendGroup: RootListData<CircleGroup> = RootListData()
) : Serializable
