package com.cydevex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cydevex.sdk.activity.AccountManagerActivity;
import com.cydevex.sdk.core.ConsoleGameMainActivity;
import com.cydevex.sdk.fragment.GiftFragment;
import com.cydevex.sdk.fragment.HotSpotFragment;
import com.cydevex.sdk.fragment.MoreGameFragment;
import com.cydevex.sdk.ui.LoadMoreListView;
import com.veldeza.game.common.sdk.R;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.AccountApi;

/** The user centre with the tabs, settings and lists the stand-in sends. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {

    private AccountTestSupport t;
    private ConsoleGameMainActivity main;

    @Before
    public void setUp() throws Exception {
        t = new AccountTestSupport();
    }

    /**
     * Logs in as a visitor first, then clears the throttle. Idling lets the tabs and settings
     * arrive before the tests read them.
     */
    private void openCentre() throws Exception {
        t.initAsVisitor();
        AccountTestSupport.resetThrottle();
        t.sdk().showMain(t.game);
        main = AccountTestSupport.open(t.game, ConsoleGameMainActivity.class);
        AccountTestSupport.idle();
    }

    private <F extends Fragment> View page(int index, final Class<F> type) throws Exception {
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(index);
        // The fragment and its view may only exist after the pager has run on the looper, so both
        // are polled for.
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return fragment(type) != null && fragment(type).getView() != null;
            }
        });
        return fragment(type).getView();
    }

    private <F extends Fragment> F fragment(Class<F> type) {
        // Returns the first attached fragment of this type, or null while none is attached.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    private static int rows(ListView list) {
        ListAdapter a = list.getAdapter();
        // With headers or footers the adapter is a HeaderViewListAdapter, whose count includes
        // them. Only data rows are counted: 10 rows and 1 header count as 10, not 11.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter().getCount() : a.getCount();
    }

    private static void waitForRows(final ListView list, final int n) throws Exception {
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(list) == n;
            }
        });
    }

    private int count(String route) {
        int n = 0;
        for (String c : t.api.calls) {
            n += c.equals(route) ? 1 : 0;
        }
        return n;
    }

    /** What the list view does when the player scrolls to its end. */
    private static void scrollToEnd(LoadMoreListView list) throws Exception {
        // Calls the private load-more listener directly, standing in for the scroll that would
        // trigger it.
        Field f = LoadMoreListView.class.getDeclaredField("loadMoreListener");
        f.setAccessible(true);
        ((LoadMoreListView.OnLoadMoreListener) f.get(list)).onLoadMore();
    }

    private static JSONArray entries(String kind, int n) throws Exception {
        JSONArray a = new JSONArray();
        for (int i = 1; i <= n; i++) {
            // i % 9 + 1 stays between 1 and 9, so the appended day is always one digit. i = 9
            // gives 1, i = 12 gives 4.
            a.put(new JSONObject().put("id", i).put("title", kind + i).put("image", AccountApi.BASE + "?image=" + kind + i)
                    .put("url", AccountApi.BASE + "?page=" + kind + i).put("desc", "d").put("date", "2026-01-0" + (i % 9 + 1))
                    .put("child", new JSONArray()));
        }
        return a;
    }

    @Test
    public void centreShowsTheServersTabsAndSettingsOpenAccountManagement() throws Exception {
        openCentre();

        LinearLayout tabs = (LinearLayout) main.findViewById(R.id.ll_tab);
        assertEquals(4, tabs.getChildCount());
        assertEquals("更多游戏", ((TextView) tabs.getChildAt(3).findViewById(R.id.tv_tab_item_name)).getText().toString());
        GridView grid = (GridView) main.findViewById(R.id.gridview_setting);
        // Seven settings entries. Position 0 opens account management.
        assertEquals(7, grid.getAdapter().getCount());

        AccountTestSupport.resetThrottle();
        grid.performItemClick(null, 0, 0);
        assertNotNull(AccountTestSupport.open(main, AccountManagerActivity.class));
    }

    @Test
    public void giftTabListsTheServersGifts() throws Exception {
        // One gift with 5 of 10 left. Its content is HTML and should show without tags.
        t.api.gifts.put(new JSONObject().put("id", 7).put("name", "新手礼包").put("content", "<p>金币x100</p>")
                .put("get_desc", "").put("price", "0").put("start_time", "").put("end_time", "").put("left_count", 5)
                .put("total_count", 10).put("status", 1).put("get_end", ""));
        openCentre();

        ListView list = (ListView) page(1, GiftFragment.class).findViewById(R.id.listview);
        waitForRows(list, 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("金币x100", ((TextView) row.findViewById(R.id.tv_gift_content)).getText().toString());
        assertEquals("剩余5个", ((TextView) row.findViewById(R.id.tv_gift_left_count)).getText().toString());
    }

    @Test
    public void centreOpensWithoutTabsWhenTheServerSendsNone() throws Exception {
        // An empty tab list from the server.
        t.api.tabs = new JSONArray();
        openCentre();

        // The centre still opens, just with no tab views.
        assertEquals(0, ((LinearLayout) main.findViewById(R.id.ll_tab)).getChildCount());
    }

    @Test
    public void hotspotAndMoreGamesPageThroughTheServersLists() throws Exception {
        t.api.tweets = entries("tweet", 12);
        t.api.moreGames = entries("game", 12);
        t.api.moreGameBanners = entries("banner", 2);
        openCentre();

        LoadMoreListView hot = (LoadMoreListView) page(2, HotSpotFragment.class).findViewById(R.id.listview);
        // The first page shows 10 of the 12 entries. One scroll loads the remaining 2.
        waitForRows(hot, 10);
        scrollToEnd(hot);
        waitForRows(hot, 12);
        // A scroll past the last page must not send another tweet request, so the count stays at
        // 2.
        scrollToEnd(hot);
        AccountTestSupport.idle();
        assertEquals(2, count("tweet"));

        View more = page(3, MoreGameFragment.class);
        LoadMoreListView games = (LoadMoreListView) more.findViewById(R.id.listview);
        waitForRows(games, 10);
        // When banners exist, more games gets one header view for them.
        assertEquals(1, games.getHeaderViewsCount());
        scrollToEnd(games);
        waitForRows(games, 12);
        assertEquals(2, count("more_game"));
    }
}
