/*
 * Shows a banner carousel of image pages for a list of MoreGameBean items, with a row of dot
 * indicators and optional timed auto-advance. setData builds every page view up front, padding
 * both ends with copies in cycle mode, and hands them to an inner PagerAdapter. onPageSelected
 * maps padded pages back to real ones, and onPageScrollStateChanged snaps to them once scrolling
 * stops. A Handler and the wheelTask runnable form the auto-advance loop, sharing lastSwitchTime
 * and isDragging with the page callbacks so a recent manual swipe postpones the next automatic
 * move. setCycle must come before setData, which lays out pages from it, and setIndicators should
 * too, or the first dots drawn get resource 0.
 */
package com.cydevex.sdk.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.draritro.tools.bitmap.BitmapCacheManager;

import com.cydevex.sdk.entity.MoreGameBean;
import com.veldeza.game.common.sdk.util.ResourceHelper;

import java.util.ArrayList;
import java.util.List;

public class CycleViewPager extends FrameLayout implements ViewPager.OnPageChangeListener {
    
    private ViewPager viewPager;

    private LinearLayout indicatorLayout;

    private List<View> views = new ArrayList<View>();

    private Context context;

    /**
     * Set while the user drags; the auto-advance message then skips moving the page but still
     * re-arms the timer.
     */
    private boolean isDragging = false;

    /**
     * When true, setData adds a copy of the last item before the first and of the first after the
     * last, so swiping past either end wraps around.
     */
    private boolean isCycle = true;

    private boolean isWheel = true;

    /**
     * Auto-advance period in milliseconds; wheelTask also treats a page switch within the last
     * delay - 500 ms as user activity.
     */
    private int delay = 4000;
    
    private int normalIndicatorRes;
    
    private int selectedIndicatorRes;
    
    /**
     * Page index in views, not item index; in cycle mode onPageSelected keeps it on a real page, 1
     * to the item count.
     */
    private int currentPosition = 0;

    /**
     * 当需要自动滚动时，记录上一次Page的切换时间，用于在自动滚动的中途是否点击
     */
    private long lastSwitchTime = 0L;

    /**
     * One dot per real item; null until setData has built at least one page.
     */
    private ImageView[] indicators;

    private List<MoreGameBean> moreGames;

    private CyclePagerAdapter adapter;

    private OnBannerClickListener itemClickListener;

    /**
     * nextWhat advances a page and re-arms the timer, while resumeWhat only re-arms it.
     */
    private int nextWhat = 100;

    private int resumeWhat = 101;

    private Handler handler;

    public CycleViewPager(Context context) {
        this(context, null);
    }

