/*
 * A page added hidden skips loading in onResume. When a show transaction later unhides it,
 * onHiddenChanged(false) sees isResumed and loads, and mHasLoadedOnce stops the other path from
 * loading a second time.
 */
package com.veldalin.jiuliao.common.base

/**
 * 懒加载：页面第一次可见（onResume 且未隐藏，或 resume 后由隐藏变为显示）时调用一次 lazyLoadData，视图重建后再调用一次
 */
abstract class BaseLazyFragment : BaseFragment() {

    /** lazyLoadData 是否已调用过 */
    protected var mHasLoadedOnce = false

    open fun lazyLoadData() {
    }

    override fun onResume() {
        super.onResume()
        if (!mHasLoadedOnce && !isHidden) {
            mHasLoadedOnce = true
            lazyLoadData()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden && !mHasLoadedOnce && isResumed) {
            mHasLoadedOnce = true
            lazyLoadData()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mHasLoadedOnce = false
    }
}
