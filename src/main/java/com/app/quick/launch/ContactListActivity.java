/*
 * Shows the device's contacts that have a phone number in a searchable list and, when a row is
 * tapped, opens a dialog offering to call or text that contact. A background task batches rows
 * into local_contacts, and each progress update moves them into contacts and hands that list to
 * the adapter. Search text is passed to the adapter's filter on every change. Choosing call or
 * text records the choice in FunctionOnClose and starts the slide-out animation, whose start
 * callback launches the intent and whose end callback finishes the activity. Pausing or destroying
 * the activity cancels the loader and starts AppLaunchService, and restarting stops that service
 * again.
 */
package com.app.quick.launch;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class ContactListActivity extends Activity implements Animation.AnimationListener,AbsListView.OnScrollListener 
{
	final int PICK_FROM_GALLERY = 1;
	/**
	 * Id passed to showDialog and matched in onCreateDialog to build the call/text dialog.
	 */
	final int CUSTOM_DIALOG = 0;
	Dialog dialog;
	
	//Custom Contact Adapter
	ContactListAdapter contactAdapter;
	/**
	 * Position of the last tapped row. The dialog buttons read it through contactAdapter.getItem,
	 * so it indexes the adapter's current, possibly filtered, list and not contacts.
	 */
	int contact_selected;
	
	//ListView
	ListView contactlist;
	
	//Layout
	RelativeLayout mainLayout;	
		
	//Contacts
	ArrayList<CustomContacts> contacts = new ArrayList<CustomContacts>();
	/**
	 * Rows found by the worker thread but not yet shown. Access is guarded by synchronizing on
	 * this list: doInBackground fills it and onProgressUpdate drains it.
	 */
	ArrayList<CustomContacts> local_contacts = new ArrayList<CustomContacts>();
	CustomContacts customContact = null;	
	EditText searchLayout;
	
	//AsyncTask
	AsyncTask<Integer, Void, ArrayList<CustomContacts>> asyn;
	
	//DIALOG BUTTONS
	ImageButton call,msg;
	
	//Intent
	Intent callIntent,smsIntent;
	
	//Animation
	Animation slideOut,slideIn;
	//1 = call, 2 = sms, started when the slide-out animation begins
	int FunctionOnClose = 0;
	
	/**
	 * Lets the back key start the slide-out only once. Later presses do nothing, and the activity
	 * finishes when that animation ends.
	 */
	boolean backpress = true;
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_list_layout);		
		// Keeps the keyboard closed on entry even though the search field is on screen.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
				
		//Cast Layouts
		searchLayout = (EditText)findViewById(R.id.contactserchView);
		contactlist = (ListView) findViewById(R.id.activityList);	
		mainLayout = (RelativeLayout) findViewById(R.id.contactmainlayout);		
		
		//Create contact Adapter
		contactAdapter = new ContactListAdapter(this, R.layout.contact_item, contacts);
				
		//AnimationUtils
		slideOut = AnimationUtils.loadAnimation(this, R.anim.slide_left);
		slideIn = AnimationUtils.loadAnimation(this, R.anim.slide_right);		
		// Only slideOut gets this activity as its listener, so onAnimationStart and onAnimationEnd
		// react to the closing animation and not to slideIn.
		slideOut.setAnimationListener(this);
		mainLayout.startAnimation(slideIn);
		
		// Loading runs in the background, and contacts is only filled in onProgressUpdate on the
		// main thread after onCreate returns, so the size logged next is 0.
		readContacts();
		Log.d("contacts", ""+contacts.size());			
		contactlist.setAdapter(contactAdapter);
		
		//Call Dialog when Item in ListView is Clicked		
		contactlist.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> adapter, View v, int position,long id) 
			{
				// The position belongs to the list the adapter currently shows, which is the
				// filtered list while a search is active.
				contact_selected = position;
				showDialog(CUSTOM_DIALOG);					
			}
		});
		
		contactlist.setTextFilterEnabled(true);			
		
		//Search ListView for Entered Text	
		searchLayout.addTextChangedListener(new TextWatcher() 
		{
			@Override
			public void onTextChanged(CharSequence s, int start,int before, int count) 
			{			
				// Filters on the whole lower-cased field text at each change; the adapter
				// lower-cases names too, so matching ignores case. The filter runs asynchronously
				// and its publishResults notifies the list itself.
				contactAdapter.getFilter().filter(s.toString().toLowerCase());	
				contactAdapter.notifyDataSetChanged();				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
	}
	//Reading Contacts From Contacts DB using AsyncTask
	public void readContacts() 
	{		
		// The worker queries contacts sorted by name and adds each one that has a number to
		// local_contacts, with a photo when one loads. It publishes progress per added row, and
		// the main thread moves the pending rows into the shown list.
		asyn = new AsyncTask<Integer, Void, ArrayList<CustomContacts>>() 
		{
			
			@Override
			protected ArrayList<CustomContacts> doInBackground(Integer... arg0)
			{
				StringBuffer sb = new StringBuffer();
				sb.append("......Contact Details.....");
				
				ContentResolver cr = getContentResolver();

				Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null,
			 					ContactsContract.Contacts.DISPLAY_NAME);
				 		
				// Both values are reset at the end of every row so that one contact's number or
				// picture never carries over to the next.
				Bitmap bitmap=null;
				String phone=null;
				
				if(cur.getCount() > 0)
				{
					while(cur.moveToNext())
					{						
						String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));						
						String name = cur.getString(cur.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
						String photouri = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.PHOTO_THUMBNAIL_URI));						
											
						// HAS_PHONE_NUMBER is read as a string and parsed. Only contacts with a
						// value above 0 trigger the second query for their numbers.
						if (Integer.parseInt(cur.getString(cur.getColumnIndexOrThrow(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0)
						{
			                Cursor pCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
			                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
			                
			                // Each pass overwrites phone, so a contact with several numbers keeps
			                // only the last one the phone cursor returns.
			                while (pCur.moveToNext())
			                {
			                	phone = pCur.getString(pCur.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER));
			                }
			                pCur.close();     
			            }
						// Without a thumbnail URI the bitmap stays null, and the adapter then
						// shows default_pic.
						if(photouri != null){
							System.out.println(Uri.parse(photouri));								
							try {
								bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(photouri));
								sb.append("\n Image in Bitmap:" +  bitmap);
								System.out.println(bitmap);
								
							} catch (FileNotFoundException e) 
							{
								e.printStackTrace();
								// If the thumbnail cannot be read, the default picture is stored
								// instead, so the row still gets an image.
								bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_pic);
							} catch (IOException e) 
							{								
								e.printStackTrace();
								bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_pic);
							}
				        }			            
						// Contacts without a number are skipped. Several adds can be merged into
						// one progress update, which is why onProgressUpdate drains the whole
						// pending list and not just one row.
						if(phone != null){
							synchronized (local_contacts) {
								local_contacts.add(new CustomContacts(id, name, phone, bitmap));
							}
							this.publishProgress();
						}		                
		                phone=null;
		                bitmap = null;
					}
				}
				cur.close();
				// By this point the list holds only rows not yet drained; no onPostExecute is
				// defined, so this return value is not read.
				return local_contacts;	
			}
			
			@Override
			protected void onProgressUpdate(Void ... unused) 
			{
				super.onProgressUpdate(unused);							
					
				// Locked so that a row the worker adds meanwhile is not cleared unseen.
				synchronized (local_contacts) {
				// Appends the pending rows to the shown list in the order the worker added them,
				// which keeps the name sort.
				for(int i =0 ;i <local_contacts.size();i++)
					contacts.add(local_contacts.get(i));						
				// updateUI points the adapter back at the full contacts list and clears its filter
				// snapshot. A search typed while loading is therefore dropped until the next
				// keystroke filters again.
				contactAdapter.updateUI(contacts);				
				// Cleared inside the lock so the same rows are never copied twice.
				local_contacts.clear();				
				}
			}
		};
		// The argument 1 is not read by doInBackground.
		asyn.execute(1);
		
	}
	
	//Custom Dialog
	@Override
	protected Dialog onCreateDialog(int id) 
	{

		// The activity's managed-dialog mechanism calls this once per id and reuses the result on
		// later showDialog calls, so the buttons are bound once.
		switch (id) 
		{
		case CUSTOM_DIALOG:
			dialog = new Dialog(ContactListActivity.this);
			dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);			
			dialog.setContentView(R.layout.contact_dialog);		 
			
			call = (ImageButton) dialog.findViewById(R.id.call_btn);
			msg = (ImageButton) dialog.findViewById(R.id.msg_Button);
						
			call.setOnClickListener(dialogButtonClick);
			msg.setOnClickListener(dialogButtonClick);

			break;			
		}
		// For any other id this returns whatever dialog already holds, which is null before the
		// first CUSTOM_DIALOG.
		return dialog;
	}

	//Button Click Listener
		android.view.View.OnClickListener dialogButtonClick = new android.view.View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{				
				switch(v.getId())
				{
					case R.id.call_btn:
						
						callIntent = new Intent(android.content.Intent.ACTION_CALL);
						// Dials the tapped row's number through a "tel:" URI. ACTION_CALL places
						// the call directly rather than opening the dialer.
						callIntent.setData(Uri.parse("tel:"+contactAdapter.getItem(contact_selected).PhoneNumbers));
						// The intent is not started here; onAnimationStart launches it once
						// slideOut begins.
						FunctionOnClose = 1;
						mainLayout.startAnimation(slideOut);
						dialog.dismiss();
												
						break;
					case R.id.msg_Button:
					{
						smsIntent = new Intent(Intent.ACTION_SENDTO);
						smsIntent.addCategory(Intent.CATEGORY_DEFAULT);
						smsIntent.setType("vnd.android-dir/mms-sms");
						smsIntent.setData(Uri.parse("sms:"+contactAdapter.getItem(contact_selected).PhoneNumbers));
						
						// Marks that the SMS intent should be launched when slideOut starts.
						FunctionOnClose = 2;
						mainLayout.startAnimation(slideOut);
						dialog.dismiss();					
						
					}	
						
				}
			}
		};
		@Override
		public void onBackPressed() {
			// The flag makes sure the slide-out is started only on the first press.
			if(backpress)
			{
				mainLayout.startAnimation(slideOut);
				backpress = false;
				
			}
		}
		
		@Override
		protected void onPause() 
		{
			// Stops the contact loader. Leaving the screen ends the activity and starts
			// AppLaunchService.
			asyn.cancel(true);
			this.finish();
			Log.d("check", "onPause");
			startService(new Intent(this, AppLaunchService.class));
	        this.finish();     
			
			super.onPause();
		}
		
		@Override
		protected void onRestart() 
		{
			super.onRestart();
			// Coming back to the activity stops the service that onPause started.
			Log.d("check", "onRestart");
			//Stop Service
			stopService(new Intent(this, AppLaunchService.class));	
			
		}
		
		@Override
		protected void onDestroy() {
			// Cancels the loader and starts AppLaunchService here too, so the service also runs
			// after a finish that did not pass through onPause first.
			asyn.cancel(true);
			Log.d("check", "onDestroy");
			startService(new Intent(this, AppLaunchService.class));
			super.onDestroy();
		}
				
		@Override
		public void onAnimationEnd(Animation animation) 
		{
			// Only slideOut reports here, so the activity closes once the closing animation ends.
			finish();
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}

		

		@Override
		public void onAnimationStart(Animation animation) 
		{
			// FunctionOnClose 0, from the back key, launches nothing, and the activity then closes
			// only when the animation ends.
			if(FunctionOnClose == 1){			
				startActivity(callIntent);
				finish();				
			}
			else if(FunctionOnClose == 2){
			
				startActivity(smsIntent);
				finish();	
			}			
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) 
		{
			contactAdapter.notifyDataSetChanged();
		}
}
