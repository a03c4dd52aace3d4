/*
 * Shows a game console as a centered window sized to part of the screen. A row of tabs sits over a
 * swipeable pager of settings, gift, hotspot and more-games pages, built from tab data passed in
 * the launching intent. Before the views are built, it may show a real-name verification prompt
 * for the stored user, and that prompt can start a verification screen for result. Page changes
 * drive the tab highlighting through selectTabForPage and setTabStyle, which share the tab text
 * and underline fields set while the tabs are built. When verification returns OK with a nonzero
 * code, the window closes.
 */
package com.cydevex.sdk.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.draritro.tools.DensityUtils;
import cn.draritro.tools.SPUtils;
import cn.draritro.tools.db.DBManager;

import com.cydevex.sdk.activity.RealNameActivity;
import com.cydevex.sdk.adapter.FragmentAdapter;
import com.cydevex.sdk.callback.DialogCallback;
import com.cydevex.sdk.entity.RealNameTipsBean;
import com.cydevex.sdk.entity.SettingBean;
import com.cydevex.sdk.entity.TabBean;
import com.cydevex.sdk.entity.TipsDialogBean;
import com.cydevex.sdk.entity.UserBean;
import com.cydevex.sdk.fragment.GiftFragment;
import com.cydevex.sdk.fragment.HotSpotFragment;
import com.cydevex.sdk.fragment.MoreGameFragment;
import com.cydevex.sdk.fragment.SettingFragment;
import com.veldeza.game.common.sdk.util.ResourceHelper;
import com.cydevex.sdk.ui.TipsDialog;

import java.util.ArrayList;
import java.util.List;

public class ConsoleGameMainActivity extends FragmentActivity {
    /**
     * Matched in onActivityResult to recognise the result of the verification screen started from
     * the prompt.
     */
    public static final int REAL_NAME_REQUEST_CODE = 1000;//实名认证请求码
    private ViewPager viewPager;
    /**
     * Holds pages in the order their tab ids matched; selectTabForPage indexes it by pager
     * position.
     */
    private List<Fragment> fragments;
    private FragmentAdapter adapter;
    private SettingFragment settingFragment;
    private GiftFragment giftFragment;
    private HotSpotFragment hotSpotFragment;
    private MoreGameFragment moreGameFragment;
    private LinearLayout tabLayout;//顶部tab容器
    /**
     * Set only for tab types present in tabBeans; the others stay null, and setTabStyle skips
     * them.
     */
    private View settingTabLine, giftTabLine, hotSpotTabLine, moreGameTabLine;
    private TextView settingTabText, giftTabText, hotSpotTabText, moreGameTabText;

    private ArrayList<SettingBean> settingMenus;//设置菜单列表数据
    private ArrayList<TabBean> tabBeans;//tab数据

    private TipsDialog tipsDialog;//提示框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A touch outside the window bounds finishes the activity, which matters because
        // onAttachedToWindow shrinks the window below full screen.
        setFinishOnTouchOutside(true);

        setContentView(ResourceHelper.getResourceId(this, "layout", "console_game_main"));
        // Both extras are read before initViews, which needs them; a null tabBeans leaves the tab
        // row and pager empty.
        settingMenus = (ArrayList<SettingBean>) getIntent().getSerializableExtra("settingMenus");
        tabBeans = (ArrayList<TabBean>) getIntent().getSerializableExtra("tabBeans");

        //显示实名制提示框界面
        showRealNameTips();

