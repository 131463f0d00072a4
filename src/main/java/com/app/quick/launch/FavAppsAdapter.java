/*
 * Adapts a list of installed ApplicationInfo entries to installed_list_item rows with an icon and
 * a label, and filters them by a case-insensitive substring of the label. selectApps is what
 * getCount, getItem and getView read, and publishResults replaces it with filter output.
 * mOriginalNames holds a copy of selectApps taken on the first filter run and reused by every
 * later run. Icons and labels are loaded through the PackageManager each time a row is bound.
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
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class FavAppsAdapter extends ArrayAdapter<ApplicationInfo> implements Filterable{

	List<ApplicationInfo> selectApps;
	/**
	 * Copy of the full list from the first filter run. Nothing here resets it, so every later
	 * search works on that copy.
	 */
	List<ApplicationInfo> mOriginalNames;
	LayoutInflater inflater;
	int listid;
	PackageManager manager;
	boolean visiblity = true;
	int width, height;
	Context context;
	LinearLayout.LayoutParams lp;
	public FavAppsAdapter(Context context,
			int textViewResourceId, List<ApplicationInfo> list) {
		super(context, textViewResourceId, list);
		
		this.selectApps = list;
		this.context = context;		
		// The context must be an Activity, or this cast throws ClassCastException.
		inflater=((Activity) context).getLayoutInflater();
		manager = context.getPackageManager(); 
		
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		width = metrics.widthPixels;
		height = metrics.heightPixels;
		
		// Icon side is a seventh of the shorter screen side. For example, a 720×1280 screen gives
		// a 102-pixel square.
		if(width< height){
			
			lp = new LinearLayout.LayoutParams(width/7, width/7);				
		}
		else{
			
			lp = new LinearLayout.LayoutParams(height/7, height/7);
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

	/**
	 * Screen height in pixels as measured when the adapter was built.
	 */
	public int getHeight(){
		
		return height;
	}
	
	@Override
	public final long getItemId(int position) {
		// Ids are positions, so they shift when a filter changes the list.
		return position;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 
		View newView = convertView;
		ViewHolder holder;		
		
		// Only new row views are inflated; recycled ones reuse the holder kept in their tag.
		if (null == newView) 
		{
			newView = inflater.inflate(com.app.quick.launch.R.layout.installed_list_item,null);
	        
			holder=new ViewHolder();          
            holder.icon=(ImageView) newView.findViewById(com.app.quick.launch.R.id.installedIcon);
            holder.name=(TextView)newView.findViewById(com.app.quick.launch.R.id.installedAppNames);
            
            holder.icon.setLayoutParams(lp);
            newView.setTag(holder);                    
          
        }
		else
            holder = (ViewHolder)newView.getTag();
        
        ApplicationInfo info = selectApps.get(position);

        // Loads the icon and label from the PackageManager on every bind, including for recycled
        // rows.
        holder.icon.setImageDrawable(info.loadIcon(manager));
        holder.name.setText(info.loadLabel(manager));
        return newView;
	}

	class ViewHolder{
        
		ImageView icon;
        TextView name;
        
}
	
	//FILTER CLASS
		 @Override
	     public Filter getFilter() 
		 {
	         Filter filter = new Filter() 
	         {
	             @SuppressWarnings("unchecked")
	             @Override
	             protected void publishResults(CharSequence constraint,FilterResults results) 
	             {	                 
	                 // Both result paths store an ArrayList, either the snapshot or the filtered
	                 // list, so this cast matches.
	                 selectApps = (ArrayList<ApplicationInfo>)results.values; // has the filtered values
	                 notifyDataSetChanged();  // notifies the data with new filtered values
	             }
	
	             @Override
	             protected FilterResults performFiltering(CharSequence constraint) 
	             {
	                 FilterResults results = new FilterResults();        // Holds the results of a filtering operation in values
	                 ArrayList<ApplicationInfo> FilteredArrayNames = new ArrayList<ApplicationInfo>();

	                 if(mOriginalNames == null)
	                     mOriginalNames = new ArrayList<ApplicationInfo>(selectApps);  // saves the original data in mOriginalNames
	                 // A null or empty search returns the whole snapshot.
	                 if (constraint == null || constraint.length() == 0) 
	                 {	                     
	                     // set the Original result to return  
	                     results.count = mOriginalNames.size();
	                     results.values = mOriginalNames;
	                 } 
	                 else
	                 { 
	                     // Lower-cases the search, and each label is lower-cased below, so "MAP"
	                     // matches a label "Maps".
	                     constraint = constraint.toString().toLowerCase();
	                     for (int i = 0; i < mOriginalNames.size(); i++) 
	                     {
	                    	 ApplicationInfo dataNames = mOriginalNames.get(i);
	                         if (dataNames.loadLabel(context.getPackageManager()).toString().toLowerCase().contains(constraint.toString()) )  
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
