package com.sylarel.international.component;

import android.content.Context;
import android.util.AttributeSet;

import com.sylarel.international.model.response.belt.FactoryDetailInfo;

/**
 * "Overview" tab of the factory detail: introduction, years in business, plant area, staff and
 * main categories.
 */
public class FactoryOverviewComponent extends FactoryInfoComponent {

    public FactoryOverviewComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setContent(FactoryDetailInfo info) {
        removeAllViews();
        addRow(null, info.getFactoryIntro());
        addRow("Years in business", info.getMgrPeriod());
        addRow("Plant area", info.getFactoryArea());
        addRow("Staff", info.getStaffNum());
        addRow("Main products", info.getSysCates());
        addEmptyRowIfNone();
    }
}
