// Stand-in for pageindicatorview's DensityUtils (com.rd.utils, not served by Maven Central): dp
// values in pixels, by the system's display density.
package com.rd.utils;

import android.content.res.Resources;

public class DensityUtils {
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
