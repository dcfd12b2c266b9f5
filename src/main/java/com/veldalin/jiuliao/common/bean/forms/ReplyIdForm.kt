/*
 * Holds one Int reply id, sent as the only value of a form.
 */
package com.veldalin.jiuliao.common.bean.forms

class ReplyIdForm(var replyId: Int)
