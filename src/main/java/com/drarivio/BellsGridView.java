/*
 * Shows the block list as a strip whose grid is sized to hold every cell in one row, followed by a
 * footer cell that starts the app wall. load builds the grid only once AppState has block items.
 * Before then it just records the listener and registers the view in the static bellsGridView.
 * updateIcons posts message 1 to the view's own handler, and onDetachedFromWindow drops the static
 * reference only if it still points here.
 */
package com.drarivio;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The bells grid that the host adds to its layout: the block list in one row, with a footer cell
 * that opens the app wall.
 */
public class BellsGridView extends LinearLayout {

	/**
	 * The host's listener, told before an item opens.
	 */
	public interface OnPreClickListener {
		void onPreClick();
	}

	/**
	 * The view last given load; cleared when that view leaves its window.
	 */
	static BellsGridView bellsGridView = null;
	Context mContext;
	AppGridAdapter adapter = null;
	List items = null;
	View footerView = null;
	LinearLayout.LayoutParams gridParams = null;
	OnPreClickListener listener = null;
	private final BellsGridHandler handler = new BellsGridHandler(this);

	public BellsGridView(Context context) {
		super(context);
		mContext = context;
		setBackgroundColor(0xFF303030);
	}

	/**
	 * The width of one row that holds every cell.
	 */
	final int getGridWidth() {
		// Every cell is 80dp, so 4 cells at density 2 give 4 * 160 = 640 px. The adapter is null
		// until load has built it.
		return adapter.getCount() * Config.toPx(mContext, 80.0F);
	}

	/**
	 * Shows the block list. Before the list has loaded, the grid fills itself when it arrives.
	 */
	public final void load(OnPreClickListener listener) {
		this.listener = listener;
		bellsGridView = this;
		items = AppState.getInstance().getBellItems();
		// With no list yet, neither the footer nor the grid is built.
		if (items == null) return;
		LinearLayout footer = new LinearLayout(mContext);
		footer.setOrientation(LinearLayout.VERTICAL);
		footer.setGravity(Gravity.CENTER);
		footer.setLayoutParams(new LinearLayout.LayoutParams(Config.toPx(mContext, 80.0F), Config.toPx(mContext, 85.0F)));
		ImageView marker = new ImageView(mContext);
		// A fixed id by which the marker can be found inside the footer.
		marker.setId(100000003);
		marker.setImageDrawable(BlockItem.loadDrawable(mContext, "mbappsl_app_new.png"));
		footer.addView(marker, new LinearLayout.LayoutParams(Config.toPx(mContext, 32.0F), Config.toPx(mContext, 16.0F)));
		TextView word = new TextView(mContext);
		word.setText("More");
		word.setTextColor(Color.WHITE);
		footer.addView(word);
		footer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mContext.startActivity(new Intent(mContext, AppGridView.class));
			}
		});
		footerView = footer;
		adapter = new AppGridAdapter(mContext, items);
		adapter.setFooter(footerView);
		GridView grid = new GridView(mContext);
		grid.setColumnWidth(Config.toPx(mContext, 80.0F));
		grid.setNumColumns(GridView.AUTO_FIT);
		// NO_STRETCH keeps columns at exactly 80dp, so the cells fill the width from getGridWidth
		// in one row.
		grid.setStretchMode(GridView.NO_STRETCH);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new BellsGridItemClickListener(this));
		gridParams = new LinearLayout.LayoutParams(getGridWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
		addView(grid, gridParams);
	}

	/**
	 * Redraws the cells, or fills the grid when the list has arrived since load.
	 */
	final void updateIcons() {
		handler.sendEmptyMessage(1);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Cleared only if no other view has since taken the slot.
		if (bellsGridView == this) bellsGridView = null;
	}

}
