/*
 * Shows one category group as a header with its child categories laid out as tappable tags.
 * Tapping a tag opens PurchaserSearchResultActivity for that child. The shorter constructors
 * delegate to the four-argument one, which inflates view_category_second, fills the header and
 * tags from the given group and sets the click handler. The group is read immediately, so it must
 * be non-null when the view is built.
 */
package com.sylarel.international.base.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sylarel.international.R;
import com.sylarel.international.activity.PurchaserSearchResultActivity;
import com.sylarel.international.base.adapter.BaseAdapterHelper;
import com.sylarel.international.base.adapter.QuickAdapter;
import com.sylarel.international.model.response.CategoryGroup;

public class CategoryGroupLayout extends FrameLayout{
    private TextView mSecondCategoryTv;
    private PurchaserFlowTagLayout mFtlCategoryThird;
    private CategoryGroup mCategoryGroup;
    private QuickAdapter<CategoryGroup> mAdapter;

    public CategoryGroupLayout(Context context, CategoryGroup categoryGroup) {
        this(context, null, categoryGroup);
    }

    public CategoryGroupLayout(Context context, AttributeSet attrs, CategoryGroup categoryGroup) {
        this(context, attrs, 0,categoryGroup);
    }

    public CategoryGroupLayout(Context context, AttributeSet attrs, int defStyleAttr, CategoryGroup categoryGroup) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_category_second, this);
        mCategoryGroup = categoryGroup;
        mSecondCategoryTv = (TextView) findViewById(R.id.tv_category_second);
        mFtlCategoryThird = (PurchaserFlowTagLayout) findViewById(R.id.ftl_category_third);
        mFtlCategoryThird.setTagCheckedMode(0);
        mAdapter = new QuickAdapter<CategoryGroup>(getContext(), R.layout.item_category_child) {
            @Override
            protected void convert(BaseAdapterHelper helper, CategoryGroup item) {
                // Each tag shows only the child's name.
                helper.setText(R.id.category_child_text, item.getName());
            }
        };
        mSecondCategoryTv.setText(mCategoryGroup.getName());
        mFtlCategoryThird.setAdapter(mAdapter);
        // The adapter is filled in getChildren order, so a tag's position is also its index in the
        // adapter, which the click handler relies on.
        mAdapter.replaceAll(mCategoryGroup.getChildren());

        mFtlCategoryThird.setOnItemClickListener(new PurchaserFlowTagLayout.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Resolves the tapped position back to its child and sends that child's name and
                // id to the search screen.
                CategoryGroup item = mAdapter.getItem(position);
                PurchaserSearchResultActivity.start(getContext(), item.getName(), 1, item.getId());
            }
        });
    }
}
