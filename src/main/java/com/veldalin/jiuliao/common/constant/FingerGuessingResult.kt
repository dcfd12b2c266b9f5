package com.veldalin.jiuliao.common.constant

/**
 * 猜拳的结果
 */
object FingerGuessingResult {


    /**
     * 剪刀
     */
    const val SCISSORS = "scissors"

    /**
     * 石头
     */
    const val ROCK = "rock"

    /**
     * 布
     */
    const val PAPER = "paper"

}
