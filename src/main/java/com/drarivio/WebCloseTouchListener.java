package com.drarivio;

import android.view.MotionEvent;
import android.view.View;

final class WebCloseTouchListener implements View.OnTouchListener {

	private Webview webview;

	WebCloseTouchListener(Webview webview) {
		this.webview = webview;
	}

	/**
	 * The screen is finished on release. Returns false so the touch is not consumed.
	 */
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.webview.closeButton.setBackgroundColor(-14512176);
			break;
		case MotionEvent.ACTION_UP:
			this.webview.closeButton.setBackgroundColor(-525064);
			this.webview.finish();
		}
		return false;
	}

}
