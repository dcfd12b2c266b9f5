// Stand-in for panelSwitchHelper (not served by Maven Central): the view that holds the content
// above the panels: its input field, the area whose touch closes keyboard and panels, and how it
// makes room when a panel opens.
package com.effective.android.panel.view.content;

import android.view.View;

import com.effective.android.panel.interfaces.ContentScrollMeasurer;

import java.util.List;

public interface IContentContainer {
    /**
     * Lays the content in (l, t, r, b) moved up by defaultScrollHeight (or, unless it may scroll
     * outside, shrunk by it), with the measured views moved by their own distance; reset puts
     * everything back.
     */
    void layoutContainer(int l, int t, int r, int b, List<ContentScrollMeasurer> contentScrollMeasurer,
                         int defaultScrollHeight, boolean canScrollOutsize, boolean reset);

    View findTriggerView(int id);

    void changeContainerHeight(int targetHeight);

    IInputAction getInputActionImpl();

    IResetAction getResetActionImpl();
}
