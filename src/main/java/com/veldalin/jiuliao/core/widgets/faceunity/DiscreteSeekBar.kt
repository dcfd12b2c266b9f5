/*
 * Extends SeekBar with a listener interface that receives the DiscreteSeekBar itself rather than a
 * plain SeekBar. setOnProgressChangeListener wraps the given listener in a platform
 * OnSeekBarChangeListener and forwards the start, change and stop events unchanged, passing the
 * raw progress as value.
 */
package com.veldalin.jiuliao.core.widgets.faceunity

import android.content.Context
import android.util.AttributeSet
import android.widget.SeekBar

/**
 * 美颜强度滑杆：取 min 到 max 的整数值，拖动的开始、变化、结束交给 OnProgressChangeListener
 */
class DiscreteSeekBar @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : SeekBar(context, attrs) {

    interface OnProgressChangeListener {
        fun onProgressChanged(seekBar: DiscreteSeekBar, value: Int, fromUser: Boolean)

        fun onStartTrackingTouch(seekBar: DiscreteSeekBar)

        fun onStopTrackingTouch(seekBar: DiscreteSeekBar)
    }

    /**
     * The platform keeps one OnSeekBarChangeListener, so this replaces any listener set earlier.
     */
    fun setOnProgressChangeListener(listener: OnProgressChangeListener) {
        setOnSeekBarChangeListener(object : OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                listener.onProgressChanged(this@DiscreteSeekBar, progress, fromUser)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                listener.onStartTrackingTouch(this@DiscreteSeekBar)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                listener.onStopTrackingTouch(this@DiscreteSeekBar)
            }
        })
    }
}
