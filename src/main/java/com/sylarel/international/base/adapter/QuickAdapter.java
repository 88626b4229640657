/*
 * Adapter for ListView-style widgets built on one row layout and a data list. getView gets a
 * recycled or new row from BaseAdapterHelper and hands it, with the item, to the subclass's
 * convert, so subclasses only fill rows.
 */
package com.sylarel.international.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter (ListView, tag layouts) over a list of items with one row layout.
 */
public abstract class QuickAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mData = new ArrayList<>();
    private final int mLayoutResId;

    public QuickAdapter(Context context, int layoutResId) {
        mContext = context;
        mLayoutResId = layoutResId;
    }

    protected abstract void convert(BaseAdapterHelper helper, T item);

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseAdapterHelper helper = BaseAdapterHelper.get(mContext, convertView, parent, mLayoutResId, position);
        convert(helper, getItem(position));
        return helper.getConvertView();
    }

    public void replaceAll(List<T> data) {
        // The list is copied before clearing, because if the caller passes this adapter's own
        // list, clearing first would empty the source too. A null list just empties the adapter.
        List<T> items = data == null ? new ArrayList<T>() : new ArrayList<>(data);
        mData.clear();
        mData.addAll(items);
        notifyDataSetChanged();
    }
}
