/*
 * Checks the Webview activity: opening it posts a show event, loads the url extra with JavaScript
 * on, and shows the loading icon until the page finishes. The back, forward, refresh and close
 * buttons act on release, and the back and forward icons follow the history. Opened with no list
 * loaded, it finishes at once.
 */
package com.drarivio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebviewTest {

	@Rule
	public final TestHost host = new TestHost();

	private static void release(View button) {
		// Only ACTION_UP is sent, which is enough for these buttons as they act on release.
		button.dispatchTouchEvent(MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_UP, 0.0F, 0.0F, 0));
	}

	private static Intent page(String url) {
		return new Intent(RuntimeEnvironment.getApplication(), Webview.class).putExtra("url", url);
	}

	@Test
	public void theBrowserLoadsThePageAndNavigates() throws Exception {
		host.load(TestHost.LIST);
		// A one-cell array lets the lambda hand the activity out of settle.
		Webview[] browser = new Webview[1];
		// Opening posts the show event on the library's thread, so it is built under settle.
		TestHost.settle(() -> browser[0] = Robolectric.buildActivity(Webview.class, page("http://example.com/one")).setup().get());
		assertTrue(host.posts.get(0).startsWith("/tj "));
		assertTrue(host.posts.get(0).contains("type=show"));
		ShadowWebView web = shadowOf(browser[0].webView);
		assertEquals("http://example.com/one", web.getLastLoadedUrl());
		assertTrue(browser[0].webView.getSettings().getJavaScriptEnabled());
		assertEquals(View.VISIBLE, browser[0].loadingIcon.getVisibility());
		web.pushEntryToHistory("http://example.com/one");
		web.pushEntryToHistory("http://example.com/two");
		Drawable backNone = browser[0].backIcon.getDrawable();
		// The history is filled first so that finishing the page can enable back: the loading icon
		// goes and the back icon changes its image.
		web.getWebViewClient().onPageFinished(browser[0].webView, "http://example.com/two");
		assertEquals(View.GONE, browser[0].loadingIcon.getVisibility());
		// the back icon turns to its "_ok" image
		assertNotNull(browser[0].backIcon.getDrawable());
		assertNotSame(backNone, browser[0].backIcon.getDrawable());
		release(browser[0].forwardButton);
		// There is no forward history, so releasing forward calls nothing.
		assertEquals(0, web.getGoForwardInvocations());
		release(browser[0].backButton);
		assertEquals(1, web.getGoBackInvocations());
		assertNotNull(browser[0].forwardIcon.getDrawable());
		// Going back enables forward and shows the loading icon again until the next page
		// finishes.
		assertEquals(View.VISIBLE, browser[0].loadingIcon.getVisibility());
		release(browser[0].refreshButton);
		assertEquals(1, web.getReloadInvocations());
		browser[0].onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Here the back key ends with the activity finishing.
		assertTrue(browser[0].isFinishing());
	}

	@Test
	public void theCloseButtonFinishesAndNoListFinishesAtOnce() throws Exception {
		TestHost.forgetList();
		// With no list the activity finishes in its setup.
		assertTrue(Robolectric.buildActivity(Webview.class, page("http://example.com/")).setup().get().isFinishing());
		host.load(TestHost.LIST);
		Webview browser = Robolectric.buildActivity(Webview.class, page("http://example.com/")).setup().get();
		assertFalse(browser.isFinishing());
		release(browser.closeButton);
		// Once a list is loaded the activity stays open, and releasing close finishes it.
		assertTrue(browser.isFinishing());
	}

}
