/*
 * Adapter for the location options of the search filter, showing only each option's name.
 */
package com.sylarel.international.adapter;

import android.content.Context;

import com.sylarel.international.R;
import com.sylarel.international.base.adapter.BaseAdapterHelper;
import com.sylarel.international.base.adapter.QuickAdapter;
import com.sylarel.international.model.response.FilterConditionsResponse;

//搜索筛选项-所在地: item_label
public class LocationsAdapter extends QuickAdapter<FilterConditionsResponse.Locations> {

    public LocationsAdapter(Context context) {
        super(context, R.layout.item_label);
    }

    @Override
    protected void convert(BaseAdapterHelper helper, FilterConditionsResponse.Locations item) {
        // android.R.id.text1 is the framework's id, so item_label must hold a text view with that
        // id.
        helper.setText(android.R.id.text1, item.getName());
    }
}
