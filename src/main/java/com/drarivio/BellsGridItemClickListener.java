/*
 * Handles a tap on a BellsGridView cell. It maps the position to an AppItem and ignores the footer
 * slot. It then calls the view's listener, launches the item through Config.launch and logs a
 * local clickgrid event. Last, it marks the item clicked in ReportCache.
 */
package com.drarivio;

import android.view.View;
import android.widget.AdapterView;

final class BellsGridItemClickListener implements AdapterView.OnItemClickListener {

	private BellsGridView gridView;

	BellsGridItemClickListener(BellsGridView gridView) {
		this.gridView = gridView;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (this.gridView.adapter != null) this.gridView.adapter.notifyDataSetChanged();
		AppItem appItem = null;
		// with a footer, position 1 (0 when there are no items) is the footer and later items are
		// shifted by one
		if (this.gridView.footerView != null) {
			// The footer slot returns before any launch or logging. Example with 3 items: position
			// 1 is the footer, 0 reads items[0] and 3 reads items[2].
			if (position == Math.min(1, gridView.items.size())) return;
			if (position == 0) appItem = (AppItem) gridView.items.get(0);
			else appItem = (AppItem) gridView.items.get(position - 1);
		} else {
			appItem = (AppItem) gridView.items.get(position);
		}
		// onPreClick runs before the launch, so the listener hears of the tap before the item
		// opens.
		if (gridView.listener != null) gridView.listener.onPreClick();
		Config.launch(this.gridView.mContext, appItem);
		EventTracker tracker = new EventTracker();
		tracker.put("type", "clickgrid");
		tracker.put("id", appItem.getId());
		tracker.put("jump", appItem.getJump());
		// isnew is computed before markClicked, so it records whether the item was new at the
		// moment of the tap.
		tracker.put("isnew", ReportCache.isReported(appItem.getId()) ? "no" : "yes");
		// Jump "4" is the market link, as in Config.launch.
		if (appItem.getType().equalsIgnoreCase("app") && appItem.getJump().equals("4")) 
			tracker.put("m", appItem.getExtra());
		tracker.sendLocal(this.gridView.mContext);
		ReportCache.markClicked(this.gridView.mContext, appItem.getId());
	}

}
