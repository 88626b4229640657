// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemQuickAdapter), which no served package provides.
package com.netease.nim.uikit.common.ui.recyclerview.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.ViewGroup;

import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nim.uikit.common.ui.recyclerview.holder.RecyclerViewHolder;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter with several row types. Each type has a layout and a RecyclerViewHolder class
 * (addItemType); a holder object is made per item key (getItemKey) and fills the row in convert.
 */
public abstract class BaseMultiItemQuickAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    private final SparseIntArray mLayouts = new SparseIntArray();
    private final SparseArray<Class<? extends RecyclerViewHolder>> mHolderClasses = new SparseArray<>();
    private final Map<String, RecyclerViewHolder> mHolders = new HashMap<>();

    public BaseMultiItemQuickAdapter(RecyclerView recyclerView, List<T> data) {
        super(recyclerView, data);
    }

    protected void addItemType(int type, int layoutResId, Class<? extends RecyclerViewHolder> holderClass) {
        mLayouts.put(type, layoutResId);
        mHolderClasses.put(type, holderClass);
    }

    protected abstract int getViewType(T item);

    protected abstract String getItemKey(T item);

    @Override
    public int getItemViewType(int position) {
        return getViewType(mData.get(position));
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, mLayouts.get(viewType));
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(K holder, int position) {
        T item = mData.get(position);
        int type = getViewType(item);
        String key = type + "_" + getItemKey(item);
        RecyclerViewHolder rowHolder = mHolders.get(key);
        if (rowHolder == null) {
            rowHolder = newHolder(mHolderClasses.get(type));
            mHolders.put(key, rowHolder);
        }
        rowHolder.convert(holder, item, position, false);
    }

    private RecyclerViewHolder newHolder(Class<? extends RecyclerViewHolder> clazz) {
        for (Constructor<?> constructor : clazz.getDeclaredConstructors()) {
            Class<?>[] params = constructor.getParameterTypes();
            if (params.length == 1 && params[0].isInstance(this)) {
                try {
                    constructor.setAccessible(true);
                    return (RecyclerViewHolder) constructor.newInstance(this);
                } catch (Exception e) {
                    throw new IllegalStateException("Cannot create " + clazz.getName(), e);
                }
            }
        }
        throw new IllegalStateException(clazz.getName() + " needs a constructor taking the adapter");
    }
}
