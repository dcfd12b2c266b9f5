/*
 * An empty object that declares no members to reference.
 */
package com.veldalin.jiuliao.common.constant

object MessageConstant {

}
