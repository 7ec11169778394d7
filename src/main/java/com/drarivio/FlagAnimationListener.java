/*
 * When an animation on a FrameLayout ends, clears the animation, sets the layout's left margin to
 * 0 and logs a local clickflag event through the AppGridView.
 */
package com.drarivio;

import android.view.animation.Animation;
import android.widget.FrameLayout;

final class FlagAnimationListener implements Animation.AnimationListener {

	private final FrameLayout layout;
	private final FrameLayout.LayoutParams params;
	private AppGridView gridView;

	FlagAnimationListener(AppGridView gridView, FrameLayout layout,
			FrameLayout.LayoutParams params) {
		this.gridView = gridView;
		this.layout = layout;
		this.params = params;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// clearAnimation drops the animation's transform, so the margin set next decides where the
		// layout really sits.
		layout.clearAnimation();
		// A margin of 0 counts as shown for SlideToggleClickListener, so the next click there
		// starts the hide animation.
		params.leftMargin = 0;
		layout.setLayoutParams(params);
		EventTracker tracker = new EventTracker();
		tracker.put("type", "clickflag");
		tracker.sendLocal(gridView);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

}
