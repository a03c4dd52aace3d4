package com.cydevex.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.draritro.tools.bitmap.BitmapCacheManager;

import com.cydevex.sdk.callback.ResultCallback;
import com.cydevex.sdk.entity.HotSpotBean;
import com.cydevex.sdk.entity.HotSpotChildBean;
import com.veldeza.game.common.sdk.util.ResourceHelper;

import java.util.List;

/**
 * The hotspot list: an entry without children is one row (image, title, description); an entry
 * with children is a header row followed by one row per child. A tap hands the entry's or the
 * child's url to clickListener.
 */
public class HotSpotAdapter extends BaseAdapter {

    private static final int TYPE_SINGLE = 0;
    private static final int TYPE_MANY = 1;

    private Context context;
    private List<HotSpotBean> list;
    private ResultCallback clickListener;

    public HotSpotAdapter(Context context, List<HotSpotBean> list, ResultCallback clickListener) {
        this.context = context;
        this.list = list;
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public HotSpotBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two type values, 0 and 1. The framework only recycles a row into a slot
        // of the same type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // A null and an empty child list both count as TYPE_SINGLE, so the loop below only runs
        // over a non-empty list.
        List<HotSpotChildBean> children = getItem(position).getHotSpotChildBeanList();
        return children == null || children.isEmpty() ? TYPE_SINGLE : TYPE_MANY;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final HotSpotBean bean = getItem(position);
        LayoutInflater inflater = LayoutInflater.from(context);
        if (getItemViewType(position) == TYPE_SINGLE) {
            if (convertView == null) {
                // A recycled convertView here is always a single row, because rows are recycled
                // per view type.
                convertView = inflater.inflate(id("layout", "console_game_hotspot_single_item"), parent, false);
            }
            ((TextView) convertView.findViewById(id("id", "tv_hotspot_single_item_title"))).setText(bean.getTitle());
            ((TextView) convertView.findViewById(id("id", "tv_hotspot_single_item_content"))).setText(bean.getDesc());
            loadImage((ImageView) convertView.findViewById(id("id", "iv_hotspot_single_item_img")), bean.getImage());
            // The listener is set again on every bind, so a recycled row never opens the earlier
            // entry's url.
            bindClick(convertView.findViewById(id("id", "ll_console_game_hotspot_single_item")), bean.getUrl());
            return convertView;
        }
        // A recycled many row is this LinearLayout, with the header as child 0 and the earlier
        // entry's child rows after it.
        LinearLayout layout = (LinearLayout) (convertView != null ? convertView
                : inflater.inflate(id("layout", "console_game_hotspot_many_item"), parent, false));
        // removeViews keeps only index 0, so the header must stay the first child of the layout.
        // Example: header plus 3 rows gives a count of 4, and 3 views are removed from index 1.
        View header = layout.findViewById(id("id", "rl_console_game_hotspot_many_item"));
        // the header stays, the child rows of an earlier entry go
        layout.removeViews(1, layout.getChildCount() - 1);
        ((TextView) header.findViewById(id("id", "tv_hotspot_many_item_title"))).setText(bean.getTitle());
        loadImage((ImageView) header.findViewById(id("id", "iv_hotspot_many_item_img")), bean.getImage());
        bindClick(header, bean.getUrl());
        // Not null here, because getItemViewType returned TYPE_MANY only for a non-empty list.
        for (HotSpotChildBean child : bean.getHotSpotChildBeanList()) {
            // The layout is passed as parent so the row gets LinearLayout params. attach is false
            // because addView adds it below.
            View row = inflater.inflate(id("layout", "console_game_hotspot_many_children_item"), layout, false);
            ((TextView) row.findViewById(id("id", "tv_hotspot_many_children_item_title"))).setText(child.getTitle());
            loadImage((ImageView) row.findViewById(id("id", "iv_hotspot_many_children_item_img")), child.getImage());
            bindClick(row.findViewById(id("id", "ll_console_game_hotspot_many_children_item")), child.getUrl());
            layout.addView(row);
        }
        return layout;
    }

    private void bindClick(View view, final String url) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no clickListener a tap does nothing. The url, null included, is passed on
                // unchanged.
                if (clickListener != null) {
                    clickListener.onResult(url);
                }
            }
        });
    }

    private void loadImage(ImageView imageView, String url) {
        new BitmapCacheManager(context).loadImage(imageView, url);
    }

    /**
     * Resources are looked up by type and name on every call, so layout and id names must exist in
     * the host's resources.
     */
    private int id(String type, String name) {
        return ResourceHelper.getResId(context, type, name);
    }
}
