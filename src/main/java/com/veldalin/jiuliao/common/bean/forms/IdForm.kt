/*
 * Holds one Long id, sent as the only value of a form.
 */
package com.veldalin.jiuliao.common.bean.forms

class IdForm(var id: Long)
