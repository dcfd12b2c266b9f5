package com.veldalin.jiuliao.common.utils

import io.rong.imlib.RongIMClient

object RongCloudUtils {
    /**
     * 融云没有连上时需要手动连接
     */
    fun rongCloudNeedConnectedManually(): Boolean =
            RongIMClient.getInstance().currentConnectionStatus != RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED
}
