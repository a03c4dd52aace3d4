/*
 * Renders a grid of setting entries supplied through setSettingList and routes each tap by the
 * entry's id to a screen. Each branch first asks RequestThrottle whether enough time has passed,
 * and drops the tap if not. The rating, real-name and notes entries also need a URL stored under
 * their SPUtils key, and do nothing when it is empty. The account entry is started for a result,
 * and a RESULT_OK return under request code 1001 finishes the host activity.
 */
package com.cydevex.sdk.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.draritro.tools.SPUtils;

import com.cydevex.sdk.activity.AccountManagerActivity;
import com.cydevex.sdk.activity.AppraisalActivity;
import com.cydevex.sdk.activity.ExChangeGiftActivity;
import com.cydevex.sdk.activity.PlayProtocolActivity;
import com.cydevex.sdk.activity.RealNameActivity;
import com.cydevex.sdk.activity.ThirdPartyShareActivity;
import com.cydevex.sdk.adapter.BaseListAdapter;
import com.cydevex.sdk.adapter.ViewHolder;
import com.cydevex.sdk.entity.SettingBean;
import com.cydevex.sdk.observer.ConsoleGameSubject;
import com.cydevex.sdk.resource.RequestThrottle;
import com.veldeza.game.common.sdk.util.ResourceHelper;
import com.cydevex.sdk.ui.WrapContentHeightGrideView;

import java.util.ArrayList;

public class SettingFragment extends Fragment {
	/**
	 * Must be set before onCreateView runs; otherwise the grid gets no adapter.
	 */
	private ArrayList<SettingBean> settingList;
	private WrapContentHeightGrideView gridView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null root, so the layout root's own layout params are not applied
		// against any parent.
		View view = inflater.inflate(ResourceHelper.getResourceId(getActivity(),
				"layout", "console_game_setting"), null);

		gridView = (WrapContentHeightGrideView) view.findViewById(ResourceHelper.getResourceId(getActivity(),
				"id", "gridview_setting"));
		if (settingList != null) {
			gridView.setAdapter(new BaseListAdapter<SettingBean>(getActivity(),
					ResourceHelper.getResourceId(getActivity(), "layout", "console_game_setting_item"),
					settingList) {
				@Override
				protected void convert(ViewHolder holder, SettingBean bean, int position) {
					// The icon drawable is looked up by the name stored in the bean, not by a
					// fixed resource id.
					holder.setImageResource(ResourceHelper.getResourceId(getActivity(),
							"id", "iv_icon"), ResourceHelper.getResourceId(getActivity(), "drawable",
							bean.getImg()));
					holder.setText(ResourceHelper.getResourceId(getActivity(),
							"id", "tv_name"), bean.getName());
				}
			});
		}
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The grid has no header, so the click position indexes settingList directly.
				switch (settingList.get(position).getId()) {
					case 1:    //账号管理
						if (!RequestThrottle.isIntervalElapsed()) {
							return;
						}
						Intent intent = new Intent(getActivity(), AccountManagerActivity.class);
						// The same request code 1001 is checked in onActivityResult.
						startActivityForResult(intent, 1001);
						break;
					case 2:    //评分
						if (!RequestThrottle.isIntervalElapsed()) {
							return;
						}
						// The default "" makes a missing key read as empty, which ends the tap at
						// the check below.
						String evaluatePage = (String) SPUtils.get(getActivity(),
								"evaluate_url_key", "");
						if (TextUtils.isEmpty(evaluatePage)) {
							return;
						}
						Intent evaluateIntent = new Intent(getActivity(), AppraisalActivity.class);
						evaluateIntent.putExtra("url", evaluatePage);
						startActivity(evaluateIntent);
						break;
					case 3:    //第三方分享
						if (!RequestThrottle.isIntervalElapsed()) {
							return;
						}
						Intent shareIntent = new Intent(getActivity(), ThirdPartyShareActivity.class);
						startActivity(shareIntent);
						break;
					case 4:    //实名认证
						if (!RequestThrottle.isIntervalElapsed()) {
							return;
						}
						String authStatusPage = (String) SPUtils.get(getActivity(),
								"realname_url_key", "");
						if (TextUtils.isEmpty(authStatusPage)) {
							return;
						}
						Intent authIntent = new Intent(getActivity(), RealNameActivity.class);
						authIntent.putExtra("url", authStatusPage);
						startActivity(authIntent);
						break;
					case 5:    //游戏须知
						if (!RequestThrottle.isIntervalElapsed()) {
							return;
						}
						String playerNoticePage = (String) SPUtils.get(getActivity(),
								"player_notes_url_key", "");
						if (TextUtils.isEmpty(playerNoticePage)) {
							return;
						}
						Intent playerNoticeIntent = new Intent(getActivity(), PlayProtocolActivity.class);
						playerNoticeIntent.putExtra("url", playerNoticePage);
						startActivity(playerNoticeIntent);
						break;
					case 6:    //礼包兑换
						if (!RequestThrottle.isIntervalElapsed()) {
							return;
						}
						Intent giftIntent = new Intent(getActivity(), ExChangeGiftActivity.class);
						startActivity(giftIntent);
						break;
					// Every id outside 1 to 6 ends up here.
					default:    //进入taptap
						if (!RequestThrottle.isIntervalElapsed()) {
							return;
						}
						ConsoleGameSubject.newInstance().enterTapTap(null);
						break;
				}
			}
		});
		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
			// Closes the host activity, taking this fragment with it, after the account screen
			// reports RESULT_OK.
			getActivity().finish();
		}
	}

	/**
	 * Stores the caller's list itself, so later changes to it show up in the grid the next time
	 * the grid redraws.
	 */
	public void setSettingList(ArrayList<SettingBean> settingList) {
		this.settingList = settingList;
	}
}
