/*
 * Fills the qualification tab from FactoryDetailInfo. setContent clears the earlier rows, adds one
 * bulleted row per qualification, then adds the placeholder row when nothing was added.
 */
package com.sylarel.international.component;

import android.content.Context;
import android.util.AttributeSet;

import com.sylarel.international.model.response.belt.FactoryDetailInfo;

/**
 * "Qualification" tab of the factory detail: one row per certificate the factory holds.
 */
public class FactoryQualificationComponent extends FactoryInfoComponent {

    public FactoryQualificationComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setContent(FactoryDetailInfo info) {
        removeAllViews();
        if (info.getQualifications() != null) {
            for (String qualification : info.getQualifications()) {
                addRow(null, "• " + qualification);
            }
        }
        // Because of the bullet prefix, every listed entry makes a row, so the placeholder appears
        // only for a null or empty list.
        addEmptyRowIfNone();
    }
}
