/*
 * Adapts launcher ResolveInfo entries to list rows that show each app's icon and label, with icons
 * sized from the screen. getCount, getItem and getView read instApps instead of the ArrayAdapter's
 * own list. This lets the filter swap in a narrowed list by replacing that field. The first filter
 * run copies the full list into mOriginalNames, and every later run filters from that copy.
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
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ApplistAdapter extends ArrayAdapter<ResolveInfo> implements
		Filterable {

	List<ResolveInfo> instApps;
	PackageManager manager;
	Context context;
	LayoutInflater inflater;
	LinearLayout.LayoutParams lp;
	/**
	 * Full app list, copied on the first filter run; null until then.
	 */
	List<ResolveInfo> mOriginalNames;
	int width;
	int height;

	public ApplistAdapter(Context context, int textViewResourceId,
			List<ResolveInfo> mApps) {
		super(context, textViewResourceId, mApps);

		this.instApps = mApps;
		this.context = context;
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		this.width = dm.widthPixels;
		this.height = dm.heightPixels;

		manager = context.getPackageManager();
		inflater = ((Activity) context).getLayoutInflater();
		// Square icons one seventh of the shorter screen side, e.g. 68 pixels on a 480x800 screen.
		if (width < height)
			lp = new LinearLayout.LayoutParams(width / 7, width / 7);
		else
			lp = new LinearLayout.LayoutParams(height / 7, height / 7);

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
		// The position doubles as the id, so ids shift whenever the filter changes the list.
		return position;
	}

	class ViewHolder {
		ImageView icon;
		TextView name;
	}

	public int getHeight() {
		return height;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View v = convertView;
		ViewHolder holder;
		// A row is inflated and wired only when no recycled view is given; recycled rows carry
		// their holder in the tag.
		if (v == null) {
			v = inflater.inflate(R.layout.installed_list_item, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) v.findViewById(R.id.installedIcon);
			holder.name = (TextView) v.findViewById(R.id.installedAppNames);
			holder.icon.setLayoutParams(lp);
			v.setTag(holder);

		} else {
			holder = (ViewHolder) v.getTag();
		}

		final ResolveInfo info = instApps.get(position);

		holder.icon.setImageDrawable(info.loadIcon(manager));
		holder.name.setText(info.loadLabel(manager));

		return v;
	}

	@Override
	public Filter getFilter() {
		Filter filter = new Filter() {

			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {
				// Replacing instApps changes what getCount and getItem return; this runs on the UI
				// thread, while performFiltering runs on a worker thread.
				instApps = (ArrayList<ResolveInfo>) results.values;
				notifyDataSetChanged();
			}

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				ArrayList<ResolveInfo> FilteredArrayNames = new ArrayList<ResolveInfo>();
				// Copied from instApps while it still holds the full list, since nothing has been
				// filtered yet.
				if (mOriginalNames == null)
					mOriginalNames = new ArrayList<ResolveInfo>(instApps);
				// An empty query restores the full copy.
				if (constraint == null || constraint.length() == 0) {
					results.count = mOriginalNames.size();
					results.values = mOriginalNames;
					return results;

				}
				if (constraint != null) {
					CharSequence cLetter = constraint.toString().toLowerCase();
					for (int i = 0; i < mOriginalNames.size(); i++) {
						ResolveInfo dataNames = mOriginalNames.get(i);
						// Case-insensitive substring match on each label, e.g. "ma" keeps both
						// Maps and Email.
						if (dataNames
								.loadLabel(context.getPackageManager())
								.toString()
								.toLowerCase()
								.contains(cLetter.toString()))

						{
							FilteredArrayNames.add(dataNames);
						}
					}
					results.count = FilteredArrayNames.size();
					results.values = FilteredArrayNames;
				}
				return results;
			}
		};
		return filter;
	}
}
