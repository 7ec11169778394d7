/*
 * Robolectric tests of the app wall and of item launching, run through the TestHost rule, which
 * serves canned answers and loads lists. They check the wall's content and icons, what a click
 * opens and logs, launch's choice of intent, how long clicks hold, and lists that arrive while the
 * wall is open.
 */
package com.drarivio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppGridViewTest {

	private final Application app = RuntimeEnvironment.getApplication();
	@Rule
	public final TestHost host = new TestHost();

	/**
	 * The icon frame of a cell: the icon, and the NEW marker when the item is not yet clicked.
	 */
	private static FrameLayout iconFrame(AppGridView wall, int position) {
		// Passing no convertView makes the adapter build a new cell, so the frame reflects the
		// click state at the time of the call.
		return TestHost.find(wall.adapter.getView(position, null, null), FrameLayout.class);
	}

	@Test
	public void theWallShowsTheListAndAClickOpensAndMarksTheItem() throws Exception {
		// Serves the bundled NEW image as the icon at /p1.png, so the download decodes.
		host.answers.put("/p1.png", BlockItem.class.getResourceAsStream("/mbappsl_app_new.png").readAllBytes());
		host.load(TestHost.LIST);
		AppGridView[] wall = new AppGridView[1];
		TestHost.settle(() -> wall[0] = Robolectric.buildActivity(AppGridView.class).setup().get());
		assertEquals("Top apps", TestHost.find(wall[0].getWindow().getDecorView(), TextView.class).getText());
		// The icon is cached under the name that toFileName gives its url.
		assertTrue(new File(app.getCacheDir(), Config.toFileName(host.url("/p1.png"))).exists());
		// The list gives the name as Game|One, as AppStateTest reads it, and the cell shows it on
		// two lines.
		assertEquals("Game\nOne", TestHost.find(wall[0].adapter.getView(0, null, null), TextView.class).getText());
		// Two children, the icon and the NEW marker, because a1 is not clicked yet.
		assertEquals(2, iconFrame(wall[0], 0).getChildCount());
		GridView grid = TestHost.find(wall[0].getWindow().getDecorView(), GridView.class);
		int unread = FooterState.getCount();
		TestHost.settle(() -> grid.performItemClick(null, 0, 0));
		Intent opened = shadowOf(wall[0]).getNextStartedActivity();
		// a1 has jump 1 and is not a view item, so launch opens its url with ACTION_VIEW.
		assertEquals(Intent.ACTION_VIEW + " http://example.com/a1", opened.getAction() + " " + opened.getDataString());
		// isnew=yes because a1 had not been clicked before this click.
		assertTrue(TestHost.log().contains("type=clickgrid"));
		assertTrue(TestHost.log().contains("isnew=yes"));
		assertEquals(1, iconFrame(wall[0], 0).getChildCount());
		assertEquals(unread - 1, FooterState.getCount());
		// The stored click holds the version the list gives a1, here 1.
		assertEquals("1", Config.getString(app, "clicked_a1"));
	}

	@Test
	public void launchOpensByJumpAndType() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AppItem item = new AppItem();
		item.setType("view");
		item.setUrl("http://example.com/v");
		Config.launch(activity, item);
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(Webview.class.getName() + " http://example.com/v", opened.getComponent().getClassName() + " "
				+ opened.getStringExtra("url"));
		item.setType("app");
		Config.launch(activity, item);
		opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW + " http://example.com/v", opened.getAction() + " " + opened.getDataString());
		assertNull(opened.getPackage());
		item.setJump("4");
		item.setUrl("market://details?id=x");
		item.setMarketPackage("com.market");
		Config.launch(activity, item);
		opened = shadowOf(activity).getNextStartedActivity();
		// Jump 4 wins over the type and pins the intent to the market package.
		assertEquals("market://details?id=x com.market", opened.getDataString() + " " + opened.getPackage());
	}

	@Test
	public void aClickHoldsUntilTheItemsVersionChanges() throws Exception {
		host.load(TestHost.LIST);
		ReportCache.markClicked(app, "a1");
		// Reloading the same list keeps a1 read, since its version is still 1.
		host.load(TestHost.LIST);
		assertTrue(ReportCache.isReported("a1"));
		assertFalse(ReportCache.isReported("v1"));
		// Only a1's version changes, to 2, which makes its stored click stale.
		host.load(TestHost.LIST.replace("http://example.com/a1\" vs=\"1\"", "http://example.com/a1\" vs=\"2\""));
		assertFalse(ReportCache.isReported("a1"));
	}

	@Test
	public void aListLoadedWhileTheWallIsOpenShowsInIt() throws Exception {
		host.load(TestHost.LIST);
		AppGridView wall = Robolectric.buildActivity(AppGridView.class).setup().get();
		// The wall is open, so the new list reaches it through its handler; title, adapter and
		// items all follow.
		host.load("<ret><llist title=\"Later\"><v id=\"x\" name=\"X\" jump=\"2\" url=\"u\"/></llist><blist/></ret>");
		assertEquals("Later", TestHost.find(wall.getWindow().getDecorView(), TextView.class).getText());
		assertEquals(1, wall.adapter.getCount());
		assertEquals(1, wall.items.size());
	}

	@Test
	public void anAppWithoutAJumpOpensAndIsLogged() throws Exception {
		host.load("<ret><llist><a id=\"x\" name=\"X\" url=\"http://example.com/x\" vs=\"1\"/></llist><blist/></ret>");
		AppGridView wall = Robolectric.buildActivity(AppGridView.class).setup().get();
		TestHost.find(wall.getWindow().getDecorView(), GridView.class).performItemClick(null, 0, 0);
		assertEquals("http://example.com/x", shadowOf(wall).getNextStartedActivity().getDataString());
		assertTrue(TestHost.log().contains("id=x"));
	}

	@Test
	public void aFooterShowsOnTheWallBeforeAnyList() throws Exception {
		// With no list loaded, position 0 is the footer, wrapped in a ViewGroup.
		TestHost.forgetList();
		AppGridView wall = Robolectric.buildActivity(AppGridView.class).setup().get();
		TextView footer = new TextView(wall);
		wall.adapter.setFooter(footer);
		assertEquals(footer, ((ViewGroup) wall.adapter.getView(0, null, null)).getChildAt(0));
	}

}
