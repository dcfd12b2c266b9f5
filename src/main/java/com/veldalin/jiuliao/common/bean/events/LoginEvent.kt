package com.veldalin.jiuliao.common.bean.events

/**
 * @描述 login event
 */
class LoginEvent(val result: Boolean)
