/*
 * Keeps each item's version from the last list in a static map and compares it with the version
 * saved when the item was clicked, so an item counts as read only until the list gives it a new
 * version.
 */
package com.drarivio;

import android.content.Context;

import java.util.Hashtable;
import java.util.Map;

/**
 * What the last list said about each item and picture, and which items were clicked. Clicks are
 * kept in the settings, so they outlast the process.
 */
final class ReportCache {

	/**
	 * A Hashtable, so writes from the loading thread and reads from the main thread are
	 * synchronized.
	 */
	private static final Map records = new Hashtable();
	private static int unreadCount = 0;

	static void put(String key, ReportRecord record) {
		records.put(key, record);
	}

	/**
	 * The version that the last list gives the item; "" when it gives none.
	 */
	private static String version(String id) {
		ReportRecord record = (ReportRecord) records.get(id);
		return record == null ? "" : record.getVersion();
	}

	/**
	 * The item was clicked at the version that the last list gives it.
	 */
	static boolean isReported(String id) {
		Context c = AppState.getInstance().context;
		// Before any load there is no context, so every item counts as unread.
		if (c == null) return false;
		String clicked = Config.getString(c, "clicked_" + id);
		// Clicked at version 1: a list that still says 1 keeps the item read; one that says 2
		// makes it unread again.
		return clicked != null && clicked.equals(version(id));
	}

	/**
	 * Records the click, then updates the NEW markers and the badge.
	 */
	static void markClicked(Context c, String id) {
		Config.putString(c, "clicked_" + id, version(id));
		BadgeManager.getInstance().updateApps(c, AppState.getInstance().getBellItems());
		BadgeManager.getInstance().requestRefresh();
	}

	static int getUnreadCount() {
		return unreadCount;
	}

	static void setUnreadCount(int count) {
		unreadCount = count;
	}

}
