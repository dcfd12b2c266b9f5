package com.veldalin.jiuliao.common.bean.beans

/**
 * 某个用户的动态列表，与 DynamicListInfo<DynamicItemBean> 是同一个
 */
typealias UserPostListInfo = DynamicListInfo<DynamicItemBean>
