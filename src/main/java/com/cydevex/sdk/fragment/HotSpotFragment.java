/*
 * Shows hot-spot articles, each with nested child items, loaded one page at a time from
 * TweetRequest into a LoadMoreListView. currentPage and totalPage are overwritten from each
 * successful response and drive loadNextPage, which either asks for the next page in append mode
 * or marks loading as finished. A first load chooses which of the list, no-data and network-error
 * panels to show; an append load only refreshes the adapter. Clicks reach clickListener with a URL
 * and open the details activity.
 */
package com.cydevex.sdk.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.draritro.tools.LogUtils;

import com.cydevex.sdk.activity.HotSpotDetailsActivity;
import com.cydevex.sdk.adapter.HotSpotAdapter;
import com.cydevex.sdk.callback.PairResultCallback;
import com.cydevex.sdk.callback.ResultCallback;
import com.cydevex.sdk.entity.HotSpotBean;
import com.cydevex.sdk.entity.HotSpotChildBean;
import com.cydevex.sdk.request.TweetRequest;
import com.veldeza.game.common.sdk.util.ResourceHelper;
import com.cydevex.sdk.ui.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 热点
 */

public class HotSpotFragment extends Fragment {

    private LoadMoreListView listView;
    private HotSpotAdapter adapter;
    private List<HotSpotBean> hotSpotList;
    /**
     * Starts at 1, is raised in loadNextPage before each append request, and is then replaced by
     * the response's "page" value.
     */
    private int currentPage = 1;//当前页
    /**
     * Stays 0 until the first successful response, so a load-more before that finds 1 < 0 false
     * and marks the list complete.
     */
    private int totalPage;//总页数
    private LinearLayout noDataLayout, netErrorLayout;
    private Button reloadButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hotSpotList = new ArrayList<HotSpotBean>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceHelper.getResId(getActivity(), "layout", "console_game_hotspot"), null);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        noDataLayout = (LinearLayout) view.findViewById(ResourceHelper.getResId(getActivity(), "id", "ll_no_data"));
        netErrorLayout = (LinearLayout) view.findViewById(ResourceHelper.getResId(getActivity(), "id", "ll_net_error"));
        reloadButton = (Button) view.findViewById(ResourceHelper.getResId(getActivity(), "id", "btn_reload"));
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPage(false);
            }
        });
        // The layout's listview element must be a LoadMoreListView, or this cast throws.
        listView = (LoadMoreListView) view.findViewById(ResourceHelper.getResId(getActivity(), "id", "listview"));
        // clickListener is a field initializer, so it is already set when initViews runs from
        // onCreateView.
        adapter = new HotSpotAdapter(getActivity(), hotSpotList, clickListener);
        listView.setAdapter(adapter);
        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Called by the list when the user scrolls to the end.
                loadNextPage();
            }
        });
        // If entries survived a rebuild of the view, they are redisplayed without a request;
        // otherwise the first page is loaded.
        if (hotSpotList != null && hotSpotList.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
            netErrorLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.GONE);
        } else {
            loadPage(false);
        }
    }

    private ResultCallback clickListener = new ResultCallback() {
        @Override
        public void onResult(String  url) {
            //点击
            if (TextUtils.isEmpty(url))
                return;
            Intent intent = new Intent(getActivity(), HotSpotDetailsActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
        }
    };

    /**
     * Requests the page held in currentPage when called; isLoadMore selects append handling
     * instead of first-load panel switching.
     */
    private void loadPage(final boolean isLoadMore) {
        TweetRequest mRequest = new TweetRequest();
        mRequest.setPage(currentPage);
        mRequest.requestWithData(getActivity(), new PairResultCallback() {
            @Override
            public void onSuccess(String code, String message) {
                LogUtils.d("code = " + code + ",message = " + message);
                // onDestroy nulls the list, so a response that arrives after it is ignored.
                if (hotSpotList == null) {
                    return;
                }
                try {
                    JSONObject object = new JSONObject(message);
                    // The server's page values overwrite the local counters and feed the next call
                    // to loadNextPage.
                    currentPage = object.getInt("page");
                    totalPage = object.getInt("totalPage");
                    JSONArray array = object.getJSONArray("list");
                    // Parsed items are appended to the existing list, which is never cleared here.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        HotSpotBean hotSpotBean = new HotSpotBean();
                        hotSpotBean.setTitle(jsonObject.getString("title"));
                        hotSpotBean.setImage(jsonObject.getString("image"));
                        hotSpotBean.setDesc(jsonObject.getString("desc"));
                        hotSpotBean.setUrl(jsonObject.getString("url"));
                        hotSpotBean.setDate(jsonObject.getString("date"));
                        List<HotSpotChildBean> hotSpotChildBeanList = new ArrayList<HotSpotChildBean>();
                        // Each item must have a "child" array; a missing one throws JSONException
                        // for the whole response.
                        JSONArray childArray = jsonObject.getJSONArray("child");
                        for (int j = 0; j < childArray.length(); j++) {
                            HotSpotChildBean hotSpotChildBean = new HotSpotChildBean();
                            JSONObject childObject = childArray.getJSONObject(j);
                            hotSpotChildBean.setTitle(childObject.getString("title"));
                            hotSpotChildBean.setImage(childObject.getString("image"));
                            hotSpotChildBean.setUrl(childObject.getString("url"));
                            hotSpotChildBeanList.add(hotSpotChildBean);
                        }
                        hotSpotBean.setHotSpotChildBeanList(hotSpotChildBeanList);
                        hotSpotList.add(hotSpotBean);
                    }
                    // First load: an empty result shows the no-data panel, anything else shows the
                    // list.
                    if (!isLoadMore) {
                        if (hotSpotList.size() > 0) {
                            adapter.notifyDataSetChanged();
                            listView.setVisibility(View.VISIBLE);
                            netErrorLayout.setVisibility(View.GONE);
                            noDataLayout.setVisibility(View.GONE);
                        } else {
                            listView.setVisibility(View.GONE);
                            netErrorLayout.setVisibility(View.GONE);
                            noDataLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        adapter.notifyDataSetChanged();
                        // For example, with totalPage 3, once page 3 arrives the list is marked
                        // complete and stops asking for more.
                        if (currentPage == totalPage) {
                            listView.setLoadCompleted(true);
                        }
                    }
                } catch (JSONException e) {
                    // A parse failure hides the list and shows no data, even during an append
                    // load.
                    LogUtils.e(e);
                    listView.setVisibility(View.GONE);
                    netErrorLayout.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(String code, String message){
                // Any request error shows the network-error panel and hides the list, even when
                // entries from earlier pages are held.
                LogUtils.e("code = " + code + ",message = " + message);
                netErrorLayout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.GONE);
            }
        });
    }

    private void loadNextPage() {
        // For example, with currentPage 2 and totalPage 3, it asks for page 3 in append mode. With
        // currentPage 3 it only marks the list complete.
        if (currentPage < totalPage) {
            currentPage += 1;
            loadPage(true);
        } else {
            adapter.notifyDataSetChanged();
            listView.setLoadCompleted(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared and nulled on destroy. The success callback returns early when it finds the
        // list null after this.
        if (hotSpotList != null) {
            hotSpotList.clear();
            hotSpotList = null;
        }
    }

}
