/*
 * Handles a tap on an AppGridView cell. It launches the tapped AppItem through Config.launch and
 * logs a local clickgrid event with the item's id, its jump value and whether it is new. For app
 * items with jump 4 it also logs the extra value. Last, it marks the item clicked in ReportCache.
 */
package com.drarivio;

import android.view.View;
import android.widget.AdapterView;

final class AppGridItemClickListener implements AdapterView.OnItemClickListener {

	private AppGridView gridView;

	AppGridItemClickListener(AppGridView gridView) {
		this.gridView = gridView;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (this.gridView.adapter != null) this.gridView.adapter.notifyDataSetChanged();
		// Only a position equal to the list size is skipped; every other position is used directly
		// as an index into gridView.items.
		if (position != this.gridView.items.size()) {
			AppItem appItem = (AppItem) this.gridView.items.get(position);
			Config.launch(this.gridView, appItem);
			EventTracker tracker = new EventTracker();
			tracker.put("type", "clickgrid");
			tracker.put("id", appItem.getId());
			tracker.put("jump", appItem.getJump());
			// isnew is read before markClicked runs, so the event records whether the item was new
			// at the moment of the tap.
			tracker.put("isnew", ReportCache.isReported(appItem.getId()) ? "no" : "yes");
			// Jump "4" is the market link, as in Config.launch.
			if (appItem.getType().equalsIgnoreCase("app") && appItem.getJump().equals("4")) 
				tracker.put("m", appItem.getExtra());
			tracker.sendLocal(this.gridView);
			ReportCache.markClicked(this.gridView, appItem.getId());
		}
	}

}
