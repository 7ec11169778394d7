/*
 * When a slide animation ends, clears it and sets the layout's left margin to minus the offset.
 * This moves the layout's real position, not just its drawn image, off to the left.
 */
package com.drarivio;

import android.view.animation.Animation;
import android.widget.FrameLayout;

final class SlideAnimationListener implements Animation.AnimationListener {

	private final FrameLayout layout;
	private final FrameLayout.LayoutParams params;
	private final int offset;

	SlideAnimationListener(AppGridView appGridView, FrameLayout layout, FrameLayout.LayoutParams params,
			int offset) {
		this.layout = layout;
		this.params = params;
		this.offset = offset;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		layout.clearAnimation();
		// A negative margin counts as hidden for SlideToggleClickListener, so the next click there
		// starts the show animation.
		params.leftMargin = -offset;
		layout.setLayoutParams(params);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

}
