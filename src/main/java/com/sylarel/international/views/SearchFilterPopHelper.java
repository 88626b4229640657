/*
 * Builds a search-filter popup that edits a caller-supplied SearchProductRequest in place: minimum
 * order, price range, category and source type. The constructor inflates the layout, finds the
 * views, registers listeners, then loads categories from the response and copies the request's
 * current values into the views. Category and source-type choices are written to the request as
 * soon as they are made. Text fields are parsed into the request on confirm and again on every
 * dismissal. Reset writes negative or default values back and redraws the views. The listener must
 * be set before confirm for it to be notified, and showPopWindow anchors the popup below a given
 * view.
 */
package com.sylarel.international.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sylarel.international.R;
import com.sylarel.international.adapter.FilterCategoryAdapter;
import com.sylarel.international.base.utils.StrUtils;
import com.sylarel.international.base.widgets.text.DecimalDigitsInputFilter;
import com.sylarel.international.model.bean.Category;
import com.sylarel.international.model.request.SearchProductRequest;
import com.sylarel.international.model.response.FilterConditionsResponse;

public class SearchFilterPopHelper {
    /**
     * Called by confirm() just before the popup is dismissed; while null, confirm only updates the
     * request and closes.
     */
    private OnSearchFilterListener onSearchFilterListener = null;

    public interface OnSearchFilterListener {
        void onSearch();
    }

    private Context mContext;
    private View mViewParent;
    private PopupWindow mPopupWindow;

    private EditText etMinOrder;
    private EditText etMinPrice;
    private EditText etMaxPrice;
    private TextView tvFilterCategory;
    private RecyclerView rvFilterCategory;
    private RadioGroup rgSourceType;
    private TextView tvReset;
    private TextView tvConfirm;

    private FilterCategoryAdapter categoryAdapter;

    /**
     * Supplies the category list; when null, the list stays empty and no category name is looked
     * up.
     */
    private FilterConditionsResponse response;
    /**
     * Edits go straight into this caller-owned object, so the caller sees every change without
     * reading a result back.
     */
    private SearchProductRequest request;

    /**
     * All views are built and filled here, so the request must already hold the values to show;
     * the response may be null.
     */
    public SearchFilterPopHelper(Context context, FilterConditionsResponse response, SearchProductRequest request) {
        mContext = context;
        this.response = response;
        this.request = request;
        initPopWindow();
    }

    private void initPopWindow() {
        View popView = LayoutInflater.from(mContext).inflate(R.layout.ywt_popup_search_filter, null);
        // The last argument makes the window focusable, which the text fields need in order to
        // take keyboard input.
        mPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setAnimationStyle(R.style.AnimationRightFade);
        // Views must exist before listeners are registered. Because doAction runs after
        // registration, the rgSourceType.check in setSearchFilter also fires the source-type
        // listener, which writes the same value back.
        initViews(popView);
        registerListeners();
        doAction();
    }

    private void initViews(View stateView) {
        etMinOrder = (EditText) stateView.findViewById(R.id.et_min_order);
        etMinPrice = (EditText) stateView.findViewById(R.id.et_min_price);
        etMaxPrice = (EditText) stateView.findViewById(R.id.et_max_price);
        tvFilterCategory = (TextView) stateView.findViewById(R.id.tv_filter_category);
        rvFilterCategory = (RecyclerView) stateView.findViewById(R.id.rv_filter_category);
        rgSourceType = (RadioGroup) stateView.findViewById(R.id.rg_source_type);
        tvReset = (TextView) stateView.findViewById(R.id.tv_reset);
        tvConfirm = (TextView) stateView.findViewById(R.id.tv_confirm);

        rvFilterCategory.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // The selection given here is replaced by setSearchFilter, which passes the request's
        // category id.
        categoryAdapter = new FilterCategoryAdapter(mContext, "");
        rvFilterCategory.setAdapter(categoryAdapter);

        etMinPrice.setFilters(new InputFilter[]{new DecimalDigitsInputFilter()});
        etMaxPrice.setFilters(new InputFilter[]{new DecimalDigitsInputFilter()});
    }

