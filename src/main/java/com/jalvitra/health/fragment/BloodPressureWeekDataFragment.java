/*
 * Shows the weekly blood-pressure report inside a WebView, with a ProgressBar that tracks page
 * loading. onCreateView reads the saved token and sets up the WebView, then loads a bundled HTML
 * asset. When loading reaches 100%, the page's JavaScript function getWeek is called with the
 * period, the metric and the token. Links that RequestURL.isOwnPage accepts stay in the WebView,
 * and any other link opens in an external activity.
 */
package com.jalvitra.health.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.jalvitra.health.R;
import com.dalnotix.baselibrary.net.RequestURL;

/**
 * A simple {@link Fragment} subclass.
 * 周数据
 */
public class BloodPressureWeekDataFragment extends Fragment {

	private WebView web_View;
	private Context context;
	private int count=0;
	/**
	 * Serves both as the JavaScript interface name and as the first argument passed to getWeek.
	 */
	private String week= "week";
	/**
	 * Second getWeek argument, naming which metric the page should draw.
	 */
	private String blood_pressure="blood_pressure";
	private ProgressBar pb__week_reports;
	private String token;
	private boolean isViewCreated;
	private boolean isLoadDataCompleted;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_blood_pressure_week_data, container, false);
		// A missing key yields an empty string, so getWeek then receives '' as its token.
		token = getActivity().getSharedPreferences("UserData", 0).getString("token","");
		// Must be set before initWebView, because the bridge is built from this field there; the
		// bridge would otherwise get null.
		context = getActivity();
		initView(view);
		initWebView();
		// Loaded only after both clients are installed, so the progress callback sees this load.
		web_View.loadUrl("file:///android_asset/health-report.html");
		isViewCreated = true;
		return view;
	}



	private void initView(View view) {

		web_View = (WebView) view.findViewById(R.id.web_week_report);
		pb__week_reports = (ProgressBar) view.findViewById(R.id.pb__week_reports);
		// Passing true clears disk-cached files too, not just the in-memory cache.
		web_View.clearCache(true);
	}

	@SuppressLint("JavascriptInterface")
	private void initWebView() {

		web_View.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (RequestURL.isOwnPage(url)) {
					view.loadUrl(url);
				} else {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				}
				// Returning true stops the WebView's own navigation, so only the explicit loadUrl
				// or the external intent above takes effect.
				return true;
			}

		});

		WebSettings webSettings = web_View.getSettings();
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAppCacheEnabled(true);

		if (Build.VERSION.SDK_INT >= 17){
			webSettings.setAllowUniversalAccessFromFileURLs(true);
		}

		// The page can reach this object as the global named "week"; it has no methods of its own.
		web_View.addJavascriptInterface(new JavaScriptBridge(context, web_View),week);
		web_View.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress == 100) {
					pb__week_reports.setVisibility(View.GONE);
					// Posted to run after the current callback, so getUrl reflects the finished
					// page. With token "abc", the call becomes
					// javascript:getWeek('week','blood_pressure','abc').
					web_View.post(new Runnable() {
						@Override
						public void run() {
							String currentUrl = web_View.getUrl();
							// Only bundled asset pages get the call, so a remote page opened
							// through an own-page link never receives the token.
							if (currentUrl != null && currentUrl.startsWith("file:///android_asset/")) {
								web_View.loadUrl("javascript:getWeek('" + week +"','"+ blood_pressure+
										"','"
										+ token + "')");
							}
						}
					});
				} else {
					pb__week_reports.setVisibility(View.VISIBLE);
					pb__week_reports.setProgress(newProgress);
				}
			}
		});
	}

	public class JavaScriptBridge {

		private WebView webView;
		private Context context;


		public JavaScriptBridge(Context context, WebView webView) {

			this.context = context;
			this.webView = webView;
		}

	}


}
