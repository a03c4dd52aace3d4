/*
 * Shows a paged list of game images, with a rotating banner header, loaded through
 * MoreGameRequest. The two lists are created in onCreate and shared by the list adapter, the
 * banner pager and the request callback. loadData appends each response to them and then either
 * rebuilds the whole view state or, when paging, only notifies the adapter. Reaching the end of
 * the list calls loadNextPage, which advances currentPage until it reaches totalPage. Tapping a
 * list image, a banner or the try-play button opens the details screen only when that item has a
 * redirect URL.
 */
package com.cydevex.sdk.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.draritro.tools.LogUtils;
import cn.draritro.tools.bitmap.BitmapCacheManager;

import com.cydevex.sdk.activity.MoreGameDetailsActivity;
import com.cydevex.sdk.adapter.BaseListAdapter;
import com.cydevex.sdk.adapter.ViewHolder;
import com.cydevex.sdk.callback.PairResultCallback;
import com.cydevex.sdk.entity.MoreGameBean;
import com.cydevex.sdk.request.MoreGameRequest;
import com.veldeza.game.common.sdk.util.ResourceHelper;
import com.cydevex.sdk.ui.CustomImageView;
import com.cydevex.sdk.ui.CycleViewPager;
import com.cydevex.sdk.ui.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更多游戏fragment
 *
 */
public class MoreGameFragment extends Fragment {

	private BaseListAdapter<MoreGameBean> adapter;
	private View headerView;
	private CycleViewPager bannerPager;
	private LoadMoreListView listView;
	private Button tryPlayButton;
	private LinearLayout noDataLayout;
	private LinearLayout netErrorLayout;
	private Button reloadButton;
	private List<MoreGameBean> bannerList;
	private List<MoreGameBean> gameList;
	/**
	 * 1-based page number sent with the next request; each successful response overwrites it with
	 * the page the server reports.
	 */
	private int currentPage = 1;		//当前页
	/**
	 * Zero until the first response arrives, so until then loadNextPage only marks the list as
	 * complete.
	 */
	private int totalPage;				//总页数

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created here rather than in onCreateView so loaded data outlives a re-created view;
		// initViews then refreshes from these lists instead of requesting again.
		bannerList = new ArrayList<MoreGameBean>();
		gameList = new ArrayList<MoreGameBean>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The container is passed only for layout params; the fragment framework attaches the
		// returned view itself.
		View view = inflater.inflate(ResourceHelper.getResourceId(getActivity(), "layout",
				"console_game_more_game"), container, false);

