/*
 * Names of the platforms a message configuration targets.
 */
package com.veldalin.jiuliao.common.constant

/**
 * 消息配置端 Platform
 */
object MessageCfgPlatform {
    /**
     * WEB
     */
    var WEB = "WEB"
        /**
         * With a private setter, each value can be read from outside but not reassigned; as a var
         * it is not a compile-time constant.
         */
        private set
    /**
     * IOS
     */
    var IOS = "IOS"
        private set
    /**
     * ANDROID
     */
    var ANDROID = "ANDROID"
        private set
}
