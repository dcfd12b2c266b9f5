/*
 * Adds one post, its praise and reward counts, and praise state to RootListData.
 */
package com.veldalin.jiuliao.common.bean.beans

import com.veldalin.jiuliao.common.basic.RootListData

class DynamicListInfo<T> : RootListData<T>() {
    //当前用户信息
    var extData: UserDataBean? = null
    //帖子
    var post: DynamicItemBean? = null
    /**
     * Null until assigned, like extData and post.
     */
    var firstPraiseUser: DynamicZanItemBean? = null
    //赞数量
    var praiseNum: Int = 0
    var rewardNum: Int = 0
    //是否已赞
    var hasPraised: Boolean = false

}
