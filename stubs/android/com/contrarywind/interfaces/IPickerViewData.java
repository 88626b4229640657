// Stand-in for Android-PickerView's item interface (com.contrarywind.interfaces.IPickerViewData), which no served package provides.
package com.contrarywind.interfaces;

/**
 * An option item that supplies its own label for the wheel.
 */
public interface IPickerViewData {
    String getPickerViewText();
}
