/*
 * Shows filter categories as item_label rows: the constructor hands that layout to the
 * QuickAdapter base, and convert writes each category's name into the view with the platform id
 * text1.
 */
package com.sylarel.international.adapter;

import android.content.Context;

import com.sylarel.international.R;
import com.sylarel.international.base.adapter.BaseAdapterHelper;
import com.sylarel.international.base.adapter.QuickAdapter;
import com.sylarel.international.model.response.FilterConditionsResponse;

//业务通用 产品筛选项-风格: item_label
public class CatesAdapter extends QuickAdapter<FilterConditionsResponse.Cates> {

    public CatesAdapter(Context context) {
        super(context, R.layout.item_label);
    }

    @Override
    protected void convert(BaseAdapterHelper helper, FilterConditionsResponse.Cates item) {
        helper.setText(android.R.id.text1, item.getName());
    }
}
