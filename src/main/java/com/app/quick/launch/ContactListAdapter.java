/*
 * Adapts a list of CustomContacts to contact_item rows showing name, number and a square photo,
 * and filters the rows by a case-insensitive substring of the name. The entries list is what
 * getCount, getItem and getView read. updateUI swaps it for newly loaded data, and publishResults
 * swaps it for filter output. Filtering works from mOriginalNames, a copy of entries taken on the
 * first filter run after each updateUI. That way each search narrows the full list rather than the
 * previous result.
 */
package com.app.quick.launch;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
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

public class ContactListAdapter extends ArrayAdapter<CustomContacts> implements Filterable 
{
	 /**
	  * The list currently shown. It is replaced rather than edited, so it is either the caller's
	  * list or a filter result.
	  */
	 private ArrayList<CustomContacts> entries;
	 private Context context;
	 LayoutInflater inflater;
	 SharedPreferences preferences;
	 int layoutResourceId;
	 /**
	  * Null means the next filter run takes a fresh copy of entries.
	  */
	 private ArrayList<CustomContacts> mOriginalNames;
	 int width,height;
	 /**
	  * One square size shared by every photo view, computed once at construction.
	  */
	 LinearLayout.LayoutParams lp;
	 public ContactListAdapter(Context ctx, int layoutResourceId,	ArrayList<CustomContacts> data) 
	 {
	        super(ctx, layoutResourceId, data);
	        this.layoutResourceId = layoutResourceId;
	        this.entries = data;
	        this.context=ctx;
	        // The context must be an Activity, or this cast throws ClassCastException.
	        inflater=((Activity) context).getLayoutInflater();
	        preferences = PreferenceManager.getDefaultSharedPreferences(ctx);
	        
	        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			width = metrics.widthPixels;
			height = metrics.heightPixels; 
			// Uses a seventh of the shorter screen side. For example, a 1080×1920 screen gives a
			// 154-pixel square in both orientations.
			if(width< height){
				
				lp = new LinearLayout.LayoutParams(width/7, width/7);				
			}
			else{
				
				lp = new LinearLayout.LayoutParams(height/7, height/7);
			}
	 }
		
	 @Override
	 public View getView(int position, View convertView, ViewGroup parent) 
		{	
	        View v = convertView;
	        ViewHolder holder;	        
	        
	        // A new row view is inflated once and keeps its holder in the tag. Recycled rows reuse
	        // that holder, so findViewById is not repeated for them.
	        if (convertView == null) 
	        {
	        	// Inflates contact_item directly; the layoutResourceId given to the constructor is
	        	// not used here.
	        	v = inflater.inflate(R.layout.contact_item, null);
	            
	            holder = new ViewHolder();
	            //cast the Views
	            holder.item1 = (TextView) v.findViewById(R.id.contact_names);
	            holder.item2 = (TextView) v.findViewById(R.id.phone_numbers);
	            holder.imageView = (ImageView)v.findViewById(R.id.contact_photo);	            
	            
	            holder.imageView.setLayoutParams(lp);
	            
	            v.setTag(holder);
	        } 
	        else
	            holder = (ViewHolder)v.getTag();
	
	        CustomContacts custom = entries.get(position);
	        if (custom != null)
	        {	
	        	
	        	holder.item1.setText(custom.ContactNames);
	            holder.item2.setText(custom.PhoneNumbers);
	            
	            // A null photo falls back to default_pic, so a recycled row never keeps the
	            // previous contact's image.
	            if(custom.photo!= null)
	            	holder.imageView.setImageBitmap(custom.photo);
	            else	            	
	            	holder.imageView.setImageResource(R.drawable.default_pic);	                      
	        }
	        
	        return v;
		}
		//Method to update the UI with the newly loaded entries
		public synchronized void updateUI(ArrayList<CustomContacts> entries){
			// Takes the caller's list itself, so rows later added to it appear after the next
			// notify.
			this.entries = entries;
			// The next filter run takes its snapshot from these entries.
			mOriginalNames = null;
			// This only stops ArrayAdapter's own add and remove calls from notifying; the explicit
			// notify below still refreshes the list.
			this.setNotifyOnChange(false);
			this.notifyDataSetChanged();// force UI to update
		}	
		@Override
		public int getCount() 
		{
			// Counts entries, not the list handed to super, so the count follows the current
			// filter result.
			return entries.size();
		}
		@Override
		public CustomContacts getItem(int position) 
		{
			return entries.get(position);
		}
		@Override
		public long getItemId(int position) 
		{
			// Ids are positions and not contact ids, so they change whenever the filter changes.
			return position;
		}
	
		/**
		 * Caches the row's views in the row's tag.
		 */
		public class ViewHolder
		{
			     public TextView item1;
			     public TextView item2;
			     public TextView item3;
			     public TextView item4;
			     public TextView item5;
			     public ImageView imageView;
		}     
		//FILTER CLASS
		 @Override
	     public Filter getFilter() 
		 {
	         // A new Filter is built per call. The activity calls this on each keystroke, but
	         // every Filter shares the adapter's mOriginalNames.
	         Filter filter = new Filter() 
	         {
	             @SuppressWarnings("unchecked")
	             @Override
	             protected void publishResults(CharSequence constraint,FilterResults results) 
	             {	                 
	                 // Runs on the main thread and replaces entries with the result list. After an
	                 // empty search this is the snapshot list itself.
	                 entries = (ArrayList<CustomContacts>)results.values; // has the filtered values
	                 notifyDataSetChanged();  // notifies the data with new filtered values
	             }
	
	             @Override
	             protected FilterResults performFiltering(CharSequence constraint) 
	             {
	                 FilterResults results = new FilterResults();        // Holds the results of a filtering operation in values
	                 ArrayList<CustomContacts> FilteredArrayNames = new ArrayList<CustomContacts>();

	                 // The snapshot is taken on the first filter run after updateUI. Later filters
	                 // work from it until updateUI hands over newly loaded entries.
	                 if(mOriginalNames == null)
	                     mOriginalNames = new ArrayList<CustomContacts>(entries);  // saves the original data in mOriginalNames
	                 // A null or empty search returns the whole snapshot.
	                 if (constraint == null || constraint.length() == 0) 
	                 {	                     
	                     // set the Original result to return  
	                     results.count = mOriginalNames.size();
	                     results.values = mOriginalNames;
	                 } 
	                 else
	                 { 
	                     // Lower-cases the search and each name, so "plumb" matches "The Plumber".
	                     constraint = constraint.toString().toLowerCase();
	                     for (int i = 0; i < mOriginalNames.size(); i++) 
	                     {
	                    	 CustomContacts dataNames = mOriginalNames.get(i);
	                         if (dataNames.ContactNames.toLowerCase().contains(constraint.toString()) )  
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
