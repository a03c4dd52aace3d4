/*
 * Shows a customer-service web page in a full-screen activity. onCreate builds a black title bar
 * with a centered title and a back control that finishes the activity, then places a CustomWebView
 * below it that loads the "url" extra. When the page asks for a file, the web view's chrome client
 * stores the WebView's callback in one of two fields and launches a picker with
 * startActivityForResult. onActivityResult then hands the picked result to that stored callback
 * and clears it. Request code 5173 pairs with fileCallback, used by the openFileChooser overloads,
 * and 5174 pairs with fileCallbackArray, used by onShowFileChooser.
 */
package com.veldeza.game.common.sdk.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.draritro.tools.CustomWebView;
import cn.draritro.tools.DensityUtils;
import cn.draritro.tools.LogUtils;

/***
 * 客服中心页面
 */
public class CommonFAQSActivity extends Activity {

	private LinearLayout rootLayout;
	private RelativeLayout titleBar;
	private TextView titleView;
	private TextView backButton;
	/**
	 * Pending single-Uri callback from the openFileChooser path; it is set before the picker
	 * starts and cleared once onActivityResult answers it.
	 */
	private ValueCallback<Uri> fileCallback;
	/**
	 * Pending Uri-array callback from onShowFileChooser; it is cleared after it is answered or
	 * when no picker could be started.
	 */
	private ValueCallback<Uri[]> fileCallbackArray;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before setContentView, which is why setContentView comes last in onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		rootLayout = new LinearLayout(this);
		rootLayout.setOrientation(LinearLayout.VERTICAL);

		// 标题栏
		titleBar = new RelativeLayout(this);
		titleBar.setBackgroundColor(Color.BLACK);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				DensityUtils.dip2px(this, 33));
		params.addRule(RelativeLayout.CENTER_IN_PARENT);

		titleView = new TextView(this);
		titleView.setTextColor(Color.WHITE);
		titleView.setText("客服中心");
		titleView.setGravity(Gravity.CENTER);
		titleBar.addView(titleView, params);

		params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				DensityUtils.dip2px(this, 33));
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		backButton = new TextView(this);
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		backButton.setTextColor(Color.WHITE);
		backButton.setText("返回");
		backButton.setGravity(Gravity.CENTER);
		titleBar.addView(backButton, params);

		// WebView
		final CustomWebView webView = new CustomWebView(this);
		String url = getIntent().getStringExtra("url");
		// A missing or empty extra falls back to the default service address.
		if (TextUtils.isEmpty(url)) {
			url = "http://www.service.example/";
		}
		LogUtils.d("客服中心url = "+url);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError e) {
				// Any certificate error cancels the load instead of proceeding, so the page is not
				// shown after a failed TLS check.
				handler.cancel();
			}
		});
		webView.setWebChromeClient( new WebChromeClient(){
			// 旧版WebView的文件选择回调
			public void openFileChooser(ValueCallback<Uri> uploadMsg){
				openFileChooser(uploadMsg, "*/*");
			}
			
			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType){
				openFileChooser(uploadMsg,acceptType, null);
			}
			
			public void openFileChooser(ValueCallback<Uri> uploadMsg,String acceptType, String capture){
				CommonFAQSActivity.this.fileCallback = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				// The accept type and capture arguments are not used, so the picker is always
				// opened for any content type.
				i.setType("*/*");
				CommonFAQSActivity.this.startActivityForResult(Intent.createChooser(i, "File Browser"), 5173);
			}
			
			@TargetApi(Build.VERSION_CODES.LOLLIPOP)
			@Override
			public boolean onShowFileChooser( WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams){
				// A callback that is still pending is answered with null first, so the page's
				// earlier request is not left waiting.
				if(fileCallbackArray != null){
					fileCallbackArray.onReceiveValue(null);
					fileCallbackArray = null;
				}
				fileCallbackArray = filePathCallback;
				Intent intent = fileChooserParams.createIntent();
				try{
					startActivityForResult(intent, 5174);
				} catch (ActivityNotFoundException e){
					fileCallbackArray = null;
					return false;
				}
				return true;
			}
		});
		
		webView.loadUrl(url);

		LinearLayout.LayoutParams webParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 0, 1);

		rootLayout.addView(titleBar);
		rootLayout.addView(webView, webParams);

		setContentView(rootLayout);
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if(requestCode==5173){
			if(fileCallback == null) return;
			
			// A cancelled pick or an empty result intent delivers null, which the page sees as no
			// file chosen.
			Uri rs = (intent==null || resultCode!=RESULT_OK ? null : intent.getData());
			fileCallback.onReceiveValue(rs);
			// Cleared so that a later result with the same code is ignored by the null check
			// above.
			fileCallback = null;
		}else if(requestCode==5174){
			if(fileCallbackArray == null) return;
			
			// parseResult turns the result code and intent into the Uri array, or null when
			// nothing was picked.
			fileCallbackArray.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
			fileCallbackArray = null;
		}
	}
}
