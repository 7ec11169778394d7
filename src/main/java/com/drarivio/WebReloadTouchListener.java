/*
 * Drives a Webview's reload button from raw touches: a press recolours the button, and a release
 * restores it, starts the loading animation when one is set and reloads the page.
 */
package com.drarivio;

import android.view.MotionEvent;
import android.view.View;

final class WebReloadTouchListener implements View.OnTouchListener {

	private Webview webview;

	WebReloadTouchListener(Webview webview) {
		this.webview = webview;
	}

	/**
	 * Returns false so the touch is not consumed. Reload works whatever the history.
	 */
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.webview.refreshButton.setBackgroundColor(-14512176);
			break;
		case MotionEvent.ACTION_UP:
			this.webview.refreshButton.setBackgroundColor(-525064);
			// The loading icon is shown only when there is an animation to run on it.
			if (this.webview.loadingAnimation != null) {
				this.webview.loadingIcon.startAnimation(this.webview.loadingAnimation);
				this.webview.loadingIcon.setVisibility(View.VISIBLE);
			}
			this.webview.webView.reload();
		}
		return false;
	}

}
