package com.veldalin.jiuliao.common.basic

/**
 * 交给 LiveData 的请求结果：成功时带数据 t，失败时带状态与错误
 * isRefresh 只在列表出错时有意义：出错的那次查询是否是第一页
 */
class ReactiveData<T>(
    val state: NetStateType,
    val t: T? = null,
    val error: ResponseError? = null,
    val isRefresh: Boolean = false
) {
    /** 列表结果是哪种查询给出的（INIT 时观察者整体替换） */
    var queryType: QueryType? = null

    fun isSuccess(): Boolean = state == NetStateType.SUCCESS

    fun requireT(): T = t!!

    private var read = false

    /** 第一次读取为 true，之后为 false：重新观察时回放的旧结果不再处理 */
    fun isNew(): Boolean = !read.also { read = true }
}
