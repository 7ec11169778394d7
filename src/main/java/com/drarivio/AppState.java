/*
 * Keeps the loaded lists in a process-wide singleton. load parses the list with AppListHandler on
 * a new thread, stores the app wall and block lists, and passes the block list to BadgeManager. It
 * then pings an open app wall. Both lists are volatile, so the main thread sees what the loading
 * thread wrote.
 */
package com.drarivio;

import android.content.Context;

import java.util.List;

/**
 * The start of the library: the host calls load, and the views show what it loaded.
 */
public final class AppState {

	private static AppState instance;
	Context context = null;
	private volatile List items = null, bellItems = null;

	public static synchronized AppState getInstance() {
		if (instance == null) {
			instance = new AppState();
		}
		return instance;
	}

	/**
	 * The app wall's items; null before the first load.
	 */
	public final List getItems() {
		return items;
	}

	public final List getBellItems() {
		return bellItems;
	}

	/**
	 * Loads the list at listUrl on a background thread. Call it on the main thread. A list that
	 * does not load leaves the previous one.
	 */
	public final void load(Context c, final String listUrl) {
		// The application context is kept rather than the caller's, so the singleton holds no
		// activity.
		context = c.getApplicationContext();
		// The badge handler binds to the calling thread.
		final BadgeManager badges = BadgeManager.getInstance();
		new Thread() {
			@Override
			public void run() {
				AppListHandler handler = new AppListHandler(context);
				// On failure it returns before anything is assigned, so the earlier lists stay.
				if (!Config.fetch(listUrl, null, handler)) return;
				items = handler.getAppList();
				bellItems = handler.getBlockList();
				badges.updateApps(context, bellItems);
				badges.requestRefresh();
				// Read once into a local, because onDestroy can clear the field in the meantime.
				AppGridView wall = AppGridView.appGridView;
				if (wall != null) wall.handler.sendEmptyMessage(2);
			}
		}.start();
	}

	public final boolean canShow() {
		return items != null;
	}

	public final void markShown() {
		EventTracker tracker = new EventTracker();
		tracker.put("type", "show");
		tracker.sendRemote(context);
	}

}
