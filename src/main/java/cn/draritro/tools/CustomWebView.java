package cn.draritro.tools;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * A WebView for the SDK's pages: JavaScript (the pages' JS bridge) and DOM storage are on.
 */
public class CustomWebView extends WebView {

	public CustomWebView(Context context) {
		super(context);
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		// DOM storage gives the pages localStorage and sessionStorage.
		settings.setDomStorageEnabled(true);
	}
}
