/*
 * Adapter that draws each ResolveInfo item as an icon above its label. ItemHolder builds the
 * nested views once per row and tags itself on the row's root view. getView reuses that holder
 * whenever the list passes back a recycled row, then fills it from getItem(position). The item
 * list and the context come from ListAdapter.
 */
package org.cocos2dx.lua;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class AppListAdapter extends ListAdapter {
	public static class ItemHolder {
		public final View mainView;
		public final ImageView iconView;
		public final TextView nameView;

		public ItemHolder(Context context) {
			RelativeLayout itemLayout = new RelativeLayout(context);
			mainView = itemLayout;
			// Tagging the holder on the root lets getView recover it from a recycled convertView
			// without rebuilding the views.
			mainView.setTag(this);

			RelativeLayout frame = new RelativeLayout(context);
			// Fixed 300-pixel row with 10-pixel margins; the inner 230-pixel column is centred
			// inside it.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, 300);
			params.setMargins(10, 10, 10, 10);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			itemLayout.addView(frame, params);

			LinearLayout appFrame = new LinearLayout(context);
			appFrame.setOrientation(LinearLayout.VERTICAL);
			RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, 230);
			params1.addRule(RelativeLayout.CENTER_IN_PARENT);
			frame.addView(appFrame, params1);

			iconView = new ImageView(context);
			appFrame.addView(iconView);

			nameView = new TextView(context);
			nameView.setGravity(Gravity.CENTER);
			appFrame.addView(nameView);
		}
	}

	public AppListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder;
		if (convertView == null) {
			holder = new ItemHolder(context);
			convertView = holder.mainView;
		} else {
			holder = (ItemHolder) convertView.getTag();
		}

		ResolveInfo appInfo = (ResolveInfo) getItem(position);
		// A null item leaves a recycled row showing whatever icon and name it last held.
		if (appInfo != null) {
			Drawable drawable = appInfo.loadIcon(context.getPackageManager());
			holder.iconView.setImageDrawable(drawable);

			String appName = appInfo.loadLabel(context.getPackageManager())
					.toString();
			holder.nameView.setText(appName);
		}
		return convertView;
	}
}
