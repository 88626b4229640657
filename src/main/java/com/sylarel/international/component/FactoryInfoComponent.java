package com.sylarel.international.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarel.international.model.response.belt.FactoryDetailInfo;

/**
 * Base of the factory detail tabs: a vertical list of text rows built from the factory's data;
 * each tab picks its rows in {@link #setContent}.
 */
abstract class FactoryInfoComponent extends LinearLayout {

    FactoryInfoComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int padding = dp(12);
        setPadding(padding, padding / 2, padding, padding / 2);
    }

    public abstract void setContent(FactoryDetailInfo info);

    /** Adds a row; a label is shown before the value when given. Empty values are skipped. */
    protected void addRow(String label, String value) {
        if (value == null || value.trim().isEmpty()) {
            return;
        }
        TextView row = new TextView(getContext());
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        row.setTextColor(Color.parseColor("#333333"));
        row.setPadding(0, dp(4), 0, dp(4));
        row.setText(label == null ? value : label + ": " + value);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Shown when the tab has nothing to show. */
    protected void addEmptyRowIfNone() {
        if (getChildCount() == 0) {
            addRow(null, "No information yet");
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
