/*
 * Adapts a list of launcher ResolveInfo entries to rows that show the app icon, its label and an
 * add marker, for the remaining-apps dialog. Icons are sized once in the constructor to a square
 * one seventh of the shorter screen side, and rows are recycled through a ViewHolder kept in each
 * row's tag.
 */
package com.app.quick.launch;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class RemainAppsAdapter extends ArrayAdapter<ResolveInfo> {
	int width;
	int height;
	List<ResolveInfo> instApps;
	PackageManager manager;
	LayoutInflater inflater;
	LinearLayout.LayoutParams lp;

	Context context;

	/**
	 * Caches a row's views so recycled rows skip findViewById.
	 */
	class ViewHolder {
		ImageView icon;
		TextView name;
		ImageView cross;

	}

	public RemainAppsAdapter(Context context, int resId,
			List<ResolveInfo> mApps) {
		super(context, resId, mApps);

		instApps = mApps;
		this.context = context;

		// Determine Screen Size
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		width = metrics.widthPixels;
		height = metrics.heightPixels;

		// Initialize PackageManager, LayoutInflater, and LayoutParams
		manager = context.getPackageManager();
		// The context must be an Activity, because of this cast.
		inflater = ((Activity) context).getLayoutInflater();

		// Takes the shorter side, so icon size does not change with orientation. For example,
		// 720x1280 gives 720 / 7 = 102 px by integer division.
		if (width < height) {
			lp = new LinearLayout.LayoutParams(width / 7, width / 7);
		} else {
			lp = new LinearLayout.LayoutParams(height / 7, height / 7);
		}

	}

	@Override
	public final int getCount() {
		return instApps.size();
	}

	@Override
	public final ResolveInfo getItem(int position) {
		return instApps.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Ids are row positions, so they do not stay with an app if the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Initialize a variable for the current row
		View row = convertView;
		ViewHolder holder;

		// If the current row view does not exist, create it
		if (row == null) {
			row = inflater.inflate(R.layout.selected_item, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) row.findViewById(R.id.iconImageView);
			holder.name = (TextView) row.findViewById(R.id.appNames);
			holder.cross = (ImageView) row.findViewById(R.id.crossImageView);
			// Params are set only when the row is created; recycled rows keep them.
			holder.icon.setLayoutParams(lp);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}

		ResolveInfo info = instApps.get(position);
		holder.icon.setImageDrawable(info.loadIcon(manager));
		holder.name.setText(info.loadLabel(manager));
		// Icon, label and marker are set on every call, because a recycled row still shows the
		// previous app.
		holder.cross.setBackgroundResource(R.drawable.add);

		return row;
	}
}
