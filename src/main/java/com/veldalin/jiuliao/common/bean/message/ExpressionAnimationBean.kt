/*
 * Serializable record of an animation's name, result and whether it has played.
 */
package com.veldalin.jiuliao.common.bean.message

import java.io.Serializable

data class ExpressionAnimationBean(var name: String = "",var result: String = "",var played: Boolean = false):Serializable{

}
