package com.veldalin.jiuliao.common.bean.beans

/**
 * 联系人页的分类
 */
class UserDataTab(var userDataTabType: String = "", var userTabName: String = "", var addCount: Int = 0)
