/*
 * Toggles a sliding FrameLayout by reading its current left margin. A negative margin counts as
 * hidden and starts the grid view's showAnimation, and a margin of zero or more counts as shown
 * and starts hideAnimation.
 */
package com.drarivio;

import android.view.View;
import android.widget.FrameLayout;

final class SlideToggleClickListener implements View.OnClickListener {

	private final FrameLayout.LayoutParams params;
	private final FrameLayout layout;
	private AppGridView gridView;

	SlideToggleClickListener(AppGridView gridView, FrameLayout.LayoutParams params, FrameLayout layout) {
		this.gridView = gridView;
		this.params = params;
		this.layout = layout;
	}

	@Override
	public void onClick(View view) {
		// If the animation needed for the current state is null, the click does nothing.
		if ((params.leftMargin < 0) && (gridView.showAnimation != null)) {
			layout.startAnimation(gridView.showAnimation);
		} else if ((params.leftMargin >= 0) && (gridView.hideAnimation != null)) {
			layout.startAnimation(gridView.hideAnimation);
		}
	}

}
