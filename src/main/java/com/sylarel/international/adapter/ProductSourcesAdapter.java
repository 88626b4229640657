/*
 * Adapter for the product source type options of the search filter, showing only each option's
 * name.
 */
package com.sylarel.international.adapter;

import android.content.Context;

import com.sylarel.international.R;
import com.sylarel.international.base.adapter.BaseAdapterHelper;
import com.sylarel.international.base.adapter.QuickAdapter;
import com.sylarel.international.model.response.FilterConditionsResponse;

//搜索筛选项-货源类型: item_label
public class ProductSourcesAdapter extends QuickAdapter<FilterConditionsResponse.ProductSources> {

    public ProductSourcesAdapter(Context context) {
        super(context, R.layout.item_label);
    }

    @Override
    protected void convert(BaseAdapterHelper helper, FilterConditionsResponse.ProductSources item) {
        // Written into the framework id android.R.id.text1, which item_label must contain.
        helper.setText(android.R.id.text1, item.getName());
    }
}
