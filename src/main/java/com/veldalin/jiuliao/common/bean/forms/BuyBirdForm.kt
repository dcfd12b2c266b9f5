/*
 * Pairs a programId that is null by default with a required upgradeLevel integer.
 */
package com.veldalin.jiuliao.common.bean.forms

class BuyBirdForm constructor(var programId: Long? = null, var upgradeLevel: Int)
