/*
 * Click listener that closes the AppGridView it was given by calling its finish method.
 */
package com.drarivio;

import android.view.View;

final class AppGridCloseListener implements View.OnClickListener {

	private AppGridView gridView;

	AppGridCloseListener(AppGridView gridView) {
		this.gridView = gridView;
	}

	@Override
	public final void onClick(View v) {
		this.gridView.finish();
	}

}
