// Stand-in for Android-PickerView (not served by Maven Central): receives the chosen index of each
// option wheel (0 for a wheel that is not shown).
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
