/*
 * Runs grid updates for an AppGridView on this handler's thread: message 1 swaps the adapter's
 * items for the current AppState list and redraws, and message 2 calls the view's refresh.
 */
package com.drarivio;

import android.os.Handler;
import android.os.Message;

final class AppGridHandler extends Handler {

	private AppGridView gridView;

	AppGridHandler(AppGridView gridView) {
		this.gridView = gridView;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// Before the adapter exists there is nothing to update, so message 1 is dropped.
			if (this.gridView.adapter != null) {
				this.gridView.adapter.setItems(AppState.getInstance().getItems());
				this.gridView.adapter.notifyDataSetChanged();
			}
			break;
		case 2:
			this.gridView.refresh();
		}
	}

}
