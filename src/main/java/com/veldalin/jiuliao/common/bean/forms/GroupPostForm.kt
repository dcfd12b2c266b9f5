/*
 * Holds a group id, an order type and a paging offset, each optional and null by default.
 */
package com.veldalin.jiuliao.common.bean.forms

class GroupPostForm(var groupId: Long? = null, var orderType: String? = null, var offset: Int? = null)
