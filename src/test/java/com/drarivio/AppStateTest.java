/*
 * Robolectric tests of AppState.load through the TestHost rule. They check what a parsed list puts
 * into the items, block items, settings and Config's static fields, and how market redirects are
 * chosen. They also check how unreadtype splits into bits and that a failed load keeps the
 * previous state.
 */
package com.drarivio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class AppStateTest {

	private final Application app = RuntimeEnvironment.getApplication();
	@Rule
	public final TestHost host = new TestHost();

	@Test
	public void loadsTheListIntoStateAndSettings() throws Exception {
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.installed";
		shadowOf(app.getPackageManager()).installPackage(installed);
		host.load(TestHost.LIST);
		List items = AppState.getInstance().getItems();
		assertEquals(3, items.size());
		AppItem first = (AppItem) items.get(0);
		// The model keeps the | in the name; only the wall's cell turns it into a line break.
		assertEquals("a1 Game|One 1 http://example.com/a1 1 " + host.url("/p1.png"), first.getId() + " "
				+ first.getName() + " " + first.getJump() + " " + first.getUrl() + " " + first.getVersion() + " "
				+ first.getIconUrl());
		assertEquals("v1 view", ((AppItem) items.get(1)).getId() + " " + ((AppItem) items.get(1)).getType());
		List bells = AppState.getInstance().getBellItems();
		assertEquals(2, bells.size());
		assertEquals(host.url("/b1s.png"), ((AppItem) bells.get(0)).getIconUrl());
		// The list also stores the stats settings that logRemote reads, tj_url, tj_channel, skey
		// and did, along with block list and color settings.
		assertEquals(host.url("/tj") + " c1 k1 d1 10 20 b1,b2 red", Config.getString(app, "tj_url") + " "
				+ Config.getString(app, "tj_channel") + " " + Config.getString(app, "skey") + " "
				+ Config.getString(app, "did") + " " + Config.getString(app, "blist_ah") + " "
				+ Config.getString(app, "blist_bh") + " " + Config.getString(app, "blist_idlist") + " "
				+ Config.getString(app, "color"));
		// LIST carries unreadtype 11, which sets both bits.
		assertEquals("f1 60 100 Top apps Tap an app true true", Config.flag + " " + Config.cacheTime + " "
				+ Config.curTime + " " + Config.listTitle + " " + Config.listTips + " " + Config.unreadFirstBit + " "
				+ Config.unreadSecondBit);
		assertEquals(2, ReportCache.getUnreadCount());
	}

	@Test
	public void marketRedirectNeedsAnOpenableUrlAndALaunchableMarket() throws Exception {
		// Makes com.market an app that handles market: urls and has a launcher entry.
		ShadowPackageManager packages = shadowOf(app.getPackageManager());
		ComponentName market = new ComponentName("com.market", "com.market.Main");
		packages.addActivityIfNotPresent(market);
		IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
		view.addDataScheme("market");
		packages.addIntentFilterForActivity(market, view);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		packages.addIntentFilterForActivity(market, launcher);
		host.load("<ret><llist>"
				+ "<a id=\"m1\" jump=\"1\" url=\"u\"><m url=\"market://a\" market=\"gp\" p=\"com.market\"/></a>"
				+ "<a id=\"m2\" jump=\"1\" url=\"u\"><m url=\"market://b\" market=\"gp\"/></a>"
				+ "<a id=\"m3\" jump=\"1\" url=\"u\"><m url=\"market://c\" market=\"gp\" p=\"com.absent\"/></a>"
				+ "<a id=\"m4\" jump=\"1\" url=\"u\"><m url=\"nothing://d\" market=\"gp\"/></a>"
				+ "<a id=\"m5\" url=\"u\"><m url=\"market://e\" market=\"gp\"/></a>"
				+ "</llist><blist/></ret>");
		StringBuilder seen = new StringBuilder();
		for (Object item : AppState.getInstance().getItems()) {
			AppItem app = (AppItem) item;
			seen.append(app.getJump() + " " + app.getUrl() + " " + app.getExtra() + " " + app.getMarketPackage() + ";");
		}
		// m1 has an installed, launchable package and becomes jump 4 with its market url, extra gp
		// and that package. m2 names no package and gets extra list. m3 names an absent package
		// and m4 a url nothing opens, so both keep jump 1 and url u. m5 has no jump but is
		// redirected like m2.
		assertEquals("4 market://a gp com.market;4 market://b list ;1 u  ;1 u  ;4 market://e list ;", seen.toString());
	}

	@Test
	public void unreadTypeIsReadAsBits() throws Exception {
		// Read as binary, 10 is 2: the ones bit is clear and the twos bit is set.
		host.load(TestHost.LIST.replace("unreadtype=\"11\"", "unreadtype=\"10\""));
		assertFalse(Config.unreadFirstBit);
		assertTrue(Config.unreadSecondBit);
	}

	@Test
	public void aListThatDoesNotLoadLeavesThePreviousOne() throws Exception {
		host.load(TestHost.LIST);
		List items = AppState.getInstance().getItems();
		// A url the host does not serve fails in fetch, so load returns before touching any state.
		TestHost.settle(() -> AppState.getInstance().load(app, host.url("/missing.xml")));
		// A body that is not XML fails to parse, with the same result.
		host.load("not a list");
		// assertSame: the same list object, not an equal copy, is still held.
		assertSame(items, AppState.getInstance().getItems());
		// Settings from the first list stay too.
		assertEquals(host.url("/tj"), Config.getString(app, "tj_url"));
	}

}
