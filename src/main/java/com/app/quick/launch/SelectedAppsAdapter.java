/*
 * Supplies list rows for ApplicationInfo entries, each showing the app's icon, its label and a
 * cross image. The icon size is fixed once in the constructor from the screen size. Rows reuse
 * their views through a ViewHolder stored as the view's tag.
 */
package com.app.quick.launch;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class SelectedAppsAdapter extends ArrayAdapter<ApplicationInfo> {

	List<ApplicationInfo> selectApps;
	Context context;
	LayoutInflater inflater;
	PackageManager manager;
	boolean visiblity = true;
	int listid;
	List<ApplicationInfo> mOriginalNames;
	LinearLayout.LayoutParams lp;
	int width,height;
	

	public SelectedAppsAdapter(Context context, int textViewResourceId,
			final List<ApplicationInfo> list) {
		super(context, textViewResourceId, list);
		selectApps = list;
		this.context = context;
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();	
		inflater = ((Activity) context).getLayoutInflater();
		manager = context.getPackageManager();
		width = metrics.widthPixels;
		height = metrics.heightPixels;
		// Icons are square, one seventh of the shorter screen side. On a 1080 × 1920 screen that
		// is 1080 / 7 = 154 px after integer division.
		if (width < height) {
			lp = new LinearLayout.LayoutParams(width / 7, width / 7);
		} else {
			lp = new LinearLayout.LayoutParams(height / 7, height / 7);
		}

	}

	@Override
	public final int getCount() {
		return selectApps.size();
	}

	@Override
	public final ApplicationInfo getItem(int position) {
		return selectApps.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		View v = convertView;

		ViewHolder holder;

		if (v == null) {
			// Always inflates selected_item, whatever resource id was passed to the constructor.
			v = inflater.inflate(R.layout.selected_item, null);
			holder = new ViewHolder();

			holder.icon = (ImageView) v.findViewById(R.id.iconImageView);
			holder.cross = (ImageView) v.findViewById(R.id.crossImageView);
			holder.name = (TextView) v.findViewById(R.id.appNames);
			
			holder.icon.setLayoutParams(lp);

			// The cross follows FavourateListActivity.deleteMode only when a row is inflated; a
			// reused row keeps the visibility it was given then.
			if (FavourateListActivity.deleteMode) {
				holder.cross.setVisibility(View.VISIBLE);
			} else {
				holder.cross.setVisibility(View.INVISIBLE);

			}

			v.setTag(holder);

		} else {
			holder = (ViewHolder) v.getTag();
		}

		// Icon and label are loaded from the package manager on every bind, for new and reused
		// rows alike.
		ApplicationInfo info = selectApps.get(position);

		holder.icon.setImageDrawable(info.loadIcon(manager));
		holder.name.setText(info.loadLabel(manager));
		holder.cross.setBackgroundResource(R.drawable.wrong);
		return v;
	}

	// ViewHolder keeps references to a row's views so they are not
	// looked up again each time the row is reused.
	class ViewHolder {
		ImageView icon;
		ImageView cross;
		TextView name;
	}
}
