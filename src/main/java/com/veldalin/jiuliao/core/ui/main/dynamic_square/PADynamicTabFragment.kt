/*
 * Variant of DynamicTabFragment whose factory exposes the management flag: isManger goes into the
 * OPERATE argument, which switches the adapter to the user-dynamic layout.
 */
package com.veldalin.jiuliao.core.ui.main.dynamic_square

import com.veldalin.jiuliao.common.bean.beans.PagerTab

/**
 * PA 版的动态列表：还可按圈子（groupId）取，isManger 时按个人主页的样式显示
 */
class PADynamicTabFragment : DynamicTabFragment() {

    companion object {
        fun newInstance(tab: PagerTab?, groupId: Long? = null, passUserId: Long = 0L, isManger: Boolean = false): PADynamicTabFragment =
            PADynamicTabFragment().apply { arguments = args(tab, groupId, passUserId, isManger) }
    }
}
