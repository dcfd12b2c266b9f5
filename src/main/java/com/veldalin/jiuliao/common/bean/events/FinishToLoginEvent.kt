package com.veldalin.jiuliao.common.bean.events

import java.io.Serializable

/**
 * @描述    finish login fragment event
 */
class FinishToLoginEvent : Serializable
