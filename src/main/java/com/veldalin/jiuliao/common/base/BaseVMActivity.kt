/*
 * Activity base that takes its ViewModel class from the first parameterized superclass in its own
 * class chain. From onCreate it observes the model's loadState and passes each value to
 * showLoadState.
 */
package com.veldalin.jiuliao.common.base

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.veldalin.jiuliao.common.basic.NetState
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import java.lang.reflect.ParameterizedType

/**
 * 带 ViewModel 的 Activity：mViewModel 的类型取自泛型参数，loadState 交给 showLoadState 显示
 */
abstract class BaseVMActivity<VM : BaseViewModel> : BaseActivity() {

    val mViewModel: VM by lazy {
        @Suppress("UNCHECKED_CAST")
        val vmClass = (generateSequence<Class<*>>(javaClass) { it.superclass }.map { it.genericSuperclass }
            .first { it is ParameterizedType } as ParameterizedType).actualTypeArguments[0] as Class<VM>
        ViewModelProvider(this).get(vmClass)
    }

    abstract fun showLoadState(state: NetState)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewModel.loadState.observe(this, Observer { showLoadState(it) })
    }
}
