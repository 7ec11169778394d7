/*
 * Drives a Webview's back button from raw touches. While there is back history, a press recolours
 * the button. A release restores its colour, shows the loading animation if one is set, goes back
 * and updates the navigation state. It always returns false, so the touch is not consumed.
 */
package com.drarivio;

import android.view.MotionEvent;
import android.view.View;

final class WebBackTouchListener implements View.OnTouchListener {

	private Webview webview;

	WebBackTouchListener(Webview webview) {
		this.webview = webview;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// With no back history, touches do nothing, not even the press colour.
		if (this.webview.webView.canGoBack()) {
			switch (event.getAction()) {
			// The button colour changes on press and is set back on release.
			case MotionEvent.ACTION_DOWN:
				this.webview.backButton.setBackgroundColor(-14512176);
				break;
			case MotionEvent.ACTION_UP:
				this.webview.backButton.setBackgroundColor(-525064);
				if (this.webview.loadingAnimation != null) {
					this.webview.loadingIcon.startAnimation(this.webview.loadingAnimation);
					this.webview.loadingIcon.setVisibility(View.VISIBLE);
				}
				this.webview.webView.goBack();
				Webview.updateNavigation(this.webview);
			}
		}
		return false;
	}

}
