/*
 * Keys for passing tag data and the previous page's type between pages.
 */
package com.veldalin.jiuliao.common.constant

object ManagerTagCode {
    const val TAG_INFO = "tag_info"//标签信息
    const val TAG_LIST = "tag_list"//标签列表
    const val MANAGER_PAGER_TYPE = "manager_pager_type"//前一个页面数据
}
