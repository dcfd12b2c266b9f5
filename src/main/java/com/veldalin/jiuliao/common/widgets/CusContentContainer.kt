/*
 * Hosts panel content inside a ConstraintLayout: three layout attributes are read at construction,
 * and every IContentContainer call goes to a ContentContainerImpl built once inflation ends.
 */
package com.veldalin.jiuliao.common.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.effective.android.panel.interfaces.ContentScrollMeasurer
import com.effective.android.panel.view.content.ContentContainerImpl
import com.effective.android.panel.view.content.IContentContainer
import com.effective.android.panel.view.content.IInputAction
import com.effective.android.panel.view.content.IResetAction
import com.veldalin.jiuliao.common.R

class CusContentContainer @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), IContentContainer {
    /**
     * Created only in onFinishInflate, so any interface method called before inflation finishes
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var contentContainer: ContentContainerImpl
    /**
     * Resource ids of the edit view and the reset area; both stay -1 when the attribute is absent
     * in XML.
     */
    private var editTextId = 0
    private var resetViewId = 0
    private var autoResetByOnTouch = true

    init {
        initView(attrs, defStyleAttr)
    }

    private fun initView(attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int = 0) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.CusContentContainer, defStyleAttr, 0)
        editTextId = array.getResourceId(R.styleable.CusContentContainer_cus_edit_view, -1)
        resetViewId = array.getResourceId(R.styleable.CusContentContainer_cus_auto_reset_area, -1)
        // Falls back to the field's current value, true, when the attribute is not set.
        autoResetByOnTouch = array.getBoolean(R.styleable.CusContentContainer_cus_auto_reset_enable, autoResetByOnTouch)
        array.recycle()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Built here rather than in init, so the ids read from the attributes are already set and
        // the children exist when the impl receives this layout.
        contentContainer = ContentContainerImpl(this, autoResetByOnTouch, editTextId, resetViewId)
    }

    override fun findTriggerView(id: Int): View? {
        return contentContainer.findTriggerView(id)
    }

    override fun changeContainerHeight(targetHeight: Int) {
        contentContainer.changeContainerHeight(targetHeight)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val dispatchTouchEvent = super.dispatchTouchEvent(ev)
        // Non-short-circuit or makes the reset hook see every event together with the child
        // result, and the event counts as handled if either is true; e.g. false from super and
        // true from the hook gives true.
        return resetActionImpl.hookDispatchTouchEvent(ev, dispatchTouchEvent) or dispatchTouchEvent
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return super.onTouchEvent(event)
    }

    override fun getInputActionImpl(): IInputAction? {
        return contentContainer.inputActionImpl
    }

    override fun getResetActionImpl(): IResetAction {
        return contentContainer.resetActionImpl
    }

    override fun layoutContainer(
            l: Int,
            t: Int,
            r: Int,
            b: Int,
            contentScrollMeasurer: List<ContentScrollMeasurer?>,
            defaultScrollHeight: Int,
            canScrollOutsize: Boolean,
            reset: Boolean
    ) {
        contentContainer.layoutContainer(l, t, r, b, contentScrollMeasurer, defaultScrollHeight, canScrollOutsize, reset)
    }
}
