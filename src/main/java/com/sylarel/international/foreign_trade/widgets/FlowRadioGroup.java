/*
 * Gives a FlowLayout radio-group behaviour. A hierarchy listener hooks each RadioButton child as
 * it is added, and every check, by tap or by check(), goes through setCheckedId. That method
 * records the id, sets each button's checked state to match, then tells the listener.
 * mProtectFromCheckedChange stops the child callbacks raised by that loop from re-entering it.
 */
package com.sylarel.international.foreign_trade.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.sylarel.international.base.widgets.FlowLayout;

/**
 * A radio group whose buttons flow into as many rows as they need (a RadioGroup lays them out in
 * one line only; the rows are FlowLayout's). Only one RadioButton child is checked at a time.
 */
public class FlowRadioGroup extends FlowLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(FlowRadioGroup group, int checkedId);
    }

    private int mCheckedId = View.NO_ID;
    /**
     * This flag is true only while setCheckedId updates the children, so their own change
     * callbacks are ignored.
     */
    private boolean mProtectFromCheckedChange;
    private OnCheckedChangeListener mOnCheckedChangeListener;

    private final CompoundButton.OnCheckedChangeListener mChildListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Unchecks are ignored; only the newly checked button drives the change.
            if (mProtectFromCheckedChange || !isChecked) {
                return;
            }
            setCheckedId(buttonView.getId());
        }
    };

    public FlowRadioGroup(Context context) {
        this(context, null);
    }

    public FlowRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnHierarchyChangeListener(new OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                if (child instanceof RadioButton) {
                    // A button without an id gets a generated one, because the group tracks
                    // buttons only by id.
                    if (child.getId() == View.NO_ID) {
                        child.setId(View.generateViewId());
                    }
                    RadioButton button = (RadioButton) child;
                    button.setOnCheckedChangeListener(mChildListener);
                    // A button added already checked becomes the checked one and unchecks any
                    // earlier choice.
                    if (button.isChecked()) {
                        setCheckedId(button.getId());
                    }
                }
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                // A removed button loses the group's callback, so toggling it later no longer
                // changes the group.
                if (child instanceof RadioButton) {
                    ((RadioButton) child).setOnCheckedChangeListener(null);
                }
            }
        });
    }

    /**
     * Checks the RadioButton with this id and unchecks the others.
     */
    public void check(int id) {
        // Checking the current id again does nothing. NO_ID always passes through, unchecking
        // every button and notifying the listener with NO_ID.
        if (id != View.NO_ID && id == mCheckedId) {
            return;
        }
        setCheckedId(id);
    }

    public int getCheckedRadioButtonId() {
        return mCheckedId;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    private void setCheckedId(int id) {
        mCheckedId = id;
        // Calling setChecked below fires mChildListener on each button whose state changes; this
        // flag makes those calls return at once.
        mProtectFromCheckedChange = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RadioButton) {
                ((RadioButton) child).setChecked(child.getId() == id);
            }
        }
        mProtectFromCheckedChange = false;
        // Runs after the loop, so the listener sees every button already in its new state.
        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChanged(this, id);
        }
    }
}
