// Stand-in for Android-PickerView (com.bigkoo.pickerview.listener.CustomListener), which no served package provides.
package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * Lets the caller wire up the views of its own picker layout.
 */
public interface CustomListener {
    void customLayout(View v);
}
