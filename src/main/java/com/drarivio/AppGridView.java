/*
 * Builds the app wall activity entirely in code. It lays out a title bar with a close button above
 * an auto-fit grid, plus a tips panel pinned to the bottom left that slides out from behind the
 * left edge. The activity registers itself in the static appGridView, so AppState's loading thread
 * can reach it and post message 2 to its handler; onDestroy clears that reference only while it
 * still points here. Content comes from refresh, which copies the items from AppState and the
 * title and tips from Config into the adapter and views.
 */
package com.drarivio;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The app wall: the whole list, with its title, a close button and a sliding tips panel.
 */
public class AppGridView extends Activity {

	/**
	 * Read by AppState's loading thread to reach an open wall; set in onCreate, cleared in
	 * onDestroy, and null while no wall is open.
	 */
	static AppGridView appGridView = null;
	BellsGridAdapter adapter = null;
	List items = null;
	Animation showAnimation = null, hideAnimation = null;
	AppGridHandler handler;
	private TextView titleText, tipsText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		appGridView = this;
		handler = new AppGridHandler(this);
		FrameLayout root = new FrameLayout(this);
		root.setBackgroundColor(0xFF303030);
		LinearLayout page = new LinearLayout(this);
		page.setOrientation(LinearLayout.VERTICAL);
		LinearLayout bar = new LinearLayout(this);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		bar.setPadding(Config.toPx(this, 10.0F), 0, 0, 0);
		titleText = new TextView(this);
		titleText.setTextColor(Color.WHITE);
		titleText.setTextSize(18.0F);
		// Width 0 with weight 1 lets the title take all the width the close button leaves.
		bar.addView(titleText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F));
		TextView closeButton = new TextView(this);
		closeButton.setText("Close");
		closeButton.setTextColor(Color.WHITE);
		closeButton.setBackgroundColor(0xFF9E2A2B);
		closeButton.setPadding(Config.toPx(this, 15.0F), Config.toPx(this, 12.0F), Config.toPx(this, 15.0F),
				Config.toPx(this, 12.0F));
		closeButton.setOnClickListener(new AppGridCloseListener(this));
		bar.addView(closeButton);
		page.addView(bar);
		GridView grid = new GridView(this);
		// Columns of 95dp, as many as fit across; at density 2 each column is toPx(95) = 190 px.
		grid.setColumnWidth(Config.toPx(this, 95.0F));
		grid.setNumColumns(GridView.AUTO_FIT);
		// items is still null here; the refresh at the end of onCreate hands the adapter the
		// loaded list.
		adapter = new BellsGridAdapter(this, items);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AppGridItemClickListener(this));
		page.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0F));
		root.addView(page);
		// The tips panel sits at leftMargin -offset, so that only its flag shows until the flag is
		// clicked.
		int offset = Config.toPx(this, 200.0F);
		int flagWidth = Config.toPx(this, 40.0F);
		FrameLayout panel = new FrameLayout(this);
		// The panel is offset + flagWidth wide, with the tips on its left and the flag on its
		// right; at density 1 it is 240 px wide, with 200 px of it off screen.
		FrameLayout.LayoutParams panelParams = new FrameLayout.LayoutParams(offset + flagWidth,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.BOTTOM);
		panelParams.leftMargin = -offset;
		tipsText = new TextView(this);
		tipsText.setTextColor(Color.BLACK);
		tipsText.setBackgroundColor(0xFFFFF3C0);
		tipsText.setPadding(Config.toPx(this, 10.0F), Config.toPx(this, 10.0F), Config.toPx(this, 10.0F),
				Config.toPx(this, 10.0F));
		panel.addView(tipsText, new FrameLayout.LayoutParams(offset, ViewGroup.LayoutParams.WRAP_CONTENT));
		TextView flag = new TextView(this);
		flag.setText("Tips");
		flag.setTextColor(Color.BLACK);
		flag.setBackgroundColor(0xFFFFC107);
		flag.setGravity(Gravity.CENTER);
		flag.setOnClickListener(new SlideToggleClickListener(this, panelParams, panel));
		panel.addView(flag, new FrameLayout.LayoutParams(flagWidth, ViewGroup.LayoutParams.MATCH_PARENT,
				Gravity.RIGHT));
		// Each animation moves the panel by offset px in 300 ms, show to the right and hide to the
		// left; their listeners get the same panel and panelParams as the flag's click listener.
		showAnimation = new TranslateAnimation(0.0F, offset, 0.0F, 0.0F);
		showAnimation.setDuration(300L);
		showAnimation.setAnimationListener(new FlagAnimationListener(this, panel, panelParams));
		hideAnimation = new TranslateAnimation(0.0F, -offset, 0.0F, 0.0F);
		hideAnimation.setDuration(300L);
		hideAnimation.setAnimationListener(new SlideAnimationListener(this, panel, panelParams, offset));
		root.addView(panel, panelParams);
		setContentView(root);
		// Fills the views at once, so a list loaded before the wall opened shows without waiting
		// for a message.
		refresh();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A new wall's onCreate can run before the old wall's onDestroy, so the field is cleared
		// only if no newer wall has taken it.
		if (appGridView == this) appGridView = null;
	}

	/**
	 * Redraws the cells, so that their NEW markers follow the clicks.
	 */
	final void updateIcons() {
		handler.sendEmptyMessage(1);
	}

	/**
	 * Shows the last list.
	 */
	final void refresh() {
		items = AppState.getInstance().getItems();
		adapter.setItems(items);
		// Title and tips are what the last parsed list left in Config; both start as empty
		// strings.
		titleText.setText(Config.listTitle);
		tipsText.setText(Config.listTips);
		adapter.notifyDataSetChanged();
	}

}