		initViews(view);
		return view;
	}

	private void initViews(View view) {
		noDataLayout = (LinearLayout) view.findViewById(ResourceHelper.getResourceId(getActivity(), "id",
				"ll_no_data"));
		netErrorLayout = (LinearLayout) view.findViewById(ResourceHelper.getResourceId(getActivity(), "id",
				"ll_net_error"));
		listView = (LoadMoreListView) view.findViewById(ResourceHelper.getResourceId(getActivity(), "id",
				"listview"));

		adapter = new BaseListAdapter<MoreGameBean>(getActivity(),
				ResourceHelper.getResourceId(getActivity(), "layout", "console_game_more_game_img_list"),
				gameList) {
			@Override
			protected void convert(ViewHolder holder, final MoreGameBean bean, int position) {
				CustomImageView imageView = (CustomImageView) holder.getView(ResourceHelper.getResourceId(getActivity(), "id",
						"iv_game_logo"));
				// A new cache manager is built on each bind, and the image is loaded into the
				// recycled row view every time.
				BitmapCacheManager bitmapCacheManager = new BitmapCacheManager(getActivity());
				bitmapCacheManager.loadImage(imageView, bean.getImgUrl());
				imageView.setLeftTop(true);
				imageView.setLeftBottom(true);
				imageView.setRightTop(true);
				imageView.setRightBottom(true);
				imageView.setScaleType(CustomImageView.ImageScaleType.WIDTH);
				imageView.setScaleRadio(2.5f);
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Items without a redirect URL ignore taps; the bean travels in the intent
						// under "moreGameBean", so it must be Serializable or Parcelable.
						if (!TextUtils.isEmpty(bean.getRedirectUrl())) {
							Intent intent = new Intent(getActivity(), MoreGameDetailsActivity.class);
							intent.putExtra("moreGameBean", bean);
							startActivity(intent);
						}
					}
				});

			}
		};

		listView.setAdapter(adapter);
		listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				loadNextPage();
			}
		});

		// Inflated without a parent; refreshViewState adds it to the list only once banners exist.
		headerView = LayoutInflater.from(getActivity()).inflate(
				ResourceHelper.getResourceId(getActivity(), "layout", "console_game_more_game_list_header"),
				null);
		bannerPager = (CycleViewPager) headerView.findViewById(ResourceHelper.getResourceId(getActivity(), "id",
				"cycle_view"));
		//设置指示器样式(被选中时的背景，未选中时的背景)
		bannerPager.setIndicators(ResourceHelper.getResourceId(getActivity(), "drawable",
				"console_game_point_select"),
				ResourceHelper.getResourceId(getActivity(), "drawable", "console_game_point_unselect"));
		bannerPager.setDelay(3000);		//设置轮播时间

		tryPlayButton = (Button) headerView.findViewById(ResourceHelper.getResourceId(getActivity(), "id",
				"btn_game_try_play"));
		tryPlayButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					// Maps the pager item to a banner index by subtracting one, clamped at the low
					// end: with 3 banners, item 2 gives index 1 and item 0 gives index 0.
					int position = bannerPager.getCurrentItem() > bannerList.size()
							? bannerList.size() : bannerPager.getCurrentItem() <= 0 ? 0
							: (bannerPager.getCurrentItem() - 1);
					final MoreGameBean moreGameBean = bannerList.get(position);
					if (!TextUtils.isEmpty(moreGameBean.getRedirectUrl())) {
						Intent intent = new Intent(getActivity(), MoreGameDetailsActivity.class);
						intent.putExtra("moreGameBean", moreGameBean);
						startActivity(intent);
					}
				} catch (Exception e) {
					LogUtils.e(e);
				}
			}
		});

		reloadButton = (Button) view.findViewById(ResourceHelper.getResourceId(getActivity(), "id", "btn_reload"));
		reloadButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Passes false so the result rebuilds the whole view state and hides the error
				// layout.
				loadData(false);
			}
		});

		// On first creation both lists are empty, so a request is made; on a re-created view the
		// data already held is shown directly.
		if (bannerList.size() <= 0 && gameList.size() <= 0) {
			loadData(false);
		} else {
			refreshViewState();
		}
	}

	/**
	 * 加载当前页数据
	 */
	private void loadData(final boolean isAddData) {
		// isAddData true means a next-page load that only refreshes the adapter; false means a
		// full reload that recomputes which layout is visible.
		MoreGameRequest request = new MoreGameRequest();
		request.setPage(currentPage);
		request.requestWithData(getActivity(), new PairResultCallback() {
			@Override
			public void onSuccess(String code, String message) {
				LogUtils.d("code = " + code + ",message = " + message);
				// onDestroy nulls both lists, so a response that arrives after that returns here
				// before touching anything.
				if (bannerList == null || gameList == null) {
					return;
				}
				try {
					JSONObject object = new JSONObject(message);
					// The server's page replaces the local value that loadNextPage incremented,
					// keeping the two in step.
					currentPage = object.getInt("page");
					totalPage = object.getInt("totalPage");

					MoreGameBean bean = null;
					JSONObject childObj = null;
					JSONArray bannerArray = object.getJSONArray("banner");
					// Banners from every response, including next-page responses, are appended to
					// bannerList.
					if (bannerArray.length() > 0) {
						for (int i = 0; i < bannerArray.length(); i ++) {
							childObj = bannerArray.getJSONObject(i);
							if (childObj != null) {
								bean = new MoreGameBean();
								bean.setImgUrl(childObj.getString("image"));
								bean.setRedirectUrl(childObj.getString("url"));
								bean.setId(childObj.getInt("id"));
								bean.setTitle(childObj.getString("title"));
								bannerList.add(bean);
							}
						}
					}

					// A missing "list" key, like any missing field in an entry, throws
					// JSONException and lands in the catch below.
					JSONArray gameArray = object.getJSONArray("list");
					for (int i = 0; i < gameArray.length(); i ++) {
						childObj = gameArray.getJSONObject(i);
						if (childObj != null) {
							bean = new MoreGameBean();
							bean.setImgUrl(childObj.getString("image"));
							bean.setRedirectUrl(childObj.getString("url"));
							bean.setId(childObj.getInt("id"));
							bean.setTitle(childObj.getString("title"));
							gameList.add(bean);
						}
					}

					// A full load goes through refreshViewState; a paged load only redraws rows
					// and stops further load-more calls once the last page arrives.
					if (!isAddData) {	//不是追加数据
						refreshViewState();		//刷新界面
					} else {
						adapter.notifyDataSetChanged();		//刷新列表视图
						if (currentPage == totalPage) {		//已经是最后一页数据
							listView.setLoadCompleted(true);	//加载完成
						}
					}
				} catch (JSONException e) {
					// Shows the no-data layout and hides the list, even when earlier pages had
					// already loaded.
					LogUtils.e(e);
					netErrorLayout.setVisibility(View.GONE);
					listView.setVisibility(View.GONE);
					noDataLayout.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onError(String code, String message) {
				// Any request failure shows the network-error layout, whose reload button calls
				// loadData(false) for the same currentPage.
				LogUtils.e("code = " + code + ",message = " + message);
				netErrorLayout.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				noDataLayout.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * 加载下一页数据
	 */
	private void loadNextPage() {
		LogUtils.d("mCurrentPage = " + currentPage);
		// With currentPage 1 and totalPage 3, page 2 is requested; once currentPage equals
		// totalPage, the list is only marked as complete.
		if (currentPage < totalPage) {
			currentPage++;
			loadData(true);
		} else {
			adapter.notifyDataSetChanged();
			listView.setLoadCompleted(true);	//加载完成
		}
	}

	/**
	 * 刷新视图状态
	 */
	private void refreshViewState() {
		// With nothing loaded, the no-data layout is shown; otherwise both status layouts are
		// hidden and the list is shown.
		if (bannerList.size() <= 0 && gameList.size() <= 0) {
			listView.setVisibility(View.GONE);
			netErrorLayout.setVisibility(View.GONE);
			noDataLayout.setVisibility(View.VISIBLE);
		} else {
			netErrorLayout.setVisibility(View.GONE);
			noDataLayout.setVisibility(View.GONE);

			if (gameList.size() <= 0 && bannerList.size() <= 0) {  //列表数据为空
				listView.setVisibility(View.GONE);
			} else {
				if (bannerList.size() > 0 && listView.getHeaderViewsCount() == 0) {
					// The header is added only once per list view.
					listView.addHeaderView(headerView);
				}
				// Must follow the header check, since the list's adapter wraps header views added
				// before this redraw.
				adapter.notifyDataSetChanged();
				listView.setVisibility(View.VISIBLE);

				if (bannerList.size() > 0) {
					bannerPager.setData(bannerList, new CycleViewPager.OnBannerClickListener() {
						@Override
						public void onItemClick(MoreGameBean bean, int position, View view) {
							if (!TextUtils.isEmpty(bean.getRedirectUrl())) {
								Intent intent = new Intent(getActivity(), MoreGameDetailsActivity.class);
								intent.putExtra("moreGameBean", bean);
								startActivity(intent);
							}
						}
					});
					// A single banner is shown without rotating; two or more rotate.
					if (bannerList.size() <= 1) {
						bannerPager.setWheel(false);
					} else {
						bannerPager.setWheel(true);
					}
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The lists are nulled after the view is gone; a request still in flight that calls
		// back later finds them null and returns.
		if (bannerList != null) {
			bannerList.clear();
			bannerList = null;
		}
		if (gameList != null) {
			gameList.clear();
			gameList = null;
		}
	}


}
