/*
 * Derives the footer's marker state from how many app wall items have not been clicked at their
 * current version.
 */
package com.drarivio;

import java.util.List;

/**
 * The state of the footer cell that opens the app wall.
 */
final class FooterState {

	/**
	 * The unread items of the app wall.
	 */
	static int getCount() {
		List items = AppState.getInstance().getItems();
		int num = 0;
		// A null list, before any load, counts as 0 unread.
		for (int i = 0; items != null && i < items.size(); i++) {
			if (!ReportCache.isReported(((AppItem) items.get(i)).getId())) num++;
		}
		return num;
	}

	static int getHideState() {
		return getCount();
	}

	/**
	 * The footer's marker is hidden when the app wall has no unread items.
	 */
	static boolean isHidden(int state) {
		return state == 0;
	}

}
