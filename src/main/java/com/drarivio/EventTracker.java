/*
 * Collects string key and value pairs for one event and hands the whole map to Config.logLocal or
 * Config.logRemote. A repeated key keeps its last value.
 */
package com.drarivio;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

final class EventTracker {

	private Map params = new HashMap();

	public EventTracker() {
		this.params.clear();
	}

	public final void sendLocal(Context c) {
		Config.logLocal(c, this.params);
	}

	public final void sendRemote(Context c) {
		Config.logRemote(c, this.params);
	}

	public final void put(String key, String value) {
		this.params.put(key, value);
	}

}
