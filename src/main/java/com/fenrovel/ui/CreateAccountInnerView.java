/*
 * Account-creation screen hosted as an inner view. initView looks up the account and password
 * fields, their surrounding layouts and the create button in the activity's current layout, and
 * registers this view for their clicks. Tapping a surrounding layout moves focus into its field.
 * The key handlers return false, so events are not consumed here, and onNewIntent only stores the
 * intent.
 */
package com.fenrovel.ui;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.selrorix.FenrovelActivity;
import com.selrorix.wallpaper.resource.number462.R;

import unnamed.BaseInnerView;
import unnamed.InnerView;
import unnamed.InnerViewHost;

public class CreateAccountInnerView extends BaseInnerView implements InnerView,
		View.OnClickListener {

	private FenrovelActivity activity;

	private InnerViewHost listener;

	private EditText accountInput;

	private EditText passwordInput;

	private LinearLayout accountLayout;

	private LinearLayout passwordLayout;

	private Button createButton;

	private Intent intent;

	public CreateAccountInnerView(FenrovelActivity activity, InnerViewHost host) {
		super(activity, host);
		this.activity = activity;
		this.listener = host;
	}

	@Override
	public String getInterfaceName() {
		return "create_account_inner_view";
	}

	@Override
	public String getName() {
		return "CreateAccountInnerView";
	}

	/**
	 * super.initView runs first. The view lookups assume the activity already shows the layout
	 * holding these ids.
	 */
	@Override
	public void initView(Intent arg0) {
		super.initView(arg0);
		accountInput = (EditText) activity
				.findViewById(R.id.account_input_ET);
		passwordInput = (EditText) activity
				.findViewById(R.id.password_input_ET);
		accountLayout = (LinearLayout) activity
				.findViewById(R.id.account_input_LL);
		passwordLayout = (LinearLayout) activity
				.findViewById(R.id.password_input_LL);
		createButton = (Button) activity
				.findViewById(R.id.create_account_complete);
		accountLayout.setOnClickListener(this);
		passwordLayout.setOnClickListener(this);
		createButton.setOnClickListener(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping anywhere in the field's row focuses the EditText, so the tappable area is larger
		// than the field itself.
		case R.id.account_input_LL: {
			activity.findViewById(R.id.account_input_ET).requestFocus();

			break;
		}
		case R.id.password_input_LL: {
			activity.findViewById(R.id.password_input_ET).requestFocus();
			break;
		}
		case R.id.create_account_complete: {
			accountInput.getText().toString();
			passwordInput.getText().toString();
			break;
		}

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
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
		super.release();
	}

	@Override
	public void setLastInnerView(InnerView view) {

	}

}
