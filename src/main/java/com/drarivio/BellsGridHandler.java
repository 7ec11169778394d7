/*
 * On message 1, refreshes a BellsGridView from AppState: it re-applies the footer, swaps in the
 * current bell items, recomputes the grid width and redraws. If the adapter has not been made yet,
 * it calls load with the view's listener instead.
 */
package com.drarivio;

import android.os.Handler;
import android.os.Message;

final class BellsGridHandler extends Handler {

	private BellsGridView gridView;

	BellsGridHandler(BellsGridView gridView) {
		this.gridView = gridView;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (this.gridView.adapter != null) {
				this.gridView.adapter.setFooter(this.gridView.footerView);
				this.gridView.items = AppState.getInstance().getBellItems();
				this.gridView.adapter.setItems(this.gridView.items);
				this.gridView.gridParams.width = this.gridView.getGridWidth();
				this.gridView.adapter.notifyDataSetChanged();
				return;
			}
			this.gridView.load(this.gridView.listener);
		}
	}

}
