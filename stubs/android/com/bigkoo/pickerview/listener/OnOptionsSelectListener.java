// Stand-in for Android-PickerView (com.bigkoo.pickerview.listener.OnOptionsSelectListener), which no served package provides.
package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * Receives the chosen positions of the three wheels.
 */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
