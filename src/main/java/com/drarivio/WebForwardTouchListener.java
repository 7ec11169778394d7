/*
 * Drives a Webview's forward button from raw touches. While there is forward history, a press
 * recolours the button. A release restores its colour, shows the loading animation if one is set,
 * goes forward and updates the navigation state. The touch is never consumed.
 */
package com.drarivio;

import android.view.MotionEvent;
import android.view.View;

final class WebForwardTouchListener implements View.OnTouchListener {

	private Webview webview;

	WebForwardTouchListener(Webview webview) {
		this.webview = webview;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// With no forward history, touches change nothing, including the button colour.
		if (this.webview.webView.canGoForward()) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				this.webview.forwardButton.setBackgroundColor(-14512176);
				break;
			case MotionEvent.ACTION_UP:
				this.webview.forwardButton.setBackgroundColor(-525064);
				if (this.webview.loadingAnimation != null) {
					this.webview.loadingIcon.startAnimation(this.webview.loadingAnimation);
					this.webview.loadingIcon.setVisibility(View.VISIBLE);
				}
				this.webview.webView.goForward();
				Webview.updateNavigation(this.webview);
			}
		}
		return false;
	}

}
