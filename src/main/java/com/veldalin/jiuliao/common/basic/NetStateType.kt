/*
 * Load states: ObserverWrapper sends ERROR and NETWORK_ERROR to error and the rest to success.
 */
package com.veldalin.jiuliao.common.basic

enum class NetStateType {
    SUCCESS, LOADING, ERROR, NETWORK_ERROR
}
