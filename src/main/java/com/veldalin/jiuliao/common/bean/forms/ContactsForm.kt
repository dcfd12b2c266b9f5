package com.veldalin.jiuliao.common.bean.forms

/**
 *
 * 圈子通讯录
 */
class ContactsForm(
        /** 差分标志 */
        var userDataTabType: String = "",
        /** 偏移量 */
        var offset: Int = 0
)
