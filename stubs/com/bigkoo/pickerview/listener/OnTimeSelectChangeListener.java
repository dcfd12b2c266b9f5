// Stand-in for Android-PickerView (not served by Maven Central): told the date shown each time a
// time wheel turns.
package com.bigkoo.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
