/*
 * Shows a two-page help overlay: the first page's next button swaps in the second page, and its
 * close button clears the overlay and finishes.
 */
package com.app.quick.launch;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

public class HelpScreenClass extends Activity {

	RelativeLayout relativeLayout;
	View view1, view2;
	Button next, close;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_layout);

		relativeLayout = (RelativeLayout) findViewById(R.id.help_image_indicator);

		// Both pages are inflated up front so the listener can swap views without inflating again;
		// close is looked up in view2 before that view is attached.
		view1 = getLayoutInflater().inflate(R.layout.quick_helpscreen1, null);
		view2 = getLayoutInflater().inflate(R.layout.quick_helpscreen2, null);
		relativeLayout.addView(view1);

		next = (Button) view1.findViewById(R.id.nextBtn);
		close = (Button) view2.findViewById(R.id.closeBtn);

		next.setOnClickListener(clickListener);
		close.setOnClickListener(clickListener);
	}

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.nextBtn:
				relativeLayout.removeAllViews();
				relativeLayout.addView(view2);
				break;
			case R.id.closeBtn:
				relativeLayout.removeAllViews();
				finish();
				break;
			default:
				break;
			}

		}
	};
}
