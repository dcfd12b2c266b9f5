/*
 * Each invoke creates a new CompositeDisposable, so no two callers share one container.
 */
package com.veldalin.jiuliao.core.ui.live

import io.reactivex.rxjava3.disposables.CompositeDisposable

internal object CompositeDisposableInit : Function0<CompositeDisposable> {
    override fun invoke() = CompositeDisposable()
}
