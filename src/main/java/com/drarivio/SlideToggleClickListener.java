package com.drarivio;

import android.view.View;
import android.widget.FrameLayout;

final class SlideToggleClickListener implements View.OnClickListener {

	private final FrameLayout.LayoutParams params;
	private final FrameLayout layout;
	private AppGridView gridView;

	SlideToggleClickListener(AppGridView gridView, FrameLayout.LayoutParams params1, FrameLayout layout1) {
		this.gridView = gridView;
		params = params1;
		layout = layout1;
	}

	@Override
	public void onClick(View view) {
		if ((params.leftMargin < 0) && (gridView.showAnimation != null)) {
			layout.startAnimation(gridView.showAnimation);
		} else if ((params.leftMargin >= 0) && (gridView.hideAnimation != null)) {
			layout.startAnimation(gridView.hideAnimation);
		}
	}

}
