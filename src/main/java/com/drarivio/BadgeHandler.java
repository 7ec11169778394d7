/*
 * Passes message 1 to BadgeManager.refreshBadge on this handler's thread;
 * BadgeManager.requestRefresh posts it, and other message codes are ignored.
 */
package com.drarivio;

import android.os.Handler;
import android.os.Message;

final class BadgeHandler extends Handler {

	private BadgeManager manager;

	BadgeHandler(BadgeManager manager) {
		this.manager = manager;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			this.manager.refreshBadge();
			break;
		}
	}

}
