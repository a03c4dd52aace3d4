/*
 * A ListView that asks a listener for the next batch when scrolling stops at the bottom, and shows
 * a loading footer that becomes a completion footer once the caller reports no more data. onScroll
 * tracks whether every row fits on screen. onScrollStateChanged uses that and the isLoading flag
 * to decide when to call onLoadMore, and setLoadCompleted either reopens loading or closes it.
 */
package com.cydevex.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.veldeza.game.common.sdk.util.ResourceHelper;

public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener{
	public interface OnLoadMoreListener {
		public void onLoadMore();
	}
	
	private OnLoadMoreListener loadMoreListener;

	private View loadMoreView;
	private View completeView;

	/**
	 * Blocks repeat onLoadMore calls until setLoadCompleted clears it.
	 */
	private boolean isLoading;
	private boolean isAllVisible;
	
	private Context context;

	public LoadMoreListView(Context context) {
		super(context);
		this.context = context;
		init(context);
	}

	public LoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init(context);
	}

	public LoadMoreListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		init(context);
	}

	private void init(Context context) {
		loadMoreView = LayoutInflater.from(context).inflate(ResourceHelper.getResId(context, "layout", "console_game_load_more"), null);
		completeView = LayoutInflater.from(context).inflate(ResourceHelper.getResId(context, "layout", "console_game_load_complete"), null);
		this.setOnScrollListener(this);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getAdapter() includes the footer once one is added, so the footer row being visible
		// counts as reaching the end.
		if (view.getLastVisiblePosition() == getAdapter().getCount() - 1 && scrollState == SCROLL_STATE_IDLE
				&& !isLoading && !isAllVisible) {
			if (loadMoreListener != null){
				isLoading = true;
				loadMoreListener.onLoadMore();
			}
		}
		// The loading footer is added lazily on the first scroll state change, and only when the
		// rows overflow the screen.
		if (this.getFooterViewsCount() == 0 && !isAllVisible) {
			addFooterView(loadMoreView);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (totalItemCount == visibleItemCount) {
			isAllVisible = true;
		} else {
			isAllVisible = false;
		}
	}
	
	public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
	}

	public void setLoadCompleted(boolean loadCompleted) {
		// Passing false, or calling before any footer exists, only reopens loading; true with a
		// footer swaps in the completion view and leaves isLoading set, so onLoadMore is not
		// called again.
		if (!loadCompleted || this.getFooterViewsCount() == 0) {
			isLoading = false;
		} else {
			this.removeFooterView(loadMoreView);
			this.removeFooterView(completeView);
			this.addFooterView(completeView);
		}
	}

}
