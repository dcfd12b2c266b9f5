/*
 * Int codes 1 to 8 for kinds of game, prop and first-recharge entry sit beside two String channel
 * names. The two groups have different types, so a value is matched against one group or the
 * other, never both.
 */
package com.veldalin.jiuliao.common.constant

object GameType {
    /**
     * 锦鲤游戏
     */
    const val TYPE_GAME_KOI = 1

    /**
     * 竞猜游戏
     */
    const val TYPE_GAME_GUESS = 2

    /**
     * 飞花令
     */
    const val TYPE_GAME_CARDS = 3

    /**
     * 盲盒抽奖
     */
    const val TYPE_GAME_LOTTO = 4

    /**
     * 首充
     */
    const val TYPE_FIRST_RECHARGE = 5

    /**
     * PK道具，对战类型的游戏可以用
     */
    const val TYPE_PK_PROP = 6

    /**
     * 宝箱
     */
    const val TYPE_GAME_TREASURE_BOX = 7

    /**
     * 限时宝箱
     */
    const val TYPE_GAME_THEME_TREASURE_BOX = 8

    /**
     * 小游戏+技能输出渠道
     */
    const val GAME="Game"

    /**
     * 星球渠道
     */
    const val Planet="Planet"
}
