package com.cydevex.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over the caller's own list: every row is the layout layoutResId, filled by
 * convert. Changes to the list show after notifyDataSetChanged.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context context;
    protected int layoutResId;
    protected List<T> data;

    public BaseListAdapter(Context context, int layoutResId, List<T> data) {
        this.context = context;
        this.layoutResId = layoutResId;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        // Valid only for 0 <= position < getCount(). With a null list getCount() is 0, so the list
        // never asks for an item.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutResId, parent, false);
            holder = new ViewHolder(convertView);
        } else {
            // A recycled row was inflated above, and the ViewHolder constructor stored itself as
            // that row's tag.
            holder = (ViewHolder) convertView.getTag();
        }
        // Runs for new and recycled rows alike, so convert must set every view it uses, or a
        // reused row keeps the earlier item's values.
        convert(holder, getItem(position), position);
        return convertView;
    }

    protected abstract void convert(ViewHolder holder, T item, int position);
}
