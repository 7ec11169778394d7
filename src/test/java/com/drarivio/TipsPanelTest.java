/*
 * Checks the tips panel on the app wall: it starts with a negative left margin showing the list's
 * tips text, and a click on its flag slides it in to margin 0 with showAnimation and logs a
 * clickflag event. A second click slides it back to the first margin with hideAnimation.
 */
package com.drarivio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TipsPanelTest {

	@Rule
	public final TestHost host = new TestHost();

	@Test
	public void theFlagSlidesThePanelInAndOut() throws Exception {
		host.load(TestHost.LIST);
		AppGridView wall = Robolectric.buildActivity(AppGridView.class).setup().get();
		ViewGroup root = (ViewGroup) wall.findViewById(android.R.id.content);
		// The panel is the second child of the wall's root layout, with the tips text and then the
		// flag inside it.
		FrameLayout panel = (FrameLayout) ((ViewGroup) root.getChildAt(0)).getChildAt(1);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) panel.getLayoutParams();
		assertEquals("Tap an app", ((TextView) panel.getChildAt(0)).getText());
		int hidden = params.leftMargin;
		// A negative margin keeps the panel off the left edge, with only what lies past it in
		// view.
		assertTrue(hidden < 0);
		View flag = panel.getChildAt(1);
		flag.performClick();
		assertSame(wall.showAnimation, panel.getAnimation());
		// Robolectric draws no frames, so the animation is run to its end by hand before the
		// margin is read.
		TestHost.finish(wall.showAnimation);
		assertEquals(0, params.leftMargin);
		assertTrue(TestHost.log().contains("type=clickflag"));
		flag.performClick();
		assertSame(wall.hideAnimation, panel.getAnimation());
		TestHost.finish(wall.hideAnimation);
		// Hiding puts back the very margin read at start, not a value worked out again.
		assertEquals(hidden, params.leftMargin);
	}

}
