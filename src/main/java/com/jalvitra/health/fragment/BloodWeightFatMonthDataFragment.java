/*
 * Shows the monthly body-fat report in a WebView, but waits to load it until the fragment is first
 * visible to the user. setUserVisibleHint and onCreateView share two flags: isViewCreated and
 * isLoadDataCompleted. The asset page loads only once both the view exists and the fragment is
 * visible, and never a second time. After the load finishes, the progress callback calls the
 * page's getWeek with "month", "body_fat" and the token. Own-page links stay in the WebView, and
 * other links open externally.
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
 * 体脂月数据
 */
public class BloodWeightFatMonthDataFragment extends Fragment {

	private WebView web_View;
	private String month= "month";
	/**
	 * Holds "body_fat" despite its name; it is passed as the metric argument to getWeek.
	 */
	private String blood_pressure="body_fat";
	private ProgressBar pb__month_reports;
	private String token;
	/**
	 * Guards setUserVisibleHint against touching web_View before initView has run.
	 */
	private boolean isViewCreated;
	/**
	 * Set once the load starts; it stops later visibility changes from reloading the page.
	 */
	private boolean isLoadDataCompleted;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_blood_weight_fat_month_data, container, false);
		initView(view);
		initWebView();
		isViewCreated = true;
		// The visibility hint can arrive before the view exists, and that call skips loading
		// because isViewCreated was false. Replaying it here catches that case. Example: hint
		// true, then onCreateView; the replay now passes the guard and loads.
		if (getUserVisibleHint()) {
			setUserVisibleHint(true);
		}
		return view;
	}



	private void initView(View view) {

		web_View = (WebView) view.findViewById(R.id.fatweb_month_report);
		pb__month_reports = (ProgressBar) view.findViewById(R.id.fatmonth_reports);
		web_View.clearCache(true);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		// Load the report only once, the first time the page becomes visible
		if (isVisibleToUser && isViewCreated && !isLoadDataCompleted) {

			isLoadDataCompleted = true;
			
			// The token is read at load time and stored in the field; the progress callback later
			// embeds it in the getWeek call.
			token = getActivity().getSharedPreferences("UserData", 0).getString("token","");
			web_View.loadUrl("file:///android_asset/health_body_fat_report.html");
			web_View.clearCache(true);
		}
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

		//noinspection AndroidLintAddJavascriptInterface
		web_View.addJavascriptInterface(new JavaScriptBridge(getActivity(), web_View),month);
		web_View.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress == 100) {
					pb__month_reports.setVisibility(View.GONE);
					// Deferred so getUrl returns the finished page. With token "abc", the call
					// becomes javascript:getWeek('month','body_fat','abc').
					web_View.post(new Runnable() {
						@Override
						public void run() {
							String currentUrl = web_View.getUrl();
							// Skipped for non-asset URLs, so pages reached by navigation do not
							// get the token.
							if (currentUrl != null && currentUrl.startsWith("file:///android_asset/")) {
								web_View.loadUrl("javascript:getWeek('" + month +"','"+ blood_pressure
										+ "','" + token + "')");
							}
						}
					});
				} else {
					pb__month_reports.setVisibility(View.VISIBLE);
					pb__month_reports.setProgress(newProgress);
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