        initViews();
    }

    /**
     * 显示实名制认证提示框界面
     */
    private void showRealNameTips() {
        // The stored user id defaults to an empty string when none is saved; if the lookup yields
        // no user, no prompt is shown.
        String userId = (String) SPUtils.get(this, "user_id_key", "");
        UserBean userBean = DBManager.getInstance().queryByPrimaryKey(UserBean.class, "userId", userId);
        // Only a user whose real-name status is 0 gets the prompt.
        if (userBean != null && userBean.getRealNameStatus() == 0) {
            RealNameTipsBean realNameTips = (RealNameTipsBean) getIntent().getSerializableExtra("realNameTipsBean");
            if (realNameTips.getRemindStatus() == 0) { //提醒状态为0时不显示提示框
                return;
            }
            TipsDialogBean tipsDialogBean = new TipsDialogBean();
            tipsDialogBean.setTitle(realNameTips.getTitle());
            tipsDialogBean.setContent(realNameTips.getContent());
            // Remind status 1 gives a confirm and a cancel button; any other nonzero value, such
            // as 2, gives only the confirm button.
            if (realNameTips.getRemindStatus() == 1) {
                //提示框设置2个按钮文字
                tipsDialogBean.setLeftText(realNameTips.getConfirm());
                tipsDialogBean.setRightText(realNameTips.getCancel());
            } else {
                tipsDialogBean.setLeftText(realNameTips.getConfirm());//只设置左面按钮文字
            }
            tipsDialog = new TipsDialog(this, tipsDialogBean, new DialogCallback() {
                @Override
                public void onLeftButton(Dialog dialog, String content) {
                    // The dialog is not dismissed here; onActivityResult closes it when the
                    // verification screen returns.
                    Intent intent = new Intent(ConsoleGameMainActivity.this, RealNameActivity.class);
                    startActivityForResult(intent, REAL_NAME_REQUEST_CODE);
                }

                @Override
                public void onRightButton(Dialog dialog) {
                    dialog.dismiss();
                }
            });
            tipsDialog.show();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resizes and centers the window once it is attached, so the console floats over the game;
        // the size depends on orientation.
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        View decorView = getWindow().getDecorView();
        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) decorView.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER;
        int width, height;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Integer math: a 1920x1080 landscape screen gives 1920*4/7 = 1097 wide and 1080*2/3 =
            // 720 high.
            width = metrics.widthPixels * 4 / 7;
            height = metrics.heightPixels * 2 / 3;
        } else {
            // Dividing by a double makes these floating point before truncation: a 1080x1920
            // portrait screen gives 4320/4.5 = 960 wide and 3840/5.5 = 698 high.
            width = (int) (metrics.widthPixels * 4 / 4.5);
            height = (int) (metrics.heightPixels * 2/ 5.5);
        }
        layoutParams.width = width;
        layoutParams.height = height;
        // Pushes the changed parameters to the already attached decor view so the window is laid
        // out again at the new size.
        getWindowManager().updateViewLayout(decorView, layoutParams);
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(ResourceHelper.getResourceId(this, "id", "viewpager"));
        fragments = new ArrayList<>();

        tabLayout = (LinearLayout) findViewById(ResourceHelper.getResourceId(this, "id", "ll_tab"));
        if (tabBeans != null) {
            for (int i = 0; i < tabBeans.size(); i++) {
                TabBean tabBean = tabBeans.get(i);
                // One tab view is inflated per entry, in tabBeans order, including entries whose
                // id the switch does not recognise.
                View view = LayoutInflater.from(this).inflate(ResourceHelper.getResourceId(this, "layout", "console_game_tab_item"), null);
                view.setBackgroundColor(Color.WHITE);
                // Copied to a final local so the click listener can capture it; a click moves the
                // pager to the page with the same index as this entry.
                final int position = i;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(position);
                    }
                });
                // 10 dp of padding on the left, top and right, none at the bottom.
                view.setPadding(DensityUtils.dip2px(this, (float) 10.0), DensityUtils.dip2px(this, (float) 10.0),
                        DensityUtils.dip2px(this, (float) 10.0), 0);
                // Zero width with weight 1 makes every tab share the row's width equally.
                LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                // Ids 1 to 4 each create their page, label the tab and keep its text and underline
                // views for styling; any other id adds a tab with no page.
                switch (tabBean.getId()) {
                    case 1: //设置
                        settingFragment = new SettingFragment();
                        settingFragment.setSettingList(settingMenus);
                        settingTabText = (TextView) view.findViewById(ResourceHelper.getResourceId(this, "id", "tv_tab_item_name"));
                        settingTabText.setText(tabBean.getName());
                        settingTabLine = view.findViewById(ResourceHelper.getResourceId(this, "id", "view_tab_item_line"));
                        fragments.add(settingFragment);
                        break;
                    case 2: //礼包
                        giftFragment = new GiftFragment();
                        giftTabText = (TextView) view.findViewById(ResourceHelper.getResourceId(this, "id", "tv_tab_item_name"));
                        giftTabText.setText(tabBean.getName());
                        giftTabLine = view.findViewById(ResourceHelper.getResourceId(this, "id", "view_tab_item_line"));
                        fragments.add(giftFragment);
                        break;
                    case 3: //热点
                        hotSpotFragment = new HotSpotFragment();
                        hotSpotTabText = (TextView) view.findViewById(ResourceHelper.getResourceId(this, "id", "tv_tab_item_name"));
                        hotSpotTabText.setText(tabBean.getName());
                        hotSpotTabLine = view.findViewById(ResourceHelper.getResourceId(this, "id", "view_tab_item_line"));
                        fragments.add(hotSpotFragment);
                        break;
                    case 4: //更多游戏
                        moreGameFragment = new MoreGameFragment();
                        moreGameTabText = (TextView) view.findViewById(ResourceHelper.getResourceId(this, "id", "tv_tab_item_name"));
                        moreGameTabText.setText(tabBean.getName());
                        moreGameTabLine = view.findViewById(ResourceHelper.getResourceId(this, "id", "view_tab_item_line"));
                        fragments.add(moreGameFragment);
                        break;
                    default:
                        break;
                }

                tabLayout.addView(view, tabParams);
            }


            // The adapter receives the pages in the order their ids matched in the loop above.
            adapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(0);
            // Keeps the highlight in step with swipes as well as tab clicks, since a click also
            // changes the page.
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    selectTabForPage(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // The listener only fires on page changes, so the first tab's style is applied by hand
            // here when at least one fragment was added.
            if (!fragments.isEmpty()) {
                selectTabForPage(0);
            }
        }
    }

    /**
     * 设置顶部tab样式
     *
     * @param tab      tab文字
     * @param tabLine  tab下划线
     * @param selected 选中状态，0为选中
     */
    private void setTabStyle(TextView tab, View tabLine, int selected) {
        // A tab type absent from tabBeans has null views, so its styling is skipped.
        if (tab == null || tabLine == null) {
            return;
        }
        // Any value other than 0 styles the tab as unselected: normal color, with the underline
        // set to GONE so it takes no space.
        if (selected == 0) {//选中
            tab.setTextColor(getResources().getColor(ResourceHelper.getResourceId(this, "color", "console_game_top_tab_press")));
            tabLine.setVisibility(View.VISIBLE);
        } else {//未选中
            tab.setTextColor(getResources().getColor(ResourceHelper.getResourceId(this, "color", "console_game_top_tab_normal")));
            tabLine.setVisibility(View.GONE);
        }
    }

    /**
     * tab随页面切换选中状态
     *
     * @param position 当前页面位置
     */
    private void selectTabForPage(int position) {
        // The page's fragment class, not its index, decides which tab is highlighted; exactly one
        // tab gets 0 and the other three get 1.
        Fragment fragment = fragments.get(position);
        if (fragment instanceof SettingFragment) {
            setTabStyle(settingTabText, settingTabLine, 0);
            setTabStyle(giftTabText, giftTabLine, 1);
            setTabStyle(hotSpotTabText, hotSpotTabLine, 1);
            setTabStyle(moreGameTabText, moreGameTabLine, 1);
        } else if (fragment instanceof GiftFragment) {
            setTabStyle(settingTabText, settingTabLine, 1);
            setTabStyle(giftTabText, giftTabLine, 0);
            setTabStyle(hotSpotTabText, hotSpotTabLine, 1);
            setTabStyle(moreGameTabText, moreGameTabLine, 1);
        } else if (fragment instanceof HotSpotFragment) {
            setTabStyle(settingTabText, settingTabLine, 1);
            setTabStyle(giftTabText, giftTabLine, 1);
            setTabStyle(hotSpotTabText, hotSpotTabLine, 0);
            setTabStyle(moreGameTabText, moreGameTabLine, 1);
        } else if (fragment instanceof MoreGameFragment) {
            setTabStyle(settingTabText, settingTabLine, 1);
            setTabStyle(giftTabText, giftTabLine, 1);
            setTabStyle(hotSpotTabText, hotSpotTabLine, 1);
            setTabStyle(moreGameTabText, moreGameTabLine, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for any returning result, so a prompt left showing while the verification screen
        // was open is closed here.
        if (tipsDialog != null && tipsDialog.isShowing()) {
            tipsDialog.dismiss();
        }
        if (requestCode == REAL_NAME_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // A missing code extra reads as -1, so only an explicit 0 keeps the console open; a
            // result other than OK leaves it open.
            int code = data.getIntExtra("code", -1);
            if (code != 0) { //返回码不为0则关闭主界面
                finish();
            }
        }
    }
}
