/*
 * List adapter for the trade-type search filter: each string item becomes the text of the
 * item_label row.
 */
package com.sylarel.international.adapter;

import android.content.Context;

import com.sylarel.international.R;
import com.sylarel.international.base.adapter.BaseAdapterHelper;
import com.sylarel.international.base.adapter.QuickAdapter;

//搜索筛选项-内贸/外贸: item_label
public class TradeTypeAdapter extends QuickAdapter<String> {

    public TradeTypeAdapter(Context context) {
        super(context, R.layout.item_label);
    }

    @Override
    protected void convert(BaseAdapterHelper helper, String item) {
        // The row layout must contain a TextView with the platform id text1.
        helper.setText(android.R.id.text1, item);
    }
}
