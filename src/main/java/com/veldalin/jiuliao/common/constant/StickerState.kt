/*
 * Three state strings, each equal to its constant name.
 */
package com.veldalin.jiuliao.common.constant

/**
 * 动画的状态.
 */
object StickerState {
	const val NORMAL_STATE = "NORMAL_STATE"
	const val LOADING_STATE = "LOADING_STATE"
	const val DONE_STATE = "DONE_STATE"
}
