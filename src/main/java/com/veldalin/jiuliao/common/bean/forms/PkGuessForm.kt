/*
 * Serializable request that places a PK guess for a program, staking mecoins.
 */
package com.veldalin.jiuliao.common.bean.forms

import java.io.Serializable

class PkGuessForm(var guessType: String//猜测类型，主播 USER ，联盟ALLIANCE
, var mecoins: Long, var programId: Long) : Serializable
