// Stand-in for panelSwitchHelper (not served by Maven Central): switches an activity between
// nothing open, the soft keyboard and one of its PanelViews. Each PanelView's trigger view opens it
// (closing the keyboard), or, when it is open, brings the keyboard back; tapping the input field
// brings the keyboard back; a touch in the content's reset area closes everything. When a panel
// opens the content container makes room for it (see IContentContainer.layoutContainer). The
// listeners are told of each change.
package com.effective.android.panel

import android.app.Activity
import android.content.res.Configuration
import android.graphics.Rect
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.effective.android.panel.interfaces.ContentScrollMeasurer
import com.effective.android.panel.interfaces.listener.OnKeyboardStateListenerBuilder
import com.effective.android.panel.interfaces.listener.OnPanelChangeListenerBuilder
import com.effective.android.panel.view.content.IContentContainer
import com.effective.android.panel.view.panel.PanelView

class PanelSwitchHelper private constructor(
    private val activity: Activity,
    private val keyboardListeners: List<OnKeyboardStateListenerBuilder>,
    private val panelListeners: List<OnPanelChangeListenerBuilder>,
    private val scrollMeasurers: List<ContentScrollMeasurer>,
    private val logTrack: Boolean
) {
    private val root = activity.window.decorView as ViewGroup
    private val content: IContentContainer? = views(root).firstOrNull { it is IContentContainer } as IContentContainer?
    private val panels: List<PanelView> = views(root).filterIsInstance<PanelView>().toList()
    private var shownPanel: PanelView? = null
    private var keyboardShown = false
    private var keyboardHeight = 0
    private var scrollOutside = false
    private var contentFrame: Rect? = null
    private var baseInset = -1
    private var measuredKeyboard = false

    init {
        for (panel in panels) {
            panel.visibility = View.GONE
            val trigger = content?.findTriggerView(panel.triggerViewId) ?: activity.findViewById(panel.triggerViewId)
            trigger?.setOnClickListener {
                if (shownPanel === panel) showKeyboard() else showPanel(panel)
            }
        }
        content?.inputActionImpl?.setOnInputClick { if (shownPanel != null) showKeyboard() }
        content?.resetActionImpl?.setResetCallback { resetState() }
        root.viewTreeObserver.addOnGlobalLayoutListener { watchKeyboard() }
    }

    /** Whether the content may move up out of view to make room for a panel, or must shrink. */
    fun setContentScrollOutsideEnable(enable: Boolean) {
        scrollOutside = enable
    }

    /** Closes the keyboard and any panel. */
    fun resetState() {
        content?.inputActionImpl?.hideKeyboard()
        val changed = keyboardShown || shownPanel != null
        closePanel()
        setKeyboardShown(false)
        if (changed) {
            track("none")
            panelListeners.forEach { it.onNone?.invoke() }
        }
    }

    private fun showPanel(panel: PanelView) {
        content?.inputActionImpl?.hideKeyboard()
        setKeyboardShown(false)
        closePanel()
        panel.visibility = View.VISIBLE
        shownPanel = panel
        val height = panelHeight(panel)
        moveContent(height)
        track("panel ${panel.id}, height $height")
        val landscape = activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        panelListeners.forEach {
            it.onPanel?.invoke(panel)
            it.onPanelSizeChange?.invoke(panel, landscape, height, height, height, keyboardHeight)
        }
    }

    private fun showKeyboard() {
        closePanel()
        content?.inputActionImpl?.showKeyboard()
        if (!keyboardShown) {
            setKeyboardShown(true)
            track("keyboard")
            panelListeners.forEach { it.onKeyboard?.invoke() }
        }
    }

    private fun closePanel() {
        val panel = shownPanel ?: return
        panel.visibility = View.GONE
        shownPanel = null
        moveContent(0)
    }

    private fun setKeyboardShown(shown: Boolean) {
        if (keyboardShown == shown) return
        keyboardShown = shown
        keyboardListeners.forEach { it.onKeyboardChange?.invoke(shown, keyboardHeight) }
    }

    /** Follows the keyboard that the user opens or closes by the window's visible frame. */
    private fun watchKeyboard() {
        val frame = Rect()
        root.getWindowVisibleDisplayFrame(frame)
        val inset = root.height - frame.bottom
        if (baseInset < 0) baseInset = inset
        val visible = inset - baseInset > 0
        if (visible) keyboardHeight = inset - baseInset
        if (visible == measuredKeyboard) return
        measuredKeyboard = visible
        if (visible && !keyboardShown) {
            closePanel()
            setKeyboardShown(true)
            track("keyboard")
            panelListeners.forEach { it.onKeyboard?.invoke() }
        } else if (!visible && keyboardShown && shownPanel == null) {
            setKeyboardShown(false)
            track("none")
            panelListeners.forEach { it.onNone?.invoke() }
        }
    }

    private fun moveContent(height: Int) {
        val content = content ?: return
        val container = content as View
        val frame = contentFrame ?: Rect(container.left, container.top, container.right, container.bottom)
        contentFrame = if (height == 0) null else frame
        content.layoutContainer(frame.left, frame.top, frame.right, frame.bottom, scrollMeasurers,
            height, scrollOutside, height == 0)
    }

    /**
     * The height is the panel's own layout height, or its height measured at the root's full
     * width. The panelSwitchHelper library instead sizes a panel to the recorded keyboard height,
     * so here a panel's height does not follow the keyboard's.
     */
    private fun panelHeight(panel: PanelView): Int {
        if (panel.layoutParams.height > 0) return panel.layoutParams.height
        panel.measure(
            View.MeasureSpec.makeMeasureSpec(root.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        return panel.measuredHeight
    }

    private fun track(state: String) {
        if (logTrack) Log.d("PanelSwitchHelper", state)
    }

    class Builder(private val activity: Activity) {
        private val keyboardListeners = mutableListOf<OnKeyboardStateListenerBuilder>()
        private val panelListeners = mutableListOf<OnPanelChangeListenerBuilder>()
        private val scrollMeasurers = mutableListOf<ContentScrollMeasurer>()
        private var logTrack = false

        fun addKeyboardStateListener(builder: OnKeyboardStateListenerBuilder.() -> Unit): Builder {
            keyboardListeners.add(OnKeyboardStateListenerBuilder().apply(builder))
            return this
        }

        fun addPanelChangeListener(builder: OnPanelChangeListenerBuilder.() -> Unit): Builder {
            panelListeners.add(OnPanelChangeListenerBuilder().apply(builder))
            return this
        }

        fun addContentScrollMeasurer(measurer: ContentScrollMeasurer): Builder {
            scrollMeasurers.add(measurer)
            return this
        }

        /** Logs each switch when true. */
        fun logTrack(logTrack: Boolean): Builder {
            this.logTrack = logTrack
            return this
        }

        fun build(): PanelSwitchHelper =
            PanelSwitchHelper(activity, keyboardListeners, panelListeners, scrollMeasurers, logTrack)
    }

    private companion object {
        fun views(view: View): Sequence<View> = sequence {
            yield(view)
            if (view is ViewGroup) {
                for (i in 0 until view.childCount) yieldAll(views(view.getChildAt(i)))
            }
        }
    }
}
