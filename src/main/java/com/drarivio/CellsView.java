/*
 * Builds a frame holding an "Apps" button and two badges in its top right corner, a red count text
 * and a NEW icon; the frame and both badges start hidden. While attached, the view registers a
 * CellsViewUpdater as BadgeManager's callback, and it detaches that callback when it leaves the
 * window. The static beginShow, endShow and hideAll take the view as an argument and change its
 * parts' visibility. endShow plays a 3D flip only while cellsShown is false.
 */
package com.drarivio;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The cells entry that the host adds to its layout: a button that opens the app wall, with a
 * badge of unread items. It shows only once the list has loaded.
 */
public class CellsView extends FrameLayout {

	/**
	 * The host's view that follows the entry, told after each update.
	 */
	public interface LinkedView {
		void updateViews();
	}

	/**
	 * The host's listener, told the show flag and the badge after each update.
	 */
	public interface LinkedListener {
		void updateViews(boolean show, int badge);
	}

	int badgeCount = 0;
	TextView badgeText;
	ImageView badgeIcon;
	/**
	 * While true, endShow skips the flip.
	 */
	boolean cellsShown = false;
	Context mContext;
	public LinkedView linkedView = null;
	public LinkedListener linkedListener = null;
	private final TextView cell;

	public CellsView(Context context) {
		super(context);
		mContext = context;
		// The whole frame stays GONE until it is made visible, so the host's layout has no entry
		// before the list loads.
		setVisibility(View.GONE);
		cell = new TextView(context);
		cell.setText("Apps");
		cell.setTextColor(Color.WHITE);
		cell.setBackgroundColor(0xFF2E7D32);
		cell.setGravity(Gravity.CENTER);
		cell.setPadding(Config.toPx(context, 20.0F), Config.toPx(context, 12.0F), Config.toPx(context, 20.0F),
				Config.toPx(context, 12.0F));
		addView(cell, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		badgeText = new TextView(context);
		badgeText.setTextColor(Color.WHITE);
		badgeText.setBackgroundColor(Color.RED);
		badgeText.setVisibility(View.GONE);
		addView(badgeText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP));
		badgeIcon = new ImageView(context);
		badgeIcon.setImageDrawable(BlockItem.loadDrawable(context, "mbappsl_app_new.png"));
		badgeIcon.setVisibility(View.GONE);
		addView(badgeIcon, new FrameLayout.LayoutParams(Config.toPx(context, 32.0F), Config.toPx(context, 16.0F),
				Gravity.RIGHT | Gravity.TOP));
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mContext.startActivity(new Intent(mContext, AppGridView.class));
			}
		});
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registered on attach rather than in the constructor, so BadgeManager only gets a
		// callback for a view that is in a window.
		BadgeManager.getInstance().setCallback(new CellsViewUpdater(this));
	}

	@Override
	protected void onDetachedFromWindow() {
		BadgeManager.getInstance().detachCallback();
		super.onDetachedFromWindow();
	}

	static void beginShow(CellsView view) {
		// Shows only the button; the badges keep their visibility.
		view.cell.setVisibility(View.VISIBLE);
	}

	/**
	 * Flips the entry in when it turns from hidden to shown.
	 */
	static void endShow(CellsView view) {
		if (view.cellsShown) return;
		// Rotates from 90 degrees to 0 about the view's center over 400 ms; a 200 x 80 px view
		// turns about (100, 40).
		Animation flip = new RotateAnimation3D(90.0F, 0.0F, view.getWidth() / 2.0F, view.getHeight() / 2.0F, 0.0F, false);
		flip.setDuration(400L);
		view.startAnimation(flip);
	}

	static void hideAll(CellsView view) {
		// Cancels any flip in progress before hiding the parts; the frame's own visibility is left
		// as it is.
		view.clearAnimation();
		view.cell.setVisibility(View.GONE);
		view.badgeText.setVisibility(View.GONE);
		view.badgeIcon.setVisibility(View.GONE);
	}

}
