/*
 * Drives the Webview activity's loading icon from the WebView's page events, and asks the activity
 * to refresh its navigation icons once a page has loaded.
 */
package com.drarivio;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the loading icon while a page loads, and sets the navigation icons when it has finished.
 */
final class PageClient extends WebViewClient {

	private final Webview webview;

	PageClient(Webview webview) {
		this.webview = webview;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// The animation is optional; the icon shows either way.
		if (webview.loadingAnimation != null) webview.loadingIcon.startAnimation(webview.loadingAnimation);
		webview.loadingIcon.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		webview.loadingIcon.clearAnimation();
		webview.loadingIcon.setVisibility(View.GONE);
		Webview.updateNavigation(webview);
	}

}
