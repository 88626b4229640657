// Stand-in for Android-PickerView (com.bigkoo.pickerview.view.OptionsPickerView), which no served package provides.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.contrarywind.view.WheelView;

import java.util.List;

/**
 * A single-wheel option picker shown at the bottom of the decor view over a dimmed backdrop.
 * The caller's layout (setLayoutRes) is placed above the wheel; if that layout already holds a
 * {@link WheelView} with id "options1", that wheel is used instead of adding one (wheels
 * "options2"/"options3" of the layout are hidden: only one option list is supported).
 */
public class OptionsPickerView<T> {

    private final OptionsPickerBuilder mBuilder;
    private final FrameLayout mRoot;
    private final WheelView mWheel;
    private ViewGroup mDecorView;
    private List<T> mItems;

    public OptionsPickerView(OptionsPickerBuilder builder) {
        mBuilder = builder;
        mRoot = new FrameLayout(builder.context);
        mRoot.setBackgroundColor(0x60000000);
        mRoot.setClickable(true);
        mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBuilder.outSideCancelable) {
                    dismiss();
                }
            }
        });

        LinearLayout content = new LinearLayout(builder.context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        content.setClickable(true);
        WheelView wheel = null;
        if (builder.layoutRes != 0) {
            View custom = LayoutInflater.from(builder.context).inflate(builder.layoutRes, content, false);
            content.addView(custom);
            int id = builder.context.getResources().getIdentifier("options1", "id", builder.context.getPackageName());
            View found = id != 0 ? custom.findViewById(id) : null;
            if (found instanceof WheelView) {
                wheel = (WheelView) found;
            }
            // Only the first wheel gets options here; the layout's other wheels are hidden.
            for (String other : new String[]{"options2", "options3"}) {
                int otherId = builder.context.getResources().getIdentifier(other, "id", builder.context.getPackageName());
                View otherWheel = otherId != 0 ? custom.findViewById(otherId) : null;
                if (otherWheel != null) {
                    otherWheel.setVisibility(View.GONE);
                }
            }
            if (builder.customListener != null) {
                builder.customListener.customLayout(custom);
            }
        }
        if (wheel == null) {
            wheel = new WheelView(builder.context);
            content.addView(wheel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mWheel = wheel;
        mRoot.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /** The options of the first wheel. */
    public void setPicker(List<T> options1Items) {
        mItems = options1Items;
        mWheel.setItems(options1Items);
    }

    public void setSelectOptions(int option1) {
        mWheel.setCurrentItem(option1);
    }

    public WheelView getWheelView() {
        return mWheel;
    }

    public void show() {
        if (isShowing()) {
            return;
        }
        mDecorView = mBuilder.decorView;
        if (mDecorView == null && mBuilder.context instanceof Activity) {
            mDecorView = (ViewGroup) ((Activity) mBuilder.context).findViewById(android.R.id.content);
        }
        if (mDecorView != null) {
            mDecorView.addView(mRoot, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public boolean isShowing() {
        return mRoot.getParent() != null;
    }

    public void dismiss() {
        if (mRoot.getParent() instanceof ViewGroup) {
            ((ViewGroup) mRoot.getParent()).removeView(mRoot);
        }
    }

    /** Hands the current wheel position to the select listener. */
    public void returnData() {
        if (mBuilder.optionsSelectListener != null && mItems != null && !mItems.isEmpty()) {
            mBuilder.optionsSelectListener.onOptionsSelect(mWheel.getCurrentItem(), 0, 0, mRoot);
        }
    }
}
