/*
 * Shows the gift packages fetched from the server in a list, switching between three panels: the
 * list, a no-data panel and a network-error panel. onCreate creates giftList, onCreateView binds
 * the views and an adapter over that list and then calls loadGifts. loadGifts sends a request only
 * while the list is empty and otherwise redisplays what it already holds. A parsed response fills
 * the list; an empty result or a parse failure shows the no-data panel, and a request error shows
 * the network-error panel. Tapping a row opens the detail activity with that row's bean.
 */
package com.cydevex.sdk.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.draritro.tools.LogUtils;

import com.cydevex.sdk.activity.GiftDeatailsActivity;
import com.cydevex.sdk.adapter.BaseListAdapter;
import com.cydevex.sdk.adapter.ViewHolder;
import com.cydevex.sdk.callback.PairResultCallback;
import com.cydevex.sdk.entity.GiftBean;
import com.cydevex.sdk.request.GiftRequest;
import com.cydevex.sdk.resource.RequestThrottle;
import com.veldeza.game.common.sdk.util.ResourceHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 礼包
 */

public class GiftFragment extends Fragment {

    private ListView listView;
    /**
     * Created in onCreate and changed in place; loadGifts reads an empty list as not loaded yet.
     */
    private List<GiftBean> giftList;
    private BaseListAdapter<GiftBean> giftAdapter;
    /**
     * After each load outcome, loadGifts makes exactly one of these three panels visible and hides
     * the other two.
     */
    private LinearLayout noDataLayout, netErrorLayout,giftLayout;
    private Button reloadButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        giftList = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Layout and view IDs are looked up by name at runtime through ResourceHelper instead of
        // compile-time R constants.
        View view = inflater.inflate(ResourceHelper.getResId(getActivity(), "layout", "console_game_gift"), null);
        giftLayout = (LinearLayout) view.findViewById(ResourceHelper.getResId(getActivity(), "id", "ll_gift"));
        noDataLayout = (LinearLayout) view.findViewById(ResourceHelper.getResId(getActivity(), "id", "ll_no_data"));
        netErrorLayout = (LinearLayout) view.findViewById(ResourceHelper.getResId(getActivity(), "id", "ll_net_error"));
        listView = (ListView) view.findViewById(ResourceHelper.getResId(getActivity(), "id", "listview"));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // When RequestThrottle says the interval has not elapsed, the tap is dropped and
                // no detail activity starts.
                if (! RequestThrottle.isIntervalElapsed()){
                    return;
                }
                // The click position is used directly as an index into giftList.
                GiftBean giftBean = giftList.get(i);
                Intent intent = new Intent(getActivity(), GiftDeatailsActivity.class);
                // Passing the bean as an Intent extra requires GiftBean to be Serializable or
                // Parcelable.
                intent.putExtra("giftBean", giftBean);
                startActivity(intent);
            }
        });
        reloadButton = (Button) view.findViewById(ResourceHelper.getResId(getActivity(), "id", "btn_reload"));
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list is still empty after a failed load, so this call sends a fresh request.
                loadGifts();
            }
        });
        giftAdapter = new BaseListAdapter<GiftBean>(getActivity(),
                ResourceHelper.getResId(getActivity(), "layout", "console_game_gift_item"),
                giftList) {
            @Override
            protected void convert(ViewHolder viewHolder, GiftBean giftBean, int pos) {
                StringBuffer strBuffer = new StringBuffer();
                // Builds the remaining-count label, for example a left count of 5 becomes "剩余5个".
                strBuffer.append("剩余").append(giftBean.getLeftCount()).append("个");
                viewHolder.setText(ResourceHelper.getResId(getActivity(), "id", "tv_gift_name"), giftBean.getName());
                // Content arrives as HTML; fromHtml drops the markup and trim removes the leading
                // and trailing whitespace the rendering leaves.
                viewHolder.setText(ResourceHelper.getResId(getActivity(), "id", "tv_gift_content"), Html.fromHtml(giftBean.getContent()).toString().trim());
                viewHolder.setText(ResourceHelper.getResId(getActivity(), "id", "tv_gift_left_count"), strBuffer.toString());

            }
        };
        listView.setAdapter(giftAdapter);
        // Runs every time the view is created; if gifts are already held, no request is made.
        loadGifts();
        return view;
    }

    private void loadGifts() {
        // A non-empty list is reused. For example, if the view is rebuilt while 3 gifts are held,
        // the else branch only refreshes the adapter and panels.
        if (giftList.size() <= 0) {
            GiftRequest mRequest = new GiftRequest();
            mRequest.requestWithData(getActivity(), new PairResultCallback() {
                @Override
                public void onSuccess(String code, String message) {
                    LogUtils.d("code = " + code + ",message = " + message);
                    // Clearing first means a response replaces earlier entries instead of adding
                    // to them.
                    giftList.clear();
                    try {
                        JSONObject jsonObject = new JSONObject(message);
                        // Expects the response body to be an object holding a "gift_package"
                        // array; if that key is missing, a JSONException goes to the catch block.
                        JSONArray jsonArray = jsonObject.getJSONArray("gift_package");
                        GiftBean giftBean;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            if (object != null) {
                                giftBean = new GiftBean();
                                // Any missing key or non-numeric value in these getters throws
                                // JSONException, which stops parsing of the whole response.
                                giftBean.setId(object.getInt("id"));
                                giftBean.setName(object.getString("name"));
                                giftBean.setContent(object.getString("content"));
                                giftBean.setDesc(object.getString("get_desc"));
                                giftBean.setPrice(object.getString("price"));
                                giftBean.setStartTime(object.getString("start_time"));
                                giftBean.setEndTime(object.getString("end_time"));
                                giftBean.setLeftCount(object.getInt("left_count"));
                                giftBean.setTotalCount(object.getInt("total_count"));
                                giftBean.setStatus(object.getInt("status"));
                                giftBean.setAvailableTime(object.getString("get_end"));
                                giftList.add(giftBean);
                            }
                        }

                        // An empty array shows the no-data panel and returns before the adapter is
                        // notified.
                        if (giftList.size() <= 0) {
                            giftLayout.setVisibility(View.GONE);
                            netErrorLayout.setVisibility(View.GONE);
                            noDataLayout.setVisibility(View.VISIBLE);
                            return;
                        }
                        // The adapter is told about the new entries before the list panel becomes
                        // visible.
                        giftAdapter.notifyDataSetChanged();
                        giftLayout.setVisibility(View.VISIBLE);
                        netErrorLayout.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.GONE);
                    } catch (JSONException e) {
                        // A malformed response is shown as no data, not as a network error.
                        LogUtils.e(e);
                        giftLayout.setVisibility(View.GONE);
                        netErrorLayout.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onError(String code, String message) {
                    // Request failures show the network-error panel; the entries already in the
                    // list are left as they are.
                    LogUtils.e("code = " + code + ",message = " + message);
                    netErrorLayout.setVisibility(View.VISIBLE);
                    giftLayout.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.GONE);
                }
            });
        } else {
            // Cached path: nothing is requested, the held gifts are only redisplayed.
            giftAdapter.notifyDataSetChanged();
            giftLayout.setVisibility(View.VISIBLE);
            netErrorLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The list is cleared and nulled only when it holds entries; an empty list is left in
        // place.
        if (giftList != null && giftList.size() > 0) {
            giftList.clear();
            giftList = null;
        }
    }
}
