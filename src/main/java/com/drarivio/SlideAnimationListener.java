package com.drarivio;

import android.view.animation.Animation;
import android.widget.FrameLayout;

final class SlideAnimationListener implements Animation.AnimationListener {

	private final FrameLayout layout;
	private final FrameLayout.LayoutParams params;
	private final int offset;

	SlideAnimationListener(AppGridView appGridView, FrameLayout layout1, FrameLayout.LayoutParams params1,
			int offset1) {
		layout = layout1;
		params = params1;
		offset = offset1;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		layout.clearAnimation();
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
