package com.veldalin.jiuliao.common.bean.beans

/**
 * Renaming a constant, INTERNEDIATE included, changes its name and what valueOf accepts.
 */
enum class CollapsingToolbarLayoutState {
    EXPANDED,//展开
    COLLAPSED,//折叠
    INTERNEDIATE//中间状态
}
