/*
 * Holder of one mutable Int, yurenjiettl, which defaults to zero; it is not Serializable.
 */
package com.veldalin.jiuliao.common.bean.beans

class YuRenJieEvent (var yurenjiettl: Int = 0){
}
