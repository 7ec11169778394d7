/*
 * Builds grid cells for a list of AppItem entries, with an optional footer view placed at position
 * 1 (or 0 when the list is empty) rather than at the end. getCount adds one slot for the footer.
 * getItem and getView map a position to the footer or an item with the same shift: position 0
 * reads items[0], the footer slot is min(1, size), and each later position n reads items[n-1].
 * Every getView call builds fresh views and ignores convertView. The one footer view is moved from
 * cell to cell.
 */
package com.drarivio;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

final class AppGridAdapter extends BaseAdapter {

	private List items = null;
	private Context context;
	/**
	 * When non-null, this view takes one extra slot in getCount and shifts every item after index
	 * 0 by one position.
	 */
	private View footerView = null;

	public AppGridAdapter(Context context, List list) {
		this.context = context;
		items = list;
		footerView = null;
	}

	public final void setFooter(View view) {
		footerView = view;
	}

	public final void setItems(List list) {
		items = list;
	}

	public final boolean hasFooter() {
		return this.footerView != null;
	}

	@Override
	public final int getCount() {
		int count = items == null ? 0 : items.size();
		// Example: 3 items and a footer give 4 slots, where positions 0, 2 and 3 show items 0, 1
		// and 2 and position 1 shows the footer.
		return footerView != null ? count + 1 : count;
	}

	@Override
	public final Object getItem(int position) {
		// As getView: with a footer, index 1 (0 when there are no items) returns the footer, index 0
		// items[0] and index n > 1 items[n-1]. Without one, index n returns items[n].
		return (items == null && footerView == null) ? null
				: (footerView != null ? (position == Math.min(1, items.size()) ? footerView
						: items.get(position > 1 ? position - 1 : 0))
						: items.get(position));
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, final View convertView, ViewGroup parent) {
		// Without a list no cell is built, footer included.
		if (items == null) return null;
		LinearLayout gridCell = new LinearLayout(this.context);
		gridCell.setOrientation(LinearLayout.VERTICAL);
		gridCell.setGravity(Gravity.CENTER);
		AppItem appItem = null;
		// with a footer, position 1 (0 when there are no items) shows the footer and later items
		// are shifted by one
		if (footerView != null) {
			if (position == Math.min(1, items.size())) {
				// The same footer view is returned for this slot on every call, so it is first
				// taken out of the cell it was put in last time; addView throws if a child still
				// has a parent.
				if (footerView.getParent() != null) ((ViewGroup) footerView.getParent()).removeView(footerView);
				// The footer's icon child, if it has one, is made INVISIBLE rather than GONE when
				// FooterState reports it hidden, so it keeps its space in the footer.
				View iconView = footerView.findViewById(100000003);
				if (iconView != null) {
					if (FooterState.isHidden(FooterState.getHideState())) {
						iconView.setVisibility(View.INVISIBLE);
					} else {
						iconView.setVisibility(View.VISIBLE);
					}
				}
				gridCell.addView(footerView);
				return gridCell;
			}
			// Position 0 is not shifted because the footer slot sits after it.
			if (position == 0) appItem = (AppItem) items.get(0);
			else appItem = (AppItem) items.get(position - 1);
		} else {
			appItem = ((AppItem) items.get(position));
		}
		LinearLayout cellView = new LinearLayout(this.context);
		cellView.setOrientation(LinearLayout.VERTICAL);
		// The cell is 80 by 85 before Config.toPx; the icon frame below takes 80 by 63 of that and
		// the name gets what is left.
		cellView.setLayoutParams(new LinearLayout.LayoutParams(Config.toPx(this.context, 80.0F), Config.toPx(
				this.context, 85.0F)));
		FrameLayout iconFrame = new FrameLayout(this.context);
		LinearLayout.LayoutParams iconFrameParams = new LinearLayout.LayoutParams(Config.toPx(this.context, 80.0F),
				Config.toPx(this.context, 63.0F));
		iconFrameParams.gravity = Gravity.CENTER;
		iconFrame.setLayoutParams(iconFrameParams);
		// The icon is bottom-centred in the frame, 50 square with a bottom margin of 5, which
		// leaves the top right free for the new marker.
		ImageView iconImageView = ImageLoader.getInstance().loadIcon(this.context, appItem.getIconUrl());
		FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(Config.toPx(this.context, 50.0F), Config.toPx(this.context, 50.0F));
		frameParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
		frameParams.bottomMargin = Config.toPx(this.context, 5.0F);
		iconImageView.setLayoutParams(frameParams);
		iconFrame.addView(iconImageView);
		// Items whose id ReportCache does not report get a 32 by 16 new marker in the frame's top
		// right corner, drawn over the icon because it is added later.
		if (!ReportCache.isReported(appItem.getId())) {
			ImageView newIcon = new ImageView(this.context);
			newIcon.setImageDrawable(BlockItem.loadDrawable(this.context, "mbappsl_app_new.png"));
			frameParams = new FrameLayout.LayoutParams(Config.toPx(this.context, 32.0F), Config.toPx(this.context, 16.0F));
			frameParams.gravity = Gravity.RIGHT | Gravity.TOP;
			newIcon.setLayoutParams(frameParams);
			iconFrame.addView(newIcon);
		}
		cellView.addView(iconFrame);
		TextView nameText = new TextView(this.context);
		// "|" in the name becomes a newline. The text is single line, 11 sp, with marquee
		// ellipsis.
		nameText.setText(appItem.getName().replace("|", "\n"));
		nameText.setTextColor(Color.WHITE);
		nameText.setTextSize(11.0F);
		nameText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		nameText.setSingleLine(true);
		nameText.setHorizontalFadingEdgeEnabled(true);
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		textParams.gravity = Gravity.CENTER_HORIZONTAL;
		nameText.setLayoutParams(textParams);
		cellView.addView(nameText);
		// The inner cellView holds the fixed size while the outer gridCell centres it in whatever
		// space the grid gives.
		gridCell.addView(cellView);
		return gridCell;
	}

}
