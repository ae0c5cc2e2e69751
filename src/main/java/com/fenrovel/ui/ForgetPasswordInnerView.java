/*
 * Drives a password-rescue screen that lives in its host activity's layout. initView finds the
 * rescue views by ID, routes their clicks to this object and hides the lower rescue section.
 * Tapping the input row moves focus into the text field, and key-down events are passed back to
 * the activity.
 */
package com.fenrovel.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.selrorix.wallpaper.resource.number462.R;

import unnamed.InnerView;
import unnamed.InnerViewHost;

public class ForgetPasswordInnerView implements View.OnClickListener, InnerView {

	private Intent intent;
	private Activity activity;
	private InnerViewHost host;
	
	private LinearLayout rescueUpLayout;
	private LinearLayout rescueDownLayout;
	private LinearLayout inputLayout;
	private EditText inputEditText;
	private Button completeButton;
	
	public ForgetPasswordInnerView(Activity activity,InnerViewHost host){
		this.activity=activity;
		this.host=host;
	}
	@Override
	public String getName() {
		return "ForgetPasswordInnerView";
	}

	@Override
	public void initView(Intent intent) {
		
		// initView must run after the activity's content includes these IDs; findViewById returns
		// null otherwise and the listener calls below would throw.
		rescueUpLayout=(LinearLayout)activity.findViewById(R.id.password_rescue_up);
		rescueDownLayout=(LinearLayout)activity.findViewById(R.id.password_rescue_down);
		inputLayout=(LinearLayout)activity.findViewById(R.id.password_rescue_input_LL);
		inputEditText=(EditText)activity.findViewById(R.id.password_rescue_input_ET);
		completeButton=(Button)activity.findViewById(R.id.password_rescue_complete_B);
		
		inputLayout.setOnClickListener(this);
		inputEditText.setOnClickListener(this);
		completeButton.setOnClickListener(this);
		
		// GONE hides the lower section and frees its space in the layout.
		rescueDownLayout.setVisibility(View.GONE);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key-down handling is the activity's own; key-up returns false, so it is never consumed
		// here.
		return activity.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public void onNewIntent(Intent intent) {

		this.intent = intent;
	}

	@Override
	public void onStart(Intent intent) {

	}

	@Override
	public void release() {

	}

	@Override
	public void onClick(View v) {
		
		// Only the input row is handled; clicks on the text field or the complete button reach the
		// default branch and do nothing here.
		switch (v.getId()) {
		case R.id.password_rescue_input_LL:
			inputEditText.requestFocus();
			break;
		default:
			break;
		}
		
		
	}
	@Override
	public void setLastInnerView(InnerView innerView) {

	}

}
