/*
 * Wrapper holding an optional PlayInfo, which is null unless one is passed in.
 */
package com.veldalin.jiuliao.common.bean.beans

class PlayInfoAdd(var playInfo: PlayInfo? = null)
