/*
 * get either inflates a new row and stores the helper as the row's tag, or recovers the helper
 * from a recycled row's tag; both paths update its position. Child views are looked up once and
 * cached by id, so later binds of the same row skip findViewById.
 */
package com.sylarel.international.base.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Row helper of {@link QuickAdapter}: holds the row view (kept as its tag) and sets its children.
 */
public class BaseAdapterHelper {
    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;
    int position;

    private BaseAdapterHelper(Context context, ViewGroup parent, int layoutId) {
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag links the row back to this helper, so a recycled convertView brings its cached
        // children with it.
        mConvertView.setTag(this);
    }

    /**
     * Reuses the helper of convertView, or inflates a new row.
     */
    static BaseAdapterHelper get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        // A non-null convertView must have been made here, since its tag is cast to this class.
        BaseAdapterHelper helper = convertView == null
                ? new BaseAdapterHelper(context, parent, layoutId) : (BaseAdapterHelper) convertView.getTag();
        helper.position = position;
        return helper;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = mViews.get(viewId);
        // An id not found in the row is searched again on every call, because the stored null
        // reads back as null.
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (V) view;
    }

    /**
     * Returns this so calls can be chained; the id must belong to a TextView.
     */
    public BaseAdapterHelper setText(int viewId, String value) {
        TextView textView = getView(viewId);
        textView.setText(value);
        return this;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public int getPosition() {
        return position;
    }
}
