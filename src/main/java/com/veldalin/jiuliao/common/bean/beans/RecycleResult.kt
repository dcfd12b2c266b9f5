/*
 * Holds per-second and total coin amounts as BigInteger, both zero by default.
 */
package com.veldalin.jiuliao.common.bean.beans

import java.math.BigInteger

data class RecycleResult(
        var coinsPerSec: BigInteger = BigInteger.ZERO,
        var totalCoins: BigInteger = BigInteger.ZERO
)
