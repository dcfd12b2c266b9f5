// Stand-in for guideview (com.binioter, not served by Maven Central): a view shown in a guide
// overlay, placed by its anchor, fit position and offsets.
package com.binioter.guideview;

import android.view.LayoutInflater;
import android.view.View;

public interface Component {
    View getView(LayoutInflater inflater);

    int getAnchor();

    int getFitPosition();

    int getXOffset();

    int getYOffset();
}
