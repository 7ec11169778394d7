/*
 * Builds grid cells for the bells list, with an optional footer placed after the last item.
 * getCount adds one slot for the footer, and getItem and getView treat position items.size() as
 * the footer and read items directly otherwise. Each call builds new views and ignores
 * convertView. The one footer view is detached from its last parent before it is added again.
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

final class BellsGridAdapter extends BaseAdapter {

	private List items = null;
	private Context context;
	private View footerView = null;

	public BellsGridAdapter(Context context, List list) {
		this.context = context;
		items = list;
		this.footerView = null;
	}

	public final void setFooter(View view) {
		footerView = view;
	}

	public final void setItems(List list) {
		items = list;
	}

	@Override
	public final int getCount() {
		int count = items == null ? 0 : items.size();
		return footerView != null ? count + 1 : count;
	}

	@Override
	public final Object getItem(int position) {
		// Example: with 3 items and a footer, positions 0 to 2 return items and 3 returns the
		// footer; with no list this returns null even when a footer is set.
		return items == null ? null : (position == items.size() ? footerView : items.get(position));
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (items == null && footerView == null) return null;
		LinearLayout gridCell = new LinearLayout(this.context);
		gridCell.setOrientation(LinearLayout.VERTICAL);
		gridCell.setGravity(Gravity.CENTER);
		// the footer comes after the last item, or alone when there is no list
		if (items == null || position == items.size()) {
			if (footerView == null) return null;
			// The footer is one shared view, so it is taken out of the cell it was last put in;
			// addView throws if a child already has a parent.
			if (footerView.getParent() != null) ((ViewGroup) footerView.getParent()).removeView(footerView);
			// The footer's icon child, if present, becomes INVISIBLE when FooterState reports it
			// hidden, keeping its space, and VISIBLE otherwise.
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
		LinearLayout cellView = new LinearLayout(this.context);
		cellView.setOrientation(LinearLayout.VERTICAL);
		// Cells are 95 by 95 before Config.toPx, with a 95 by 70 icon frame, a 55 square icon, a
		// 40 by 20 new marker and 13 sp text, all larger than in AppGridAdapter.
		cellView.setLayoutParams(new LinearLayout.LayoutParams(Config.toPx(this.context, 95.0F), Config.toPx(
				this.context, 95.0F)));
		final AppItem appItem = (AppItem) items.get(position);
		FrameLayout iconFrame = new FrameLayout(this.context);
		LinearLayout.LayoutParams iconFrameParams = new LinearLayout.LayoutParams(Config.toPx(this.context, 95.0F),
				Config.toPx(this.context, 70.0F));
		iconFrameParams.gravity = Gravity.CENTER;
		iconFrame.setLayoutParams(iconFrameParams);
		ImageView iconImageView = ImageLoader.getInstance().loadIcon(this.context, appItem.getIconUrl());
		FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(Config.toPx(this.context, 55.0F), Config.toPx(this.context, 55.0F));
		frameParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
		frameParams.bottomMargin = Config.toPx(this.context, 5.0F);
		iconImageView.setLayoutParams(frameParams);
		iconFrame.addView(iconImageView);
		// The new marker is added after the icon, so it draws on top, and only while ReportCache
		// does not report the item's id.
		if (!ReportCache.isReported(appItem.getId())) {
			ImageView newIcon = new ImageView(this.context);
			newIcon.setImageDrawable(BlockItem.loadDrawable(this.context, "mbappsl_app_new.png"));
			frameParams = new FrameLayout.LayoutParams(Config.toPx(this.context, 40.0F), Config.toPx(this.context, 20.0F));
			frameParams.gravity = Gravity.RIGHT | Gravity.TOP;
			newIcon.setLayoutParams(frameParams);
			iconFrame.addView(newIcon);
		}
		cellView.addView(iconFrame);
		TextView nameText = new TextView(this.context);
		// As in AppGridAdapter, '|' in the name becomes a newline and the text is single line with
		// marquee ellipsis.
		nameText.setText(appItem.getName().replace("|", "\n"));
		nameText.setTextColor(Color.WHITE);
		nameText.setTextSize(13.0F);
		nameText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		nameText.setSingleLine(true);
		nameText.setHorizontalFadingEdgeEnabled(true);
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		textParams.gravity = Gravity.CENTER_HORIZONTAL;
		nameText.setLayoutParams(textParams);
		cellView.addView(nameText);
		gridCell.addView(cellView);
		return gridCell;
	}

}
