package com.sylarel.international.component;

import android.content.Context;
import android.util.AttributeSet;

import com.sylarel.international.model.response.belt.FactoryDetailInfo;

/**
 * "Cooperation mode" tab of the factory detail: one row per way of working with buyers.
 */
public class FactoryCooperationComponent extends FactoryInfoComponent {

    public FactoryCooperationComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setContent(FactoryDetailInfo info) {
        removeAllViews();
        if (info.getCooperationModes() != null) {
            for (String mode : info.getCooperationModes()) {
                addRow(null, "• " + mode);
            }
        }
        addEmptyRowIfNone();
    }
}
