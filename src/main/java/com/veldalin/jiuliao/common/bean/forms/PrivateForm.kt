/*
 * Holds a friend's Long id plus a source type string that defaults to empty.
 */
package com.veldalin.jiuliao.common.bean.forms

class PrivateForm(var friendId: Long,
                  var sourceType: String = "")
