/*
 * Holds an interaction item's display content and touch type as a Serializable data class.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

/**
 * 亲密度互动功能item类
 */
data class IntimateTouchBean(var content:String="",var touchType:String="") :Serializable{
    companion object {
        const val NetCall="NetCall"
    }

}
