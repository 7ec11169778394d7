/*
 * Applies badge state to a CellsView. Depending on the count and two Config flags, updateBadge
 * shows the view with a text badge, an icon badge or no badge, or it hides the view. It then
 * records whether cells are shown, asks the activity to rebuild its options menu and passes the
 * change to the linked view and listener. onPause only calls CellsView.hideAll.
 */
package com.drarivio;

import android.app.Activity;
import android.os.Build;
import android.view.View;

class CellsViewUpdater {

	final CellsView view;

	CellsViewUpdater(CellsView view) {
		this.view = view;
	}

	public void updateBadge(boolean show, int badge) {
		if (show) {
			this.view.badgeCount = badge;
			// A count of zero or less hides both badge forms but still shows the view.
			if (badge > 0) {
				this.view.badgeText.setText(String.valueOf(badge));
				if (Config.unreadFirstBit) {
					// Config.unreadSecondBit chooses between the text and the icon. Only one of them
					// is ever visible.
					if (Config.unreadSecondBit) {
						this.view.badgeIcon.setVisibility(View.GONE);
						this.view.badgeText.setVisibility(View.VISIBLE);
					} else {
						this.view.badgeText.setVisibility(View.GONE);
						this.view.badgeIcon.setVisibility(View.VISIBLE);
					}
				} else {
					this.view.badgeText.setVisibility(View.GONE);
					this.view.badgeIcon.setVisibility(View.GONE);
				}
			} else {
				this.view.badgeText.setVisibility(View.GONE);
				this.view.badgeIcon.setVisibility(View.GONE);
			}
			CellsView.beginShow(this.view);
			this.view.setVisibility(View.VISIBLE);
			CellsView.endShow(this.view);
		} else {
			CellsView.hideAll(this.view);
			this.view.setVisibility(View.GONE);
		}
		this.view.cellsShown = show;
		// The context is cast to Activity; if it is not one, or the call fails, the error is
		// swallowed and the linked updates still run. invalidateOptionsMenu exists only from
		// Honeycomb on.
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) ((Activity) this.view.mContext).invalidateOptionsMenu();
		} catch (Exception e) {
			// ignore
		}
		if (this.view.linkedView != null) this.view.linkedView.updateViews();
		if (this.view.linkedListener != null) this.view.linkedListener.updateViews(show, badge);
	}

	public void onPause() {
		CellsView.hideAll(this.view);
	}
	
}
