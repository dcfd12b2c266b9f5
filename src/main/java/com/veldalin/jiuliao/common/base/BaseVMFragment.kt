/*
 * Lazy-loading fragment base that reads its ViewModel class from the direct superclass's first
 * type argument, so the concrete class must extend BaseVMFragment<VM> itself. loadState is
 * observed through viewLifecycleOwner before initViews, so each rebuilt view gets one observer
 * that ends with that view. refreshView is an empty hook for callers outside the page.
 */
package com.veldalin.jiuliao.common.base

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.veldalin.jiuliao.common.basic.NetState
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import java.lang.reflect.ParameterizedType

/**
 * 带 ViewModel 的懒加载 Fragment：mViewModel 的类型取自泛型参数，loadState 交给 showLoadState 显示
 */
abstract class BaseVMFragment<VM : BaseViewModel> : BaseLazyFragment() {

    val mViewModel: VM by lazy {
        @Suppress("UNCHECKED_CAST")
        val vmClass = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<VM>
        ViewModelProvider(this).get(vmClass)
    }

    abstract fun showLoadState(state: NetState)

    /**
     * 页面外（如所在 Activity）要求刷新数据时调用
     */
    open fun refreshView() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mViewModel.loadState.observe(viewLifecycleOwner, Observer { showLoadState(it) })
        super.onViewCreated(view, savedInstanceState)
    }
}
