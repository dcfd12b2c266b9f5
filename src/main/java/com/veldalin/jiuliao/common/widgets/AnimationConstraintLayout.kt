/*
 * Runs an animator, named by the acl_animation XML attribute, on the layout itself. The animator
 * is loaded once during construction, and the lifecycle and visibility overrides then drive it. It
 * starts when the layout is attached while shown, restarts each time the layout is set VISIBLE,
 * and is cancelled when the layout is hidden or detached.
 */
package com.veldalin.jiuliao.common.widgets

import android.animation.Animator
import android.animation.AnimatorInflater
import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.veldalin.jiuliao.common.R
import com.veldalin.jiuliao.common.utils.ULog

class AnimationConstraintLayout : ConstraintLayout {

    private val logger = ULog.getLogger("AnimationConstraintLayout")

    /**
     * Null when the attribute is absent or loading failed; every later use is null-guarded, so the
     * layout then behaves as a plain ConstraintLayout.
     */
    private var currentAnimator: Animator? = null

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context, attrs, defStyleAttr)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        initView(context, attrs, defStyleAttr)
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : this(context, attrs, 0)

    private fun initView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        try {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.AnimationConstraintLayout, defStyleAttr, 0)
            // A result of 0 means the attribute was not set, so no animator is created.
            val animRes = typedArray.getResourceId(R.styleable.AnimationConstraintLayout_acl_animation, 0)
            typedArray.recycle()
            if (animRes != 0) {
                currentAnimator = AnimatorInflater.loadAnimator(context, animRes)
                currentAnimator!!.setTarget(this)
            }
        } catch (e: Exception) {
            // Any loading failure is only printed; currentAnimator stays null.
            e.printStackTrace()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        logger.info("onAttachedToWindow")
        // isShown is false if this view or any ancestor is not visible, so attaching inside a
        // hidden parent does not start the animation.
        if (currentAnimator != null && isShown) {
            currentAnimator?.start()
        }
    }

    override fun setVisibility(visibility: Int) {
        if (visibility == View.VISIBLE)
            currentAnimator?.let {
                // Cancelling first makes every VISIBLE call restart the animation from its
                // beginning.
                it.cancel()
                it.start()
            }
        else {
            currentAnimator?.cancel()
            invalidate()
        }
        super.setVisibility(visibility)
    }

    override fun onDetachedFromWindow() {
        // Cancelled before super so the animator stops driving a view that is leaving the window.
        currentAnimator?.cancel()
        super.onDetachedFromWindow()
    }
}
