package com.veldalin.jiuliao.common.constant

/**
 * ACTIVITY is lowercase "activity"; the other tab values are capitalised.
 */
object SquareTabType {
	const val ACTIVITY = "activity"
	/**
	 * The value is shortened to "Recom", not the full constant name.
	 */
	const val RECOMMEND = "Recom" // 推荐
	const val NEW = "New" // 最新
	const val HEAT = "Heat"  // 热榜
	const val TIME = "Time" // 新鲜事
	const val INTIMATE = "Intimate" // 亲密榜
}
