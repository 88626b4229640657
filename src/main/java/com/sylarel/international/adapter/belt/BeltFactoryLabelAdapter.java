/*
 * One selected index, mSelected, drives the highlight. replaceAll resets it to 0, and convert
 * paints each label from it. A click moves the index, rebinds every row through
 * notifyDataSetChanged and then passes the tapped category's id to the optional listener.
 */
package com.sylarel.international.adapter.belt;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.sylarel.international.R;
import com.sylarel.international.base.adapter.BaseViewHolder;
import com.sylarel.international.base.adapter.QuickRecyclerAdapter;
import com.sylarel.international.base.utils.StrUtils;
import com.sylarel.international.model.response.belt.ProductCategory;

import java.util.List;

/**
 * The factory's product categories as a row of labels, the chosen one highlighted (the first
 * after each refresh). Tapping another label chooses it and reports its category id.
 */
public class BeltFactoryLabelAdapter extends QuickRecyclerAdapter<ProductCategory> {
    /**
     * Index of the highlighted label; 0 points at the first row, and nothing is highlighted while
     * the list is empty.
     */
    private int mSelected = 0;
    private OnCategoryListener mOnCategoryListener;

    public interface OnCategoryListener {
        void onCategory(long cateId);
    }

    public BeltFactoryLabelAdapter(Context context) {
        super(context, R.layout.item_belt_factory_label);
    }

    public void setOnCategoryListener(OnCategoryListener listener) {
        mOnCategoryListener = listener;
    }

    @Override
    public void replaceAll(List<ProductCategory> data) {
        // Reset before the superclass stores the new list, so rows drawn for it highlight the
        // first label and not an index left from the old list.
        mSelected = 0;
        super.replaceAll(data);
    }

    @Override
    protected void convert(BaseViewHolder holder, final ProductCategory item, final int position) {
        TextView label = holder.getView(R.id.tv_belt_label);
        label.setText(StrUtils.noNullString(item.getCateName()));
        // Both the selected state and explicit colours are set: white text on orange for the
        // chosen label, dark grey text on light grey for the rest.
        boolean selected = position == mSelected;
        label.setSelected(selected);
        label.setTextColor(selected ? Color.WHITE : Color.parseColor("#333333"));
        label.setBackgroundColor(selected ? Color.parseColor("#F0560F") : Color.parseColor("#F2F2F2"));
        label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the label already chosen does nothing, so the listener never hears the
                // same category twice in a row from repeated taps.
                if (position == mSelected) {
                    return;
                }
                mSelected = position;
                // Every row is rebound so the old label loses its highlight and the new one gains
                // it; the listener is told only after that.
                notifyDataSetChanged();
                if (mOnCategoryListener != null) {
                    mOnCategoryListener.onCategory(item.getCateId());
                }
            }
        });
    }
}
