package com.sylarel.international.base.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Page indicator of a picture pager, as "current/total" (current counts from 1).
 */
public class ImageIndicator extends AppCompatTextView {
    private int mTotal;
    private int mCurrent = 1;

    public ImageIndicator(Context context) {
        super(context);
    }

    public ImageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTotalIndex(int total) {
        mTotal = total;
        update();
    }

    /**
     * @param current the shown page, counting from 1
     */
    public void setCurrentIndex(int current) {
        mCurrent = current;
        update();
    }

    private void update() {
        setText(mTotal > 0 ? mCurrent + "/" + mTotal : "");
    }
}