    public CycleViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CycleViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(ResourceHelper.getResId(context,
                "layout", "console_game_cycle_viewpager"), this, true);
        viewPager = (ViewPager) view.findViewById(ResourceHelper.getResId(
                context, "id", "cycle_view_pager"));
        indicatorLayout = (LinearLayout) view
                .findViewById(ResourceHelper.getResId(context, "id",
                        "cycle_indicator"));
        // Uses the constructing thread's Looper; both message paths post wheelTask again, so one
        // post keeps the loop running until detach or until isWheel is false.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == nextWhat && views.size() > 0) {
                    if (!isDragging) {
                        // With items a, b, c in cycle mode, moving on from page 3 lands on the
                        // trailing copy, page 4, which onPageSelected and the idle snap turn into
                        // page 1.
                        int nextPosition = (currentPosition + 1)
                                % views.size();
                        viewPager.setCurrentItem(nextPosition, true);
                    }
                    // Stamped even when dragging skipped the move, so the next tick measures from
                    // here.
                    lastSwitchTime = System.currentTimeMillis();
                    handler.removeCallbacks(wheelTask);
                    handler.postDelayed(wheelTask, delay);
                } else if (msg.what == resumeWhat && views.size() > 0) {
                    handler.removeCallbacks(wheelTask);
                    handler.postDelayed(wheelTask, delay);
                }
            }
        };
    }
    
    public void setIndicators(int selectedRes, int normalRes){
        this.selectedIndicatorRes = selectedRes;
        this.normalIndicatorRes = normalRes;
    }

    public void setData(List<MoreGameBean> infos,
            OnBannerClickListener itemClickListener) {
    	setData(infos, itemClickListener, 0);
    }
    
    public void setData(List<MoreGameBean> moreGames,
    		OnBannerClickListener itemClickListener, int displayItem) {
    	// Pages are rebuilt from scratch on every call.
    	views.clear();
    	
    	this.moreGames = moreGames;

        // Example with items a, b, c: views become c, a, b, c, a, which is five pages for three
        // items.
        if (isCycle && this.moreGames.size() > 0) {
            views.add(createPageView(context, this.moreGames.get(this.moreGames.size() - 1).getImgUrl()));
            for (int i = 0; i < this.moreGames.size(); ++i) {
                views.add(createPageView(context, this.moreGames.get(i).getImgUrl()));
            }
            views.add(createPageView(context, this.moreGames.get(0).getImgUrl()));
        } else {
            for (int i = 0; i < this.moreGames.size(); ++i) {
                views.add(createPageView(context, this.moreGames.get(i).getImgUrl()));
            }
        }

        // With no items the whole carousel is hidden, and the click listener, indicators and
        // adapter stay as they were.
        if (views == null || views.size() == 0) {
            this.setVisibility(View.GONE);
            return;
        }

        this.itemClickListener = itemClickListener;

        indicators = new ImageView[views.size()];
        if (isCycle) {
            // Padding pages get no dot, so five pages give three indicators.
            indicators = new ImageView[views.size() - 2];
        }

        indicatorLayout.removeAllViews();
        for (int i = 0; i < indicators.length; ++i) {
            indicators[i] = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Margins are raw pixels, 10 on each side.
            params.setMargins(10, 0, 10, 0);
            indicators[i].setLayoutParams(params);
            indicatorLayout.addView(indicators[i]);
        }

        adapter = new CyclePagerAdapter();
        setIndicator(0);
        viewPager.setOffscreenPageLimit(3);
        viewPager.setOnPageChangeListener(this);
        viewPager.setAdapter(adapter);
        
        // The bounds check uses the padded page count, and an out-of-range index falls back to the
        // first item.
        if(displayItem < 0 || displayItem >= views.size()){
        	displayItem = 0;
        }
        
        // Skips the leading copy, so item 0 shows on page 1.
        if(isCycle){
        	displayItem++;
        }
        
        viewPager.setCurrentItem(displayItem);
        setWheel(true);
    }

    /**
     * Wraps a CustomImageView in a RelativeLayout; the default rectangle drawable is set as
     * background while a new BitmapCacheManager for this page loads imgUrl into the view.
     */
    private View createPageView(Context context, String imgUrl) {
        RelativeLayout rl = new RelativeLayout(context);
        CustomImageView imageview = new CustomImageView(context);
        imageview.setScaleType(ImageView.ScaleType.FIT_XY);
        imageview.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, 0));
        imageview.setLeftTop(true);
        imageview.setLeftBottom(true);
        imageview.setRightTop(true);
        imageview.setRightBottom(true);
        // This second setScaleType takes CustomImageView's own enum, separate from the ImageView
        // FIT_XY call above.
        imageview.setScaleType(CustomImageView.ImageScaleType.WIDTH);
        imageview.setScaleRadio(2.5f);
        int defaultBackground = ResourceHelper.getResId(context,
                "drawable", "console_game_rectangle_default_img");
        imageview.setBackgroundResource(defaultBackground);
        BitmapCacheManager mCache = new BitmapCacheManager(context);
        mCache.loadImage(imageview, imgUrl);
        rl.addView(imageview);
        return rl;
    }

    /**
     * Resets every dot to the normal resource, then highlights position if it is in range; before
     * setData the array is null and the exception is swallowed.
     */
    private void setIndicator(int position) {
        try {
            for (int i = 0; i < indicators.length; i++) {
                indicators[i].setBackgroundResource(normalIndicatorRes);
            }
            if(indicators.length > position){
            	indicators[position].setBackgroundResource(selectedIndicatorRes);
            }
        } catch (Exception e) {

        }
    }

    // 自动播放线程
    final Runnable wheelTask = new Runnable() {

        @Override
        public void run() {
            // Does nothing when isWheel is false, which ends the loop since nothing re-posts the
            // task.
            if (context != null && isWheel) {
                // With delay 4000 the cut-off is 3500 ms: a swipe that settled 1000 ms ago sends
                // resumeWhat, which waits a full delay more instead of advancing.
                long now = System.currentTimeMillis();
                // 检测上一次滑动时间与本次之间是否有触击（手滑动）操作
                if (now - lastSwitchTime > delay - 500) {
                    handler.sendEmptyMessage(nextWhat);
                } else {
                    handler.sendEmptyMessage(resumeWhat);
                }
            }
        }
    };

    /**
     * Serves the prebuilt views from the list by position: instantiateItem adds the stored view to
     * the container and destroyItem removes it.
     */
    private class CyclePagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return instantiateView(container, position);
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        public View instantiateView(ViewGroup container, int position) {
            final View v = views.get(position);
            // 点击通知跳转
            if (itemClickListener != null) {
                v.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The item comes from currentPosition, not from this page's position; in
                        // cycle mode currentPosition - 1 turns page 1 into item 0.
                        itemClickListener.onItemClick(
                                moreGames.get(currentPosition - 1),
                                currentPosition, v);
                    }
                });
            }
            container.addView(v);
            return v;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and recreate every page whenever
            // notifyDataSetChanged is called.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // The early return keeps isDragging true until the pager reports SETTLING or IDLE.
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            isDragging = true;
            return;
        }
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            lastSwitchTime = System.currentTimeMillis();
            // Jumping without animation to currentPosition is what moves off a padding page:
            // landing on page 4 of 5 snaps to page 1.
            viewPager.setCurrentItem(currentPosition, false);
        }
        isDragging = false;
    }

    @Override
    public void onPageScrolled(int pos, float offset, int offsetValue) {

    }

    @Override
    public void onPageSelected(int pos) {
        // trailingCopy is the padded copy of the first item at the end. With 5 pages (3 items) it
        // is 4: page 0 maps to page 3, page 4 maps to page 1, and the dot index is the page minus
        // one.
        int trailingCopy = views.size() - 1;
        currentPosition = pos;

        if (isCycle) {
            if (currentPosition == 0) {
                currentPosition = trailingCopy - 1;
            } else if (currentPosition == trailingCopy) {
                currentPosition = 1;
            }
            // Turns the page index into the dot index; outside cycle mode the page index is used
            // directly.
            pos = currentPosition - 1;
        }

        setIndicator(pos);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-arms the timer on reattach; removing first avoids two pending runs.
        if (isWheel && views.size() > 0) {
            handler.removeCallbacks(wheelTask);
            handler.postDelayed(wheelTask, delay);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears the runnable and any queued messages, so nothing fires after the view leaves the
        // window.
        handler.removeCallbacks(wheelTask);
        handler.removeMessages(nextWhat);
        handler.removeMessages(resumeWhat);
    }

    public void setCycle(boolean isCycle) {
        this.isCycle = isCycle;
    }

    public void setWheel(boolean isWheel) {
        this.isWheel = isWheel;
        // Cycle mode stays as set by setCycle.
        if (isWheel) {
            handler.postDelayed(wheelTask, delay);
        }
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    /**
     * Returns the raw pager index, which includes padding pages in cycle mode, or -1 without a
     * pager.
     */
    public int getCurrentItem() {
        if (viewPager != null) {
            return viewPager.getCurrentItem();
        }
        return -1;
    }

    public static void setText(TextView textView, String text) {
        if (text != null && textView != null) {
            textView.setText(text);
        }
    }

    /**
     * Shows the number itself as text, so 42 becomes "42"; it is not looked up as a string
     * resource.
     */
    public static void setText(TextView textView, int txtid) {
        if (textView != null) {
            setText(textView, "" + txtid);
        }
    }

    /**
     * Receives the data item, the page index taken from currentPosition, and the clicked page
     * view.
     */
    public interface OnBannerClickListener {
        void onItemClick(MoreGameBean moreGameBean, int current, View imageView);
    }
}
