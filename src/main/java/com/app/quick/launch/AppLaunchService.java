/*
 * Runs a floating handle at the left edge of the screen as a system overlay window. Dragging the
 * handle to the right pulls a coloured strip out behind it, and the drag distance picks one of
 * four zones. setBackgrounds repaints the strip for the chosen zone, and on release
 * launchActivities opens that zone's screen and stops the service. Holding the handle for a second
 * instead lets a vertical drag move it. The new height is stored in default shared preferences and
 * read back in onCreate and onConfigurationChanged, which also size the handle and strip from the
 * screen.
 */
package com.app.quick.launch;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AppLaunchService extends Service implements View.OnTouchListener{

	WindowManager wm;
	/**
	 * Overlay window parameters; after creation only y changes, to move the handle vertically.
	 */
	WindowManager.LayoutParams params;
	RelativeLayout.LayoutParams layoutParams;
	/**
	 * Strip size and left margin; the margin is kept at the handle margin minus stripwidth, so the
	 * strip's right edge meets the handle.
	 */
	RelativeLayout.LayoutParams layoutParams2;
	LayoutInflater inflater;
	int windowWidth;
	int windowHeight;
	Context context;
	View btnView;
	/**
	 * Drag distance in pixels: the raw finger x minus the press x inside the handle.
	 */
	int finalX=0;
	RelativeLayout laterview;
	/**
	 * Handle height to save on release, in raw screen pixels plus a 50-pixel offset set at press
	 * time.
	 */
	float finalY=0;
	/**
	 * Zone picked by the drag: 0 for none, 1 to 4 for the four targets; it is not reset on a new
	 * press.
	 */
	int flag=0;
	/**
	 * Zone last painted by setBackgrounds, so repainting happens only when the zone changes.
	 */
	int prevFlag=0;
	int stripwidth;
	ImageButton showList;
	ImageView stripImage;
	TextView stripText;
	RelativeLayout contentStrip;
	float mPrevX;
	float mPrevY;
	float currX;
	float currY=0;
	int top=0;
	SharedPreferences preferences;
	/**
	 * Set by runnable after a one-second hold; decides whether a drag moves the handle or pulls
	 * the strip.
	 */
	boolean longtouch;
	/**
	 * True from the press until the first strip drag adds the translucent view, so that view is
	 * added once per press.
	 */
	boolean itemvisible;
	Handler handler=new Handler();
	/**
	 * Posted one second after a press. If no drag or release cancels it first, the touch becomes a
	 * long touch, and later moves reposition the handle vertically instead of pulling the strip.
	 */
	Runnable runnable = new Runnable(){
	    public void run() {                
	    	longtouch=true;
	    	// long press detected: give haptic feedback
	    	 Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
	    	       vibrator.vibrate(50);
	    	       }
	};
	
	@Override
	public void onCreate() {
		super.onCreate();
		context=this;
		Log.d("check", "AppLaunchService onCreate");
		wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		windowWidth=display.getWidth();
		windowHeight=display.getHeight();
		// A wrap-content overlay that never takes focus and lets touches outside it reach the
		// windows below.
		params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE ,PixelFormat.TRANSLUCENT);
		preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		params.gravity= Gravity.TOP | Gravity.LEFT;
		// Stored handle y, defaulting to half the screen height, e.g. 400 on an 800-pixel-high
		// screen.
		top = preferences.getInt( getPackageName() + ".HANDLE_POSITION",  windowHeight / 2);
		Log.d("check", "params top "+top);
		params.y = top;
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		btnView = inflater.inflate(R.layout.launch_strip_layout, null);
        wm.addView(btnView, params);
        showList=(ImageButton) btnView.findViewById(R.id.show_list);
        laterview=(RelativeLayout)btnView.findViewById(R.id.laterview);
        contentStrip=(RelativeLayout)btnView.findViewById(R.id.content_strip);
        stripImage=(ImageView) btnView.findViewById(R.id.stripImage);
        stripText= (TextView) btnView.findViewById(R.id.stripText);
        // Sizes come from the longer screen side and the strip spans the shorter one, so both
        // orientations match: on 480x800 the handle is 48x96 and the strip 480x96.
        if(windowWidth<windowHeight){
        Log.d("check", "onCreate if executed");
        layoutParams = new RelativeLayout.LayoutParams((int) (windowHeight*0.06),(int) (windowHeight*0.12));//bcz windowHeight/windowWidth are screen specific
        layoutParams2 = new RelativeLayout.LayoutParams( windowWidth, (int) (windowHeight*0.12));
        stripwidth=windowWidth;
        }
        else{
        	
        	Log.d("check", "onCreate else executed");
        	layoutParams = new RelativeLayout.LayoutParams((int) (windowWidth*0.06), (int) (windowWidth*0.12));
        	layoutParams2 = new RelativeLayout.LayoutParams( windowHeight, (int) (windowWidth*0.12));
        	stripwidth=windowHeight;
        }
        // A left margin of minus the strip width parks the strip fully off the left edge until a
        // drag pulls it out.
        layoutParams2.setMargins(-stripwidth, 0, 0, 0);
        contentStrip.setLayoutParams(layoutParams2);
        showList.setLayoutParams(layoutParams);
        showList.setOnTouchListener(this);
	}

	@Override
	public void onDestroy() {
		Log.d("check", "AppLaunchService onDestroy");
		
		wm.removeView(btnView);
		super.onDestroy();
	}

	@Override
	public boolean onTouch(View view, MotionEvent e) {
		int eventaction = e.getAction();
		switch (eventaction) {
		
		case MotionEvent.ACTION_DOWN: 
			Log.d("check", "ACTION_DOWN called");
			// Press position inside the handle, not on screen; later moves compare raw screen
			// coordinates against it.
			mPrevX= e.getX();
			mPrevY= e.getY();
			// A long press released without a drag saves the handle where it already is.
			finalY=params.y+50;
			longtouch=false;
			itemvisible=true;
			handler.postDelayed(runnable, 1000);
			break;
 
		case MotionEvent.ACTION_MOVE: 
			boolean touch=false;
			currX = e.getRawX();
			currY = e.getRawY();
			// A move counts as a drag only when both the x and the y difference exceed 5 pixels,
			// so a move along one axis alone does nothing.
			if(Math.abs(mPrevX-currX)>5 && Math.abs(mPrevY-currY)>5){
				handler.removeCallbacks(runnable);
				touch=true;
						}
			if(touch){
			         if(longtouch){  // long touch
			        	 finalY=currY;
			        	 // The window top follows the finger, offset by where inside the handle it
			        	 // was pressed.
			        	 params.y =(int) (currY-mPrevY);
                         wm.updateViewLayout(btnView, params);
                         
			         }
			         else{//normal touch
	           	   	// Where the handle's left edge should now be, e.g. finger at 230 after
	           	   	// pressing 30 pixels in gives 200.
	           	   	finalX= (int) (currX-mPrevX);
	           	   if(itemvisible){
	           		   Log.d("check", "stripwidth"+stripwidth);
	                // On the first strip drag of a press, a translucent view the size of the strip
	                // is added to laterview; ACTION_UP removes it.
	                RelativeLayout newView = (RelativeLayout) inflater.inflate(R.layout.translucent_view, null);
	                RelativeLayout.LayoutParams relparam = new RelativeLayout.LayoutParams(stripwidth, showList.getHeight());
	                laterview.addView(newView, relparam);
	                Log.d("check", "newView width "+newView.getWidth());
	                Log.d("check", "newView height "+newView.getHeight());
	                itemvisible=false;
	           	   }
	           	   // Only drags within the strip's width move it; past either end the strip keeps
	           	   // its last position and zone.
	           	   if(finalX>0 && finalX<stripwidth){
	           		   if(Math.abs(finalX)>3 && Math.abs(mPrevY-currY)>3){
	           		   layoutParams2.setMargins(finalX-stripwidth, 0, 0, 0);
			        	        contentStrip.setLayoutParams(layoutParams2);
			        	        layoutParams.setMargins(finalX, 0, 0, 0);
			        	        view.setLayoutParams(layoutParams);
	           		   }
			        	         // Zones by share of the strip: above 75% is 4, above 50% is 3,
			        	         // above 30% is 2, above 10% is 1, else 0; with a 480-pixel strip,
			        	         // 200 gives zone 2.
			        	         if(finalX>(stripwidth*0.75))flag=4;
			        	         else if(finalX>(stripwidth*0.5))flag=3;
			        	         else if(finalX>(stripwidth*0.3))flag=2;
			        	         else if(finalX>(stripwidth*0.1))flag=1;
			        	         else if(finalX>0)flag=0;
			        	         if(flag!=prevFlag)setBackgrounds();
	           	          }
					
			    }
					          }
		          break;
		case MotionEvent.ACTION_UP:
			Log.d("check", "ACTION_UP called");
			handler.removeCallbacks(runnable);
			if(longtouch){
				// After a long drag finalY is the raw finger y, so the saved top is 50 pixels
				// above it, e.g. finger at 620 stores 570.
				top= (int) (finalY-50);
			    preferences.edit().putInt(getPackageName() + ".HANDLE_POSITION", top).commit();
        	    params.y =top;
                wm.updateViewLayout(btnView, params);
                longtouch=false;
			}
			else{
			   // Steps one pixel at a time from the current pull-out, moving strip and handle
			   // together: back to 0 for zone 0, out to the full strip width for any other zone.
			   int i=layoutParams.leftMargin;
			   if(flag==0){
				   while(i>0){
					   layoutParams2.setMargins(i-stripwidth, 0, 0, 0);
			        	   contentStrip.setLayoutParams(layoutParams2);
			        	   layoutParams.setMargins(i, 0, 0, 0);
			        	   view.setLayoutParams(layoutParams);
			        	   i--;
				          } 
				   }
			   else{
				   while(i<stripwidth){
					   layoutParams2.setMargins(i-stripwidth, 0, 0, 0);
			        	   contentStrip.setLayoutParams(layoutParams2);
			        	   layoutParams.setMargins(i, 0, 0, 0);
			        	   view.setLayoutParams(layoutParams);
		        	   i++;
		           }
			   }
			   laterview.removeAllViews();
			   launchActivities();
			}
			
			break;
		}
		// Returning false leaves the event unconsumed, so the button's own touch handling also
		// runs.
		return false;
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		// Not bindable; the service is only started and stopped.
		return null;
	}
	
	/**
	 * Opens the current zone's screen, then stops the service, which removes the overlay in
	 * onDestroy; zone 0 keeps the handle. FLAG_ACTIVITY_NEW_TASK is needed because the start comes
	 * from a service.
	 */
	private void launchActivities(){
		switch(flag){
		case(0):
			break;
		case(1)://apps
			Log.d("drag", "apps selected");
			Intent i=new Intent(context,ApplistActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
			stopSelf();
			break;
		case(2)://contacts
			Log.d("drag", "contacts selected");
			Intent intent=new Intent(context,ContactListActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			stopSelf();
			break;
		case(3)://search
			Log.d("drag", "favourates selected");
			Intent intents=new Intent(context,SearchListActivity.class);
			intents.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intents);
			stopSelf();
			break;
		case(4)://favourates
			Log.d("drag", "favourates selected");
			Intent intentf=new Intent(context,FavourateListActivity.class);
			intentf.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intentf);
			stopSelf();
			break;
		}
	}
	/**
	 * Repaints strip, icon, handle and label for the current zone and records it in prevFlag; zone
	 * 0 clears the icon and label.
	 */
	private void setBackgrounds(){
		switch(flag){
		case(0):
			prevFlag=0;
			contentStrip.setBackgroundColor(getResources().getColor(R.color.search_color));
			stripImage.setBackgroundResource(0);
			showList.setBackgroundResource(R.drawable.button);
			stripText.setText("");
			break;
		case(1)://apps
			prevFlag=1;
			contentStrip.setBackgroundColor(getResources().getColor(R.color.app_color));
			stripImage.setBackgroundResource(R.drawable.applistover);
			showList.setBackgroundResource(R.drawable.button1);
			stripText.setText("Apps");
			break;
		case(2)://contacts
			prevFlag=2;
			contentStrip.setBackgroundColor(getResources().getColor(R.color.contact_color));
			stripImage.setBackgroundResource(R.drawable.contactlistover);
			showList.setBackgroundResource(R.drawable.button2);
			stripText.setText("Contacts");
			break;
		case(3)://search
			prevFlag=3;
			contentStrip.setBackgroundColor(getResources().getColor(R.color.search_color));
			stripImage.setBackgroundResource(R.drawable.searchlistover);
			showList.setBackgroundResource(R.drawable.button);
			stripText.setText("Search");
			break;
		case(4)://favourates
			prevFlag=4;
			contentStrip.setBackgroundColor(getResources().getColor(R.color.fav_color));
			stripImage.setBackgroundResource(R.drawable.favoritelistover);
			showList.setBackgroundResource(R.drawable.button3);
			stripText.setText("Favourates");
			break;
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.d("check", "onConfigurationChanged");
		super.onConfigurationChanged(newConfig);
		Display display = wm.getDefaultDisplay();
		windowWidth=display.getWidth();
        windowHeight=display.getHeight();
		
		// On rotation the screen sides swap, so sizes are rebuilt as in onCreate; the new
		// LayoutParams objects also drop any pull-out margin.
		if(windowWidth<windowHeight){
	        Log.d("check", "onConfigurationChanged if executed");
	        layoutParams = new RelativeLayout.LayoutParams((int) (windowHeight*0.06),(int) (windowHeight*0.12));//bcz windowHeight/windowWidth are screen specific
	        layoutParams2 = new RelativeLayout.LayoutParams( windowWidth, (int) (windowHeight*0.12));
	        stripwidth=windowWidth;
	        }
	        else{
	        	
	        	Log.d("check", "onConfigurationChanged else executed");
	        	layoutParams = new RelativeLayout.LayoutParams((int) (windowWidth*0.06), (int) (windowWidth*0.12));
	        	layoutParams2 = new RelativeLayout.LayoutParams( windowHeight, (int) (windowWidth*0.12));
	        	stripwidth=windowHeight;
	        }
		// The stored y is read again, with half the new height as the default.
		top = preferences.getInt( getPackageName() + ".HANDLE_POSITION",  windowHeight / 2);
	    params.y = top;
        wm.updateViewLayout(btnView, params);
        layoutParams2.setMargins(-stripwidth, 0, 0, 0);
        contentStrip.setLayoutParams(layoutParams2);
        showList.setLayoutParams(layoutParams);
    
	}
	  
}
