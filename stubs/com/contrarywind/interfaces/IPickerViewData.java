// Stand-in for Android-PickerView (com.contrarywind, not served by Maven Central): an item that
// gives the text a picker wheel shows for it.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
