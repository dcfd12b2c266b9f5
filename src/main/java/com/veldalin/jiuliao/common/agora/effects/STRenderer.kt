/*
 * Holds beauty-effect constants. DEFAULT_BEAUTY_PARAMS is the ordered list of type codes for a
 * full beauty setup.
 */
package com.veldalin.jiuliao.common.agora.effects

/**
 * 美颜渲染
 */
object STRenderer {

    object STEffectParameters {
        /**
         * 整套美颜参数的类型顺序：美白、红润、磨皮，瘦脸、大眼、小脸、窄脸、圆眼，以及三项美型
         */
        val DEFAULT_BEAUTY_PARAMS = intArrayOf(101, 102, 103, 201, 202, 203, 204, 205, 314, 315, 316)
    }
}
