/*
 * Process-wide singleton that holds the latest app list and a CellsViewUpdater callback and turns
 * them into a badge. updateApps stores the list, saves the number of unreported items in
 * ReportCache and has both grid views redraw their icons. refreshBadge then shows the unread count
 * plus the footer count. setCallback refreshes at once, and requestRefresh goes through the
 * handler.
 */
package com.drarivio;

import android.content.Context;
import android.os.Handler;

import java.util.List;

final class BadgeManager {

	private static BadgeManager instance;
	private CellsViewUpdater callback = null;
	private List apps = null;
	/**
	 * Handler's no-argument constructor binds to the looper of the thread that first calls
	 * getInstance, and requestRefresh runs there.
	 */
	private Handler handler = new BadgeHandler(this);

	public static synchronized BadgeManager getInstance() {
		if (instance == null) {
			instance = new BadgeManager();
		}
		return instance;
	}

	final void refreshBadge() {
		// Nothing is shown until a callback is attached and updateApps has run; clearApps returns
		// to that state.
		if (callback == null || apps == null) return;
		if (apps.size() == 0) {
			// With an empty list the badge shows only when AppState has items, and its number is
			// the footer count alone.
			callback.updateBadge(AppState.getInstance().getItems() != null, FooterState.getCount());
		} else {
			int num = ReportCache.getUnreadCount();
			// Example: 3 unread items and a footer count of 2 give 5; a negative stored count
			// counts as 0.
			callback.updateBadge(true, (num > 0 ? num : 0) + FooterState.getCount());
		}
	}

	public final void clearApps() {
		apps = null;
	}

	public final void updateApps(Context c, List apps) {
		this.apps = apps;
		int num = 0;
		for (int i = 0; i < this.apps.size(); i++) {
			if (!ReportCache.isReported(((AppItem) this.apps.get(i)).getId())) num++;
		}
		ReportCache.setUnreadCount(num);
		if (AppGridView.appGridView != null) {
			AppGridView.appGridView.updateIcons();
		}
		if (BellsGridView.bellsGridView != null) {
			BellsGridView.bellsGridView.updateIcons();
		}
	}

	public final void setCallback(CellsViewUpdater callback) {
		this.callback = callback;
		this.refreshBadge();
	}

	public final void requestRefresh() {
		handler.sendEmptyMessage(1);
	}

	public final void detachCallback() {
		if (this.callback != null) {
			this.callback.onPause();
		}
		this.callback = null;
	}
	
}
