// Stand-in for Android-PickerView's resource class (not served by Maven Central): the picker's
// slide-in window animation, defined in the app's res/values/UILIB.xml.
package com.bigkoo.pickerview;

public final class R {
    public static final class style {
        public static final int picker_view_slide_anim = com.veldalin.jiuliao.R.style.picker_view_slide_anim;
    }
}
