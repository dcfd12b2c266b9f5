/*
 * A smaller set of the animation fields in AnimEventCfg, with the same defaults.
 */
package com.veldalin.jiuliao.common.bean.beans

import com.veldalin.jiuliao.common.constant.AnimationTypes

class AnimModel {

    var levelValue:Int = 0
    var animType:String = AnimationTypes.NONE
    var nickname:String = ""
    var extraObject:Map<String, Any> = mutableMapOf()
}
