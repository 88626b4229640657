/*
 * Lists categories for the search filter panel and tracks one selected category by id. The
 * selection is kept as mSelectId rather than as a position, so it survives replaceAll and can be
 * set from outside through setSelectId. Each bind compares the row's id with it to choose the
 * colour. A tap stores the tapped id, rebinds every row, then reports the category.
 */
package com.sylarel.international.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylarel.international.R;
import com.sylarel.international.model.bean.Category;

import java.util.ArrayList;
import java.util.List;

/**
 * Category list of the search filter panel (SearchFilterPopHelper): one row per category, the
 * selected one in orange; a tap selects the row and reports its category.
 */
public class FilterCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private final List<Category> mData = new ArrayList<>();
    /**
     * Null means no row is selected, because a row counts as selected only when its own non-null
     * id equals this value.
     */
    private String mSelectId;
    private OnItemSelectedListener mOnItemSelectedListener;

    public FilterCategoryAdapter(Context context, String selectId) {
        mContext = context;
        mSelectId = selectId;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    public void replaceAll(List<? extends Category> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Changes the highlight without calling the listener, unlike a tap.
     */
    public void setSelectId(String selectId) {
        mSelectId = selectId;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView textView = new TextView(mContext);
        // 10dp converted to pixels for the screen, truncated by the cast; for example, 20 px at
        // density 2.0.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, mContext.getResources().getDisplayMetrics());
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(textView) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        final Category category = mData.get(position);
        TextView textView = (TextView) holder.itemView;
        textView.setText(category.getName());
        boolean selected = category.getId() != null && category.getId().equals(mSelectId);
        textView.setSelected(selected);
        textView.setTextColor(mContext.getResources().getColor(selected ? R.color.color_FF6B00 : R.color.color_333333));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row that is already selected still reports it again.
                mSelectId = category.getId();
                // A full refresh is needed because the previously selected row, whose position is
                // not tracked, must lose its colour.
                notifyDataSetChanged();
                if (mOnItemSelectedListener != null) {
                    mOnItemSelectedListener.onItemSelected(category);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public interface OnItemSelectedListener {
        void onItemSelected(Category category);
    }
}
