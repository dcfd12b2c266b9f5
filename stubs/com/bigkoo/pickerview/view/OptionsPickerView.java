// Stand-in for Android-PickerView (not served by Maven Central): one wheel of options, or two
// linked wheels where the second shows the list that belongs to the first wheel's choice.
// returnData hands the chosen indices to the OnOptionsSelectListener.
package com.bigkoo.pickerview.view;

import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final NumberPicker wheel1;
    private final NumberPicker wheel2;
    private List<List<T>> options2Items;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        wheel1 = addWheel();
        wheel2 = addWheel();
        wheel2.setVisibility(NumberPicker.GONE);
        wheel1.setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (options2Items != null) {
                if (mPickerOptions.restoreItem) {
                    wheel2.setValue(0);
                }
                setLabels(wheel2, labels(newVal < options2Items.size() ? options2Items.get(newVal) : null));
            }
        });
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        this.options2Items = options2Items;
        wheel2.setVisibility(options2Items == null ? NumberPicker.GONE : NumberPicker.VISIBLE);
        setLabels(wheel1, labels(options1Items));
        setSelectOptions(mPickerOptions.option1, mPickerOptions.option2);
    }

    public void setSelectOptions(int option1, int option2) {
        wheel1.setValue(option1);
        if (options2Items != null) {
            int first = wheel1.getValue();
            setLabels(wheel2, labels(first < options2Items.size() ? options2Items.get(first) : null));
            wheel2.setValue(option2);
        }
    }

    @Override
    public void returnData() {
        if (mPickerOptions.optionsSelectListener != null) {
            int option2 = options2Items == null ? 0 : wheel2.getValue();
            // The third index is always 0 here because this stub has at most two wheels, whereas
            // Android-PickerView also offers a third linked wheel through setPicker with three
            // lists.
            mPickerOptions.optionsSelectListener.onOptionsSelect(wheel1.getValue(), option2, 0, null);
        }
    }

    private static String[] labels(List<?> items) {
        if (items == null) {
            return new String[0];
        }
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            Object item = items.get(i);
            labels[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        return labels;
    }
}
