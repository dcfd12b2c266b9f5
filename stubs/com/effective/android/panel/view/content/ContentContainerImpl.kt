// Stand-in for panelSwitchHelper (not served by Maven Central): the work of an IContentContainer,
// for a container view whose input field is editTextId and whose reset area is resetViewId (the
// whole container when -1).
package com.effective.android.panel.view.content

import android.content.Context
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.effective.android.panel.interfaces.ContentScrollMeasurer

class ContentContainerImpl(
    private val container: ViewGroup,
    private val autoResetByOnTouch: Boolean,
    editTextId: Int,
    private val resetViewId: Int
) {
    private val editText: EditText? = container.findViewById(editTextId)
    private var fullHeight: Int? = null

    val inputActionImpl: IInputAction = object : IInputAction {
        private val imm = container.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        override fun showKeyboard() {
            editText?.requestFocus()
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
        }

        override fun hideKeyboard() {
            imm.hideSoftInputFromWindow(container.windowToken, 0)
        }

        override fun setOnInputClick(action: () -> Unit) {
            editText?.setOnClickListener { action() }
        }
    }

    val resetActionImpl: IResetAction = object : IResetAction {
        private var resetCallback: (() -> Unit)? = null

        override fun hookDispatchTouchEvent(ev: MotionEvent, consumed: Boolean): Boolean {
            if (!autoResetByOnTouch || consumed || ev.action != MotionEvent.ACTION_DOWN) return false
            val area = if (resetViewId == -1) container else container.findViewById<View>(resetViewId) ?: return false
            val bounds = Rect()
            area.getGlobalVisibleRect(bounds)
            if (!bounds.contains(ev.rawX.toInt(), ev.rawY.toInt())) return false
            resetCallback?.invoke()
            return false
        }

        override fun setResetCallback(action: () -> Unit) {
            resetCallback = action
        }
    }

    fun findTriggerView(id: Int): View? = container.findViewById(id)

    fun changeContainerHeight(targetHeight: Int) {
        val params = container.layoutParams
        if (fullHeight == null) fullHeight = params.height
        params.height = targetHeight
        container.layoutParams = params
    }

    fun layoutContainer(
        l: Int, t: Int, r: Int, b: Int,
        contentScrollMeasurer: List<ContentScrollMeasurer?>,
        defaultScrollHeight: Int,
        canScrollOutsize: Boolean,
        reset: Boolean
    ) {
        val shift = if (reset) 0 else defaultScrollHeight
        if (reset || canScrollOutsize) {
            fullHeight?.let { changeContainerHeight(it) }
            container.translationY = (-shift).toFloat()
        } else {
            changeContainerHeight(b - t - shift)
        }
        for (measurer in contentScrollMeasurer) {
            measurer ?: continue
            val view = container.findViewById<View>(measurer.getScrollViewId()) ?: continue
            // The container moved up by shift; this view moves up by its own distance only.
            view.translationY = if (reset || !canScrollOutsize) 0f else (shift - measurer.getScrollDistance(shift)).toFloat()
        }
    }
}
