/*
 * Adds heart-list counters and touch-guide texts to RootListData; the element type T passes
 * straight through to RootListData.
 */
package com.veldalin.jiuliao.common.bean.beans

import com.veldalin.jiuliao.common.basic.RootListData

/**
 *
 * 心动列表数据
 *
 */
class HeartListInfo<T>:RootListData<T>(){
    /**
     * 获取剩余查看心动数据次数
     */
    var remainUnlockTimes : Int = 0
    /**
     * 查看列表的人数
     */
    var viewNum : Int = 0

    var guideText : String = ""
    //	触摸类型1为点击，2为移动
    var touchType : String = ""

    var touchText : String = ""

}
