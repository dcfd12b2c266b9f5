/*
 * PK result strings, the same values as PKAction's WIN, DRAW and LOSE.
 */
package com.veldalin.jiuliao.common.constant

object PKResultType {
    var WIN = "Win"
        private set
    var DRAW = "Draw"
        private set
    var LOSE = "Lose"
        private set
}
