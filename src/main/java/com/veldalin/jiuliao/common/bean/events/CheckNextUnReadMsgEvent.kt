/*
 * Declares a field-less marker class whose instances differ only by type.
 */
package com.veldalin.jiuliao.common.bean.events

class CheckNextUnReadMsgEvent
