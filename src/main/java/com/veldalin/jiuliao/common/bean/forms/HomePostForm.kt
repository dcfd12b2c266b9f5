/*
 * Pairs a paging offset with an optional post type.
 */
package com.veldalin.jiuliao.common.bean.forms

class HomePostForm(var offset: Int, var postType: String?)
