package com.cydevex.sdk.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one list row, looked up once and kept as the row's tag.
 */
public class ViewHolder {

    private final View convertView;
    private final SparseArray<View> views = new SparseArray<View>();

    public ViewHolder(View convertView) {
        this.convertView = convertView;
        // Storing itself as the tag is what lets BaseListAdapter get the holder back from a
        // recycled row.
        convertView.setTag(this);
    }

    public View getConvertView() {
        return convertView;
    }

    public View getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            // A null from findViewById is stored too, but get then returns null again, so the
            // lookup is repeated.
            views.put(viewId, view);
        }
        return view;
    }

    public ViewHolder setText(int viewId, String text) {
        ((TextView) getView(viewId)).setText(text);
        // Returns this so that calls can be chained.
        return this;
    }

    public ViewHolder setImageResource(int viewId, int drawableResId) {
        ((ImageView) getView(viewId)).setImageResource(drawableResId);
        return this;
    }
}
