/*
 * Base fragment that inflates getLayoutId and then, on every new view, calls initViews followed by
 * initEvents, so event wiring can rely on views that are already set up. It is its own RxLifecycle
 * provider, through a BehaviorSubject that receives CREATE in onCreate and DESTROY in onDestroy.
 * It binds EventBus in onCreate when isRegisterEventBus returns true.
 */
package com.veldalin.jiuliao.common.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.trello.rxlifecycle4.LifecycleProvider
import com.trello.rxlifecycle4.LifecycleTransformer
import com.trello.rxlifecycle4.RxLifecycle
import com.trello.rxlifecycle4.android.FragmentEvent
import com.trello.rxlifecycle4.android.RxLifecycleAndroid
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import com.veldalin.jiuliao.common.utils.ULog
import java.util.logging.Logger

/**
 * Fragment 的基类：加载 getLayoutId 的布局，之后依次 initViews、initEvents
 */
abstract class BaseFragment : Fragment(), LifecycleProvider<FragmentEvent> {

    val logger: Logger = ULog.getLogger(javaClass.simpleName)

    /** 页面生命周期事件，bindUntilEvent 的订阅据此结束 */
    private val lifecycleSubject = BehaviorSubject.create<FragmentEvent>()

    override fun lifecycle(): Observable<FragmentEvent> = lifecycleSubject.hide()

    /**
     * Only CREATE and DESTROY reach the subject, so bindUntilEvent with any other event never
     * completes by itself, and bindToLifecycle ends at DESTROY.
     */
    override fun <T> bindUntilEvent(event: FragmentEvent): LifecycleTransformer<T> = RxLifecycle.bindUntilEvent(lifecycleSubject, event)

    override fun <T> bindToLifecycle(): LifecycleTransformer<T> = RxLifecycleAndroid.bindFragment(lifecycleSubject)

    abstract fun getLayoutId(): Int

    abstract fun initViews(rootView: View, savedInstanceState: Bundle?)

    open fun initEvents(rootView: View) {
    }

    open fun isRegisterEventBus(): Boolean = false

    /**
     * 父页面显示或隐藏时由父页面转告（子页面本身的 onHiddenChanged 不会被调用）
     */
    open fun onParentHiddenChanged(hidden: Boolean) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleSubject.onNext(FragmentEvent.CREATE)
        // Runs on each onCreate, so a re-added fragment registers again against its new lifecycle.
        bindEventBus(isRegisterEventBus())
    }

    override fun onDestroy() {
        // Emitted before super.onDestroy, so subscriptions end while the fragment still exists.
        lifecycleSubject.onNext(FragmentEvent.DESTROY)
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view, savedInstanceState)
        initEvents(view)
    }
}
