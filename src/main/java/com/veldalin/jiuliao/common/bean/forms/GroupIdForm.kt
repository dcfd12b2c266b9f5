/*
 * Wraps a group id that defaults to zero; the form is serializable.
 */
package com.veldalin.jiuliao.common.bean.forms

import java.io.Serializable

class GroupIdForm(var groupId: Long = 0) :Serializable
