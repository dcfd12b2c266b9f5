/*
 * Wraps a single friend id.
 */
package com.veldalin.jiuliao.common.bean.forms

class FriendIdForm(var friendId: Long)
