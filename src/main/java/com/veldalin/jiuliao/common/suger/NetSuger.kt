/*
 * Shared request plumbing. request runs a suspend call and mirrors its progress into loadState,
 * and dataConvert unwraps a Root or throws ResponseError after a toast. The convert helpers turn
 * data or failures into ReactiveData. The usual flow: block calls a service and unwraps it with
 * dataConvert, and any ResponseError or network error then reaches error and the loading state.
 */
package com.veldalin.jiuliao.common.suger

import com.veldalin.jiuliao.common.basic.NetState
import com.veldalin.jiuliao.common.basic.NetStateType
import com.veldalin.jiuliao.common.basic.QueryType
import com.veldalin.jiuliao.common.basic.ReactiveData
import com.veldalin.jiuliao.common.basic.ResponseError
import com.veldalin.jiuliao.common.basic.Root
import com.veldalin.jiuliao.common.bean.events.LoginOutEvent
import com.veldalin.jiuliao.common.commonviewmodel.BaseViewModel
import com.veldalin.jiuliao.common.constant.ErrorCodes
import com.veldalin.jiuliao.common.utils.ToastUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import kotlin.coroutines.cancellation.CancellationException

/**
 * 协程请求：执行 block，出错交给 error，最后执行 final
 * showLoading 为 true 时，请求的加载、成功、失败状态写入 loadState（页面的状态布局据此显示）
 */
suspend fun BaseViewModel.request(
    block: suspend () -> Unit,
    error: suspend (Throwable) -> Unit = {},
    final: suspend () -> Unit = {},
    showLoading: Boolean = false
) {
    // postValue is used so that the request can run off the main thread.
    if (showLoading) {
        loadState.postValue(NetState(NetStateType.LOADING))
    }
    try {
        block()
        if (showLoading) {
            loadState.postValue(NetState(NetStateType.SUCCESS))
        }
    } catch (e: Throwable) {
        // Cancellation is rethrown so the coroutine stops normally, without posting an error state
        // or calling error. final still runs through finally.
        if (e is CancellationException) throw e
        if (showLoading) {
            loadState.postValue(e.convertNetState())
        }
        error(e)
    } finally {
        final()
    }
}

/**
 * Same JVM signature as the extension above, so it needs its own name; the other ...Of twins below
 * exist for the same reason.
 */
@JvmName("requestOf")
suspend fun request(
    viewModel: BaseViewModel,
    block: suspend () -> Unit,
    error: suspend (Throwable) -> Unit = {},
    final: suspend () -> Unit = {},
    showLoading: Boolean = false
) = viewModel.request(block, error, final, showLoading)

/**
 * 取出成功的 data；code 不是成功时抛出 ResponseError
 * codes 里的错误码由调用方自己处理，不弹提示；其余错误码弹出服务端的信息，登录失效时通知退出登录
 */
fun <T> Root<T>.dataConvert(codes: IntArray = intArrayOf()): T {
    if (isSuccess()) {
        return requireData()
    }
    // A null message becomes an empty string, both for the toast and for the thrown error.
    val message = message ?: ""
    if (code !in codes) {
        // Example: if SESSION_PAST is not listed in codes, it both posts the logout event and
        // shows the toast; listing it silences both.
        if (code == ErrorCodes.SESSION_PAST) {
            EventBus.getDefault().post(LoginOutEvent())
        }
        ToastUtils.show(message)
    }
    // Reached for every non-success code, whether or not it is listed in codes.
    throw ResponseError(code, message)
}

@JvmName("dataConvertOf")
fun <T> dataConvert(root: Root<T>, codes: IntArray = intArrayOf()): T = root.dataConvert(codes)

/**
 * RxJava 的请求：io 线程请求，主线程回调成功的 data；失败时 dataConvert 已给出提示
 */
fun <T> Observable<Root<T>>.success(success: (T) -> Unit) {
    subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ success(it.dataConvert()) }, { logger(it) })
}

fun <T> T.convertRtData(): ReactiveData<T> = ReactiveData(NetStateType.SUCCESS, this)

@JvmName("convertRtDataOf")
fun <T> convertRtData(data: T): ReactiveData<T> = data.convertRtData()

/**
 * 出错的结果：业务错误为 ERROR 并带上错误，其余（网络等）为 NETWORK_ERROR
 */
fun <T> Throwable.convertError(): ReactiveData<T> =
    if (this is ResponseError) ReactiveData(NetStateType.ERROR, error = this) else ReactiveData(NetStateType.NETWORK_ERROR)

@JvmName("convertErrorOf")
fun <T> convertError(e: Throwable): ReactiveData<T> = e.convertError()

/**
 * 列表出错的结果，isRefresh 记下出错的是否是第一页（不是加载更多）
 */
fun <T> Throwable.convertListError(queryType: QueryType): ReactiveData<T> {
    // Every query type except LOAD_MORE counts as a refresh.
    val isRefresh = queryType != QueryType.LOAD_MORE
    return if (this is ResponseError) {
        ReactiveData(NetStateType.ERROR, error = this, isRefresh = isRefresh)
    } else {
        ReactiveData(NetStateType.NETWORK_ERROR, isRefresh = isRefresh)
    }
}

@JvmName("convertListErrorOf")
fun <T> convertListError(e: Throwable, queryType: QueryType): ReactiveData<T> = e.convertListError(queryType)

/**
 * Business errors keep their busiMessage for the status layout; everything else shows as a network
 * error.
 */
private fun Throwable.convertNetState(): NetState =
    if (this is ResponseError) NetState(NetStateType.ERROR, busiMessage) else NetState(NetStateType.NETWORK_ERROR)
