/*
 * Holds one game's code, picture, URL and optional extension JSON, and is Serializable so it can
 * be passed around as a whole.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.io.Serializable

class SingleGame(
        /**
         * 游戏码
         */
        var gameCode: String = "",
        /**
         * 游戏图片
         */
        var pic: String = "",
        /**
         * URL
         */
        var gameUrl: String = "",
        /**
         * 拓展字段，视游戏而定，实现特定功能
         */
        var extJsonCfg: String? = null
) : Serializable
