/*
 * Builds a payment confirmation dialog entirely in code from a balance string YE and a price
 * string _ConsumePrice. The constructor removes the title bar and then builds the layout at once,
 * so the dialog is ready when show is called. Both strings are parsed as doubles three times, to
 * decide whether the shortfall warning and top-up link appear and what the OK button does. For YE
 * "5.00" and price "6", 5 < 6, so the warning and link are visible and OK opens the account page
 * instead of closing.
 */
package com.ixrivik.MultimodeBilling.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ShowResultDialog extends Dialog {
	private Activity myContext;  
    public ShowResultDialog(Activity context, String YE, String _ConsumePrice ) {  
        super(context);  
        myContext=context;  
        // requestWindowFeature must run before setContentView, which showDialog calls, so this
        // call has to stay ahead of showDialog.
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        showDialog(YE,_ConsumePrice);
    }  
  
	/**
	 * Both arguments must parse with Double.parseDouble, otherwise a NumberFormatException escapes
	 * from here and therefore from the constructor.
	 */
	public void showDialog(final String YE, final String _ConsumePrice) {
		LinearLayout mLinearLayout = new LinearLayout(myContext); 
		mLinearLayout.setPadding(2, 12, 2, 4);
		mLinearLayout.setBackgroundColor(Color.WHITE);
		mLinearLayout.setOrientation(LinearLayout.VERTICAL); 
			TextView mTextView = new TextView(myContext);
			mTextView.setLayoutParams(new LinearLayout.LayoutParams(350,LayoutParams.FILL_PARENT));
			mTextView.setText("沃账户支付");
			mTextView.setTextColor(Color.BLACK);
			mTextView.setGravity(Gravity.CENTER);
			mTextView.setTextSize(15);
			TextView mTextView2 = new TextView(myContext);
			mTextView2.setLayoutParams(new LinearLayout.LayoutParams(350,LayoutParams.FILL_PARENT));
			mTextView2.setText("余额不足");
			mTextView2.setTextColor(0xffBD8219);
			// INVISIBLE keeps the warning line's height when the balance covers the price, so the
			// rows below do not shift between the two cases.
			if(Double.parseDouble(YE)>=Double.parseDouble(_ConsumePrice)){
				mTextView2.setVisibility(TextView.INVISIBLE);
			}else{
				mTextView2.setVisibility(TextView.VISIBLE);
			}
			mTextView2.setGravity(Gravity.CENTER);
			mTextView2.setTextSize(15);
			
			LinearLayout mLinearLayout3 = new LinearLayout(myContext);  
			mLinearLayout3.setOrientation(LinearLayout.HORIZONTAL);
			mLinearLayout3.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT)); 
				TextView mTextView3 = new TextView(myContext);
				mTextView3.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
				mTextView3.setText("账户余额：");
				mTextView3.setTextColor(Color.BLACK);
				mTextView3.setTextSize(15);
				TextView mTextView4 = new TextView(myContext);
				mTextView4.setWidth(90);
				mTextView4.setText(YE);
				mTextView4.setTextColor(Color.BLACK);
				mTextView4.setTextSize(15); 
				TextView mTextView5 = new TextView(myContext);
				mTextView5.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
				mTextView5.setText("元");
				mTextView5.setTextColor(Color.BLACK);
				mTextView5.setTextSize(15);
				TextView mTextView6 = new TextView(myContext);
				mTextView6.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
				// The text is an HTML anchor; setMovementMethod below is what makes the link
				// respond to taps.
				mTextView6.setText(Html.fromHtml("<a href=\"http://mstore.wo.com.cn/mystore/myAccountPage.action\">立即充值</a>"));
				mTextView6.setTextColor(0xffBD8219);
				mTextView6.setLinkTextColor(0xffBD8219);
				mTextView6.setMovementMethod(LinkMovementMethod.getInstance());
				// GONE, unlike the warning above, removes the link's space from the balance row
				// when the balance is sufficient.
				if(Double.parseDouble(YE)>=Double.parseDouble(_ConsumePrice)){
					mTextView6.setVisibility(TextView.GONE);
				}else{
					mTextView6.setVisibility(TextView.VISIBLE);
				}
				mTextView6.setTextSize(15);
			mLinearLayout3.addView(mTextView3);
			mLinearLayout3.addView(mTextView4);
			mLinearLayout3.addView(mTextView5);
			mLinearLayout3.addView(mTextView6);
			LinearLayout mLinearLayout4 = new LinearLayout(myContext);
			mLinearLayout4.setOrientation(LinearLayout.HORIZONTAL);
			mLinearLayout4.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
				TextView mTextView7 = new TextView(myContext);
				mTextView7.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
				mTextView7.setText("支付金额：");
				mTextView7.setTextColor(Color.BLACK);
				mTextView7.setTextSize(15);
				TextView mTextView8 = new TextView(myContext);
				// setWidth takes raw pixels, so the amount column width does not scale with screen
				// density.
				mTextView8.setWidth(100);
				mTextView8.setText(_ConsumePrice);
				mTextView8.setTextColor(Color.BLACK);
				mTextView8.setTextSize(15);
				TextView mTextView9= new TextView(myContext);
				mTextView9.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
				mTextView9.setText("元");
				mTextView9.setTextColor(Color.BLACK);
				mTextView9.setTextSize(15);
			mLinearLayout4.addView(mTextView7);
			mLinearLayout4.addView(mTextView8);
			mLinearLayout4.addView(mTextView9);
			TextView mTextView10 = new TextView(myContext);
			mTextView10.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
			// The empty text view only adds one line of vertical space between the amount row and
			// the account-binding row.
			mTextView10.setText("");
			mTextView10.setTextSize(15);
			LinearLayout mLinearLayout6 = new LinearLayout(myContext); 
			mLinearLayout6.setOrientation(LinearLayout.HORIZONTAL);
			mLinearLayout6.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT)); 
				TextView mTextView11 = new TextView(myContext);
				mTextView11.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
				// This binding prompt and its link are always shown, whatever the balance.
				mTextView11.setText("还未绑定沃账户,");
				mTextView11.setTextColor(Color.BLACK);
				mTextView11.setTextSize(15);
				TextView mTextView12 = new TextView(myContext);
				mTextView12.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
				mTextView12.setText(Html.fromHtml("<a href=\"http://mstore.wo.com.cn/mystore/myAccountPage.action\">绑定沃账户</a>"));
				mTextView12.setTextColor(0xffBD8219);
				mTextView12.setLinkTextColor(0xffBD8219);
				mTextView12.setMovementMethod(LinkMovementMethod.getInstance());
			mLinearLayout6.addView(mTextView11);
			mLinearLayout6.addView(mTextView12);
			LinearLayout mLinearLayout5 = new LinearLayout(myContext);  
			mLinearLayout5.setOrientation(LinearLayout.HORIZONTAL);
			mLinearLayout5.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT)); 
			mLinearLayout5.setGravity(Gravity.CENTER);
				Button mOK=new Button(myContext);
				mOK.setWidth(150);
				mOK.setText("确  定");
				Button mCancel=new Button(myContext);
				mCancel.setWidth(150);
				mCancel.setText("取  消");
				mLinearLayout5.addView(mOK);
				mLinearLayout5.addView(mCancel);
		// Children are added in this order, which sets the top-to-bottom order: title, warning,
		// balance row, amount row, spacer, binding row, buttons.
		mLinearLayout.addView(mTextView);
		mLinearLayout.addView(mTextView2);
		mLinearLayout.addView(mLinearLayout3); 
		mLinearLayout.addView(mLinearLayout4);  
		mLinearLayout.addView(mTextView10);
		mLinearLayout.addView(mLinearLayout6);
		mLinearLayout.addView(mLinearLayout5);
		setContentView(mLinearLayout);   
		mOK.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// When the balance is short the dialog stays open and a browser view of the
				// account page is started instead, so the user can return to it.
				if(Double.parseDouble(YE)>=Double.parseDouble(_ConsumePrice)){
					ShowResultDialog.this.dismiss();
				}else{				
				    Uri uri = Uri.parse("http://mstore.wo.com.cn/mystore/myAccountPage.action");
			        Intent it = new Intent(Intent.ACTION_VIEW,uri);
			        myContext.startActivity(it);
				}
				
			}
		});
		mCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cancel closes the dialog in every case without any other action.
				ShowResultDialog.this.dismiss();
			}
		});
	
	}
		
	
}
