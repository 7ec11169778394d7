/*
 * Checks the entry view that leads to the app wall: it stays GONE until a list loads, then shows a
 * badge chosen by the list's unreadtype and the count of unclicked items. The badge drops as items
 * are marked clicked, and every report goes to linkedListener. CellsViewUpdater flips the entry in
 * only when it turns from hidden to shown. Each test starts with the list forgotten and the view
 * as an activity's content.
 */
package com.drarivio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CellsViewTest {

	@Rule
	public final TestHost host = new TestHost();
	private ActivityController<Activity> controller;
	private Activity activity;
	private CellsView cells;

	@Before
	public void start() throws Exception {
		// The entry is reused across tests in one process, so forgetting the list puts each test
		// back at the hidden state.
		TestHost.forgetList();
		controller = Robolectric.buildActivity(Activity.class).setup();
		activity = controller.get();
		cells = new CellsView(activity);
		activity.setContentView(cells);
	}

	@After
	public void stop() {
		controller.destroy();
	}

	/**
	 * What the entry shows after a list with that unreadtype: GONE, "none", "icon" or the number.
	 */
	private String badgeAfter(String list) throws Exception {
		host.load(list);
		// The order matters: a hidden entry counts as GONE whatever its badge views hold, and a
		// number shown takes precedence over the icon.
		if (cells.getVisibility() != View.VISIBLE) return "GONE";
		if (cells.badgeText.getVisibility() == View.VISIBLE) return cells.badgeText.getText().toString();
		return cells.badgeIcon.getVisibility() == View.VISIBLE ? "icon" : "none";
	}

	@Test
	public void theEntryShowsOnceTheListHasLoadedWithItsBadge() throws Exception {
		List<String> told = new ArrayList<>();
		// Each report is kept as "show badge", so the test can check both what it was told and how
		// often.
		cells.linkedListener = (show, badge) -> told.add(show + " " + badge);
		assertEquals(View.GONE, cells.getVisibility());
		// 2 unread bell items and 4 unread items on the app wall
		assertEquals("6", badgeAfter(TestHost.LIST));
		assertEquals("[true 6]", told.toString());
		cells.performClick();
		assertEquals(AppGridView.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		ReportCache.markClicked(activity, "a1");
		// Marking a1 clicked takes one from the count, 6 to 5, once the work it starts has
		// settled.
		TestHost.settle(() -> { });
		assertEquals("5", cells.badgeText.getText().toString());
		activity.setContentView(new View(activity));
		// Once detached from the window the entry hides its badge text.
		assertEquals(View.GONE, cells.badgeText.getVisibility());
		BadgeManager.getInstance().refreshBadge();
		// The listener holds just two reports, 6 then 5, so detaching never told it show false.
		assertEquals("[true 6, true 5]", told.toString());
	}

	@Test
	public void theBadgeFollowsTheUnreadTypeAndTheCount() throws Exception {
		// From these three cases, unreadtype "11" shows the number, "01" only the icon and "10"
		// neither.
		assertEquals("icon", badgeAfter(TestHost.LIST.replace("unreadtype=\"11\"", "unreadtype=\"01\"")));
		assertEquals("none", badgeAfter(TestHost.LIST.replace("unreadtype=\"11\"", "unreadtype=\"10\"")));
		// The greedy pattern takes out the whole blist, so only the four items of the app wall
		// count: 4.
		String noBells = TestHost.LIST.replaceAll("<blist.*</blist>", "<blist/>");
		assertEquals("4", badgeAfter(noBells));
		for (Object item : AppState.getInstance().getItems()) ReportCache.markClicked(activity, ((AppItem) item).getId());
		// With every app item clicked the count is zero, and a zero count shows neither number nor
		// icon.
		assertEquals("none", badgeAfter(noBells));
	}

	@Test
	public void theEntryFlipsInOnlyWhenItTurnsFromHiddenToShown() throws Exception {
		CellsViewUpdater updater = new CellsViewUpdater(cells);
		updater.updateBadge(true, 1);
		assertTrue(cells.getAnimation() instanceof RotateAnimation3D);
		// Clearing the flip lets the next call show that it starts none while the entry stays
		// shown.
		cells.clearAnimation();
		updater.updateBadge(true, 2);
		assertNull(cells.getAnimation());
		updater.updateBadge(false, 0);
		assertEquals(View.GONE, cells.getVisibility());
		// After a hide, showing again counts as a turn from hidden and flips once more.
		updater.updateBadge(true, 1);
		assertTrue(cells.getAnimation() instanceof RotateAnimation3D);
	}

}
