/*
 * Holds one required, mutable state string set at construction.
 */
package com.veldalin.jiuliao.common.bean.events

class RongConnectEvent(var state:String)