    private void registerListeners() {

        // When a price field loses focus, normalize a leading "." and keep min <= max
        View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // One listener serves both price fields, so whichever field loses focus, both are
                // normalized and ordered. For example, min ".5" and max "0.3" become "0.5" and
                // "0.3", and then swap to min "0.3" and max "0.5".
                if (!hasFocus) {
                    String minPrice = etMinPrice.getText().toString().trim();
                    String maxPrice = etMaxPrice.getText().toString().trim();
                    if (StrUtils.isNotEmpty(minPrice) && minPrice.startsWith(".")) {
                        minPrice = "0" + minPrice;
                        etMinPrice.setText(minPrice);
                    }
                    if (StrUtils.isNotEmpty(maxPrice) && maxPrice.startsWith(".")) {
                        maxPrice = "0" + maxPrice;
                        etMaxPrice.setText(maxPrice);
                    }
                    // The local strings already hold the normalized text, so they match what the
                    // fields now show.
                    compareAndReplace(minPrice, maxPrice);
                }
            }
        };
        etMinPrice.setOnFocusChangeListener(focusChangeListener);
        etMaxPrice.setOnFocusChangeListener(focusChangeListener);

        // Picking a category updates the label and the request at once, without waiting for
        // confirm.
        categoryAdapter.setOnItemSelectedListener(category -> {
            tvFilterCategory.setText(category.getName());
            request.setCatIdFilter(category.getId());
            clearFocus();
        });

        rgSourceType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                clearFocus();
                // Radio ids map to source codes 0, 1 and 2, the reverse of the mapping in
                // setSearchFilter; any other id leaves the request unchanged.
                switch (checkedId) {
                    case R.id.rb_all:
                        request.setProductSourceType(0);
                        break;
                    case R.id.rb_spot:
                        request.setProductSourceType(1);
                        break;
                    case R.id.rb_customized:
                        request.setProductSourceType(2);
                        break;
                }
            }
        });

        tvFilterCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label's selected state doubles as the expanded flag for the category list.
                if (tvFilterCategory.isSelected()) {
                    tvFilterCategory.setSelected(false);
                    rvFilterCategory.setVisibility(View.GONE);
                } else {
                    tvFilterCategory.setSelected(true);
                    rvFilterCategory.setVisibility(View.VISIBLE);
                }
                clearFocus();
            }
        });

        tvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing focus first fires the price focus listener, so prices are normalized
                // and ordered before they are reset or read.
                clearFocus();
                reset();
            }
        });

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearFocus();
                confirm();
            }
        });

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal, including the one at the end of confirm, so typed
                // values reach the request even without confirm. An empty field leaves the
                // request's earlier value as it was.
                String strMinOrder = etMinOrder.getText().toString().trim();
                String strMinPrice = etMinPrice.getText().toString().trim();
                String strMaxPrice = etMaxPrice.getText().toString().trim();
                if (StrUtils.isNotEmpty(strMinOrder)) {
                    request.setMinOrder(Integer.parseInt(strMinOrder));
                }
                if (StrUtils.isNotEmpty(strMinPrice)) {
                    request.setPriceMin(Double.parseDouble(strMinPrice));
                }
                if (StrUtils.isNotEmpty(strMaxPrice)) {
                    request.setPriceMax(Double.parseDouble(strMaxPrice));
                }
            }
        });
    }

    private void doAction() {
        // With a null response, no categories are loaded.
        if (response != null) {
            categoryAdapter.replaceAll(response.getCates());
        }
        setSearchFilter();
    }

    private void reset() {
        // Negative values mean unset; setSearchFilter turns them back into empty fields.
        request.setMinOrder(-1);
        request.setPriceMin(-1.0);
        request.setPriceMax(-1.0);
        request.setCatIdFilter("");
        request.setProductSourceType(0);
        // The label is restored here because setSearchFilter only changes it when a category id
        // matches.
        tvFilterCategory.setText(R.string.category);
        // Redraws from the request: the negative numbers give empty fields, and type 0 checks
        // rb_all.
        setSearchFilter();
    }

    /**
     * Non-empty fields overwrite the request; then the listener is notified while the popup is
     * still showing, and dismiss triggers onDismiss, which parses the same fields again.
     */
    private void confirm() {
        String strMinOrder = etMinOrder.getText().toString().trim();
        String strMinPrice = etMinPrice.getText().toString().trim();
        String strMaxPrice = etMaxPrice.getText().toString().trim();
        if (StrUtils.isNotEmpty(strMinOrder)) {
            request.setMinOrder(Integer.parseInt(strMinOrder));
        }
        if (StrUtils.isNotEmpty(strMinPrice)) {
            request.setPriceMin(Double.parseDouble(strMinPrice));
        }
        if (StrUtils.isNotEmpty(strMaxPrice)) {
            request.setPriceMax(Double.parseDouble(strMaxPrice));
        }
        if (onSearchFilterListener != null) {
            onSearchFilterListener.onSearch();
        }
        mPopupWindow.dismiss();
    }

    // Swaps the two price fields if the minimum is greater than the maximum
    private void compareAndReplace(String minPrice, String maxPrice) {
        if (StrUtils.isNotEmpty(minPrice) && StrUtils.isNotEmpty(maxPrice)) {
            // The comparison is numeric, not textual. For example, "9" and "10" are not swapped,
            // because 9 < 10.
            if (Double.parseDouble(minPrice) > Double.parseDouble(maxPrice)) {
                etMinPrice.setText(maxPrice);
                etMaxPrice.setText(minPrice);
            }
        }
    }

    /**
     * Each call fires the focus listener of any price field that held focus, normalizing the
     * prices as a side effect.
     */
    private void clearFocus() {
        etMinOrder.clearFocus();
        etMinPrice.clearFocus();
        etMaxPrice.clearFocus();
    }

    // Fills the views from the current request values
    private void setSearchFilter() {
        // A negative request value shows as an empty field. A min order of 5 shows "5", and a
        // price of 12.0 shows "12.0" through String.valueOf.
        if (request.getMinOrder() >= 0) {
            etMinOrder.setText(String.valueOf(request.getMinOrder()));
        } else {
            etMinOrder.setText("");
        }
        if (request.getPriceMin() >= 0.0) {
            etMinPrice.setText(String.valueOf(request.getPriceMin()));
        } else {
            etMinPrice.setText("");
        }
        if (request.getPriceMax() >= 0.0) {
            etMaxPrice.setText(String.valueOf(request.getPriceMax()));
        } else {
            etMaxPrice.setText("");
        }
        if (request.getCatIdFilter() != null) {
            categoryAdapter.setSelectId(request.getCatIdFilter());
            if (response != null) {
                // Linear search by id in which the first match sets the label; if nothing matches,
                // the label keeps its current text.
                for (Category category : response.getCates()) {
                    if (request.getCatIdFilter() != null && request.getCatIdFilter().equals(category.getId())) {
                        tvFilterCategory.setText(category.getName());
                        break;
                    }
                }
            }
        }
        // Any value other than 1 or 2, including the 0 written by reset, checks rb_all.
        switch (request.getProductSourceType()) {
            case 1:
                rgSourceType.check(R.id.rb_spot);
                break;
            case 2:
                rgSourceType.check(R.id.rb_customized);
                break;
            default:
                rgSourceType.check(R.id.rb_all);
                break;
        }
    }

    public void setOnSearchFilterListener(OnSearchFilterListener onSearchFilterListener) {
        this.onSearchFilterListener = onSearchFilterListener;
    }

    /**
     * The popup is shown directly below the anchor, aligned to its end edge, with no offset.
     */
    public void showPopWindow(View parent) {
        mViewParent = parent;
        mPopupWindow.showAsDropDown(mViewParent, 0, 0, Gravity.BOTTOM | Gravity.END);
    }
}
