/*
 * Checks that EventTracker posts its fields and the list's settings to the tj URL, and that a
 * valid reply replaces the stored tj URL, channel, skey and did used by later events. A reply that
 * cannot be read leaves the settings as they were, and with no tj URL stored nothing is posted.
 */
package com.drarivio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventTrackerTest {

	private final Application app = RuntimeEnvironment.getApplication();
	@Rule
	public final TestHost host = new TestHost();

	private void send(String type) throws InterruptedException {
		EventTracker tracker = new EventTracker();
		tracker.put("type", type);
		// sendRemote works on the library's thread, so settle waits for the post and for the reply
		// to be applied.
		TestHost.settle(() -> tracker.sendRemote(app));
	}

	@Test
	public void anEventIsPostedAndTheReplyMovesTheSettings() throws Exception {
		host.load(TestHost.LIST);
		// URL in the reply becomes this server, so the reply moves later events to /tj2 and to c2,
		// k2 and d2.
		host.put("/tj", "<ret tj=\"URL/tj2\" ch=\"c2\" skey=\"k2\" did=\"d2\"/>");
		send("one");
		assertEquals(1, host.posts.size());
		String posted = host.posts.get(0);
		assertTrue(posted, posted.startsWith("/tj "));
		for (String pair : new String[] { "type=one", "ch=c1", "did=d1", "skey=k1" })
			assertTrue(posted, ("&" + posted.substring(4) + "&").contains("&" + pair + "&"));
		assertEquals(host.url("/tj2") + " c2 k2 d2", Config.getString(app, "tj_url") + " "
				+ Config.getString(app, "tj_channel") + " " + Config.getString(app, "skey") + " "
				+ Config.getString(app, "did"));
		host.put("/tj2", "not a reply");
		send("two");
		assertTrue(host.posts.get(1), host.posts.get(1).startsWith("/tj2 ") && host.posts.get(1).contains("skey=k2"));
		// The unreadable reply from /tj2 leaves the stored tj URL, and the post before it already
		// carried the new skey.
		assertEquals(host.url("/tj2"), Config.getString(app, "tj_url"));
	}

	@Test
	public void withoutATjUrlNothingIsSent() throws Exception {
		// No list has been loaded in this test, so no tj URL is stored.
		send("one");
		assertEquals(0, host.posts.size());
	}

}
