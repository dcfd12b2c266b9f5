/*
 * Holds one mutable content string, which defaults to empty when omitted.
 */
package com.veldalin.jiuliao.common.bean.events

class AnnouncementBean(var content: String = "")
