/*
 * Checks the bell grid against the loopback host: the grid's adapter fills from the loaded list's
 * bell items and adds a footer that opens the app wall. A listener passed to load is told of each
 * bell item click before the item is opened. The grid also fills once the list arrives after load,
 * and with no bell items it shows only the footer. Each test builds a bare activity in start,
 * hosts the grid in it, and destroys the activity in stop.
 */
package com.drarivio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;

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
public class BellsGridViewTest {

	@Rule
	public final TestHost host = new TestHost();
	private ActivityController<Activity> controller;
	private Activity activity;
	private BellsGridView bells;
	/** What the host's listener saw: the activity that had been started when it was told. */
	private final List<Intent> preClicks = new ArrayList<>();

	@Before
	public void start() throws Exception {
		controller = Robolectric.buildActivity(Activity.class).setup();
		activity = controller.get();
		bells = new BellsGridView(activity);
		activity.setContentView(bells);
	}

	@After
	public void stop() {
		controller.destroy();
	}

	private void load() {
		// The listener peeks at the next started activity without taking it off the queue, so each
		// entry shows what had already been started at the moment the grid told the listener.
		bells.load(() -> preClicks.add(shadowOf(activity).peekNextStartedActivity()));
	}

	@Test
	public void theGridShowsTheBellItemsWithTheFooterAndOpensThem() throws Exception {
		host.load(TestHost.LIST);
		load();
		// Three cells come from the two bell items of TestHost.LIST plus the footer.
		assertEquals(3, bells.adapter.getCount());
		// One column of 80 dp per cell, converted by Config.toPx, so the width grows with the
		// count of 3.
		assertEquals(3 * Config.toPx(activity, 80.0F), bells.getGridWidth());
		// With two bell items the footer comes back at adapter position 1, as the first child of
		// the cell's ViewGroup, and position 2 is the bell item b2.
		assertSame(bells.footerView, ((ViewGroup) bells.adapter.getView(1, null, null)).getChildAt(0));
		assertEquals(View.VISIBLE, bells.footerView.findViewById(100000003).getVisibility());
		bells.footerView.performClick();
		// Taking the footer's start off the queue here is what lets the item click below find
		// nothing started yet.
		assertEquals(AppGridView.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		GridView grid = TestHost.find(bells, GridView.class);
		// The click may start the library's threads, so settle waits for them and runs what they
		// post back.
		TestHost.settle(() -> grid.performItemClick(null, 2, 2));
		assertEquals(1, preClicks.size());
		// Null means the listener ran before the item click started any activity.
		assertNull(preClicks.get(0));
		assertEquals("http://example.com/b2", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
		assertEquals(1, TestHost.find(bells.adapter.getView(2, null, null), FrameLayout.class).getChildCount());
		for (Object item : AppState.getInstance().getItems()) ReportCache.markClicked(activity, ((AppItem) item).getId());
		// Rebinding position 1 makes the footer re-read which items are clicked, so view 100000003
		// turns INVISIBLE once every app item is marked.
		bells.adapter.getView(1, null, null);
		assertEquals(View.INVISIBLE, bells.footerView.findViewById(100000003).getVisibility());
	}

	@Test
	public void theGridFillsItselfWhenTheListArrivesLater() throws Exception {
		TestHost.forgetList();
		load();
		// With no list loaded, load leaves the adapter unset instead of building an empty one.
		assertNull(bells.adapter);
		host.load(TestHost.LIST);
		// The grid fills itself when the list arrives, with no second call to load.
		assertEquals(3, bells.adapter.getCount());
	}

	@Test
	public void anEmptyBlistShowsOnlyTheFooter() throws Exception {
		host.load("<ret><llist/><blist/></ret>");
		load();
		// An empty blist leaves only the footer, at position 0.
		assertEquals(1, bells.adapter.getCount());
		assertSame(bells.footerView, ((ViewGroup) bells.adapter.getView(0, null, null)).getChildAt(0));
		TestHost.find(bells, GridView.class).performItemClick(null, 0, 0);
		// Clicking the footer cell does not tell the listener, which hears only of bell items.
		assertEquals(0, preClicks.size());
	}

}
