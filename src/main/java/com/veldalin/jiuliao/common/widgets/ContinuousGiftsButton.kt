/*
 * Wraps a CircleBarView and a send-gifts ImageView, inflated from view_continuous_gifts into this
 * ConstraintLayout, as one button for continuous gift sending. Callers pass a level to showButton,
 * which calls show(), applies that level's colors and image, and sets the circle bar to reverse.
 * setListener and postInvalidate then forward an animation listener and float values straight to
 * the same CircleBarView. Each child is looked up again by id on every call rather than kept in a
 * field.
 */
package com.veldalin.jiuliao.common.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.veldalin.jiuliao.common.R
import com.veldalin.jiuliao.common.suger.show

/**
 * The (Context, AttributeSet) constructor is the one Android uses when inflating this view from an
 * XML layout. The children it drives exist only after init has inflated them.
 */
class ContinuousGiftsButton(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    init {
        // Inflating with this as the root attaches the layout's children directly here. Every
        // findViewById below relies on view_continuous_gifts containing cbvGiftCircleView and
        // ivBtnSendGifts.
        LayoutInflater.from(context).inflate(R.layout.view_continuous_gifts, this)
    }

    /**
     * 显示进度
     */
    fun showButton(level: Int) {
        show()
        setButtonStyle(level)
        // Reverse is set on every showButton call, so after this method the circle bar is always
        // in reverse mode, whatever the level.
        findViewById<CircleBarView>(R.id.cbvGiftCircleView).setReverse(true)
    }

    fun setListener(listener: CircleBarView.OnAnimationListener) {
        findViewById<CircleBarView>(R.id.cbvGiftCircleView).setOnAnimationListener(listener)
    }

    /**
     * The float is handed to the circle bar unchanged; this class applies no range check or
     * scaling of its own.
     */
    fun postInvalidate(value: Float) {
        findViewById<CircleBarView>(R.id.cbvGiftCircleView).mPostInvalidate(value)
    }

    private fun setButtonStyle(level: Int) {
        // Levels 1 to 5 each have a branch, and anything else, such as 0, -1 or 6, falls to else.
        // Every branch resolves the same three color resources through ContextCompat and sets the
        // same drawable, so any level gives the same look.
        when (level) {
            1 -> {
                findViewById<CircleBarView>(R.id.cbvGiftCircleView).setColor(
                    ContextCompat.getColor(context, R.color.gift_1_bg),
                    ContextCompat.getColor(context, R.color.gift_progress),
                    ContextCompat.getColor(context, R.color.gift_1_outside)
                )
                findViewById<ImageView>(R.id.ivBtnSendGifts).setImageResource(R.drawable.btn_image_continuous_1)
            }
            2 -> {
                findViewById<CircleBarView>(R.id.cbvGiftCircleView).setColor(
                    ContextCompat.getColor(context, R.color.gift_1_bg),
                    ContextCompat.getColor(context, R.color.gift_progress),
                    ContextCompat.getColor(context, R.color.gift_1_outside)
                )
                findViewById<ImageView>(R.id.ivBtnSendGifts).setImageResource(R.drawable.btn_image_continuous_1)
            }
            3 -> {
                findViewById<CircleBarView>(R.id.cbvGiftCircleView).setColor(
                    ContextCompat.getColor(context, R.color.gift_1_bg),
                    ContextCompat.getColor(context, R.color.gift_progress),
                    ContextCompat.getColor(context, R.color.gift_1_outside)
                )
                findViewById<ImageView>(R.id.ivBtnSendGifts).setImageResource(R.drawable.btn_image_continuous_1)
            }
            4 -> {
                findViewById<CircleBarView>(R.id.cbvGiftCircleView).setColor(
                    ContextCompat.getColor(context, R.color.gift_1_bg),
                    ContextCompat.getColor(context, R.color.gift_progress),
                    ContextCompat.getColor(context, R.color.gift_1_outside)
                )
                findViewById<ImageView>(R.id.ivBtnSendGifts).setImageResource(R.drawable.btn_image_continuous_1)
            }
            5 -> {
                findViewById<CircleBarView>(R.id.cbvGiftCircleView).setColor(
                    ContextCompat.getColor(context, R.color.gift_1_bg),
                    ContextCompat.getColor(context, R.color.gift_progress),
                    ContextCompat.getColor(context, R.color.gift_1_outside)
                )
                findViewById<ImageView>(R.id.ivBtnSendGifts).setImageResource(R.drawable.btn_image_continuous_1)
            }
            else -> {
                findViewById<CircleBarView>(R.id.cbvGiftCircleView).setColor(
                    ContextCompat.getColor(context, R.color.gift_1_bg),
                    ContextCompat.getColor(context, R.color.gift_progress),
                    ContextCompat.getColor(context, R.color.gift_1_outside)
                )
                findViewById<ImageView>(R.id.ivBtnSendGifts).setImageResource(R.drawable.btn_image_continuous_1)
            }
        }
    }
}
