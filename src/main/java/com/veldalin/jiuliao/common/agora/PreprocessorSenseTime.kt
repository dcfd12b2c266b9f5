/*
 * Holds the current beauty choices as plain state. The on* methods are the only writers of the
 * sticker, makeup and filter fields, while beautyStrengths is a public mutable map that anyone can
 * change.
 */
package com.veldalin.jiuliao.common.agora

import android.content.Context

import io.agora.capture.framework.modules.processors.IPreprocessor

/**
 * 采集画面的美颜预处理：记下当前选中的贴纸、美妆、滤镜与各项美颜强度，供处理每一帧时使用
 */
class PreprocessorSenseTime(private val context: Context) : IPreprocessor {

    var stickerPath: String? = null
        private set
    var makeupType = 0
        private set
    var makeupPath: String? = null
        private set
    var makeupStrength = 0f
        private set
    var filterPath: String? = null
        private set
    var filterStrength = 0f
        private set

    /**
     * 美颜类型 → 强度（0 到 1）
     */
    val beautyStrengths: MutableMap<Int, Float> = mutableMapOf()

    fun onStickerSelected(path: String?, enable: Boolean) {
        // Turning a sticker off clears the path, whatever path was passed.
        stickerPath = if (enable) path else null
    }

    fun onBeautyStrengthSelected(type: Int, strength: Float) {
        beautyStrengths[type] = strength
    }

    /**
     * The type is kept even when disabled, while the path and strength are cleared.
     */
    fun onMakeupSelected(type: Int, path: String?, strength: Float, enable: Boolean) {
        makeupType = type
        makeupPath = if (enable) path else null
        makeupStrength = if (enable) strength else 0f
    }

    fun onMakeupChangeValue(path: String?, strength: Float) {
        // Only adjusts the makeup currently set, so a change for another path is ignored. With no
        // makeup selected, a null path still matches.
        if (path == makeupPath) {
            makeupStrength = strength
        }
    }

    fun onFilterSelected(path: String?, strength: Float) {
        // Unlike the sticker and makeup, there is no enable flag here. A null path is simply
        // stored.
        filterPath = path
        filterStrength = strength
    }

    fun onFilterChangeValue(strength: Float) {
        filterStrength = strength
    }
}
