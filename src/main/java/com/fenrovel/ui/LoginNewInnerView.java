/*
 * Wires up a sign-in form whose views must already be on screen, because initView only looks them
 * up and never sets a layout. The only click that leads anywhere is the forgot-password button,
 * which asks the InnerViewHost to switch to the view registered as "ForgetPasswordInnerView".
 * Every lifecycle and key callback is empty or returns false.
 */
package com.fenrovel.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.selrorix.FenrovelActivity;
import com.selrorix.wallpaper.resource.number462.R;

import unnamed.InnerView;
import unnamed.InnerViewHost;

public class LoginNewInnerView implements InnerView, View.OnClickListener {

    private EditText emailInput;

    private EditText passwordInput;

    private Button loginButton;

    private Button forgetPasswordButton;

    private Activity activity;

    private InnerViewHost innerViewManager;

    public LoginNewInnerView(Activity activity2, InnerViewHost innerViewManager2) {
        // The activity must be a FenrovelActivity, or this cast throws.
        this.activity = (FenrovelActivity) activity2;
        this.innerViewManager = innerViewManager2;
    }

    @Override
    public String getName() {
        return "LoginNewInnerView";
    }

    @Override
    public void initView(Intent intent) {
        // If the current layout lacks these ids, findViewById returns null and setOnClickListener
        // throws.
        this.emailInput = (EditText) this.activity.findViewById(R.id.login_email_input);
        this.passwordInput = (EditText) this.activity.findViewById(R.id.login_password_input);
        this.forgetPasswordButton = (Button) this.activity.findViewById(R.id.forget_password_button);
        this.loginButton = (Button) this.activity.findViewById(R.id.login_button);
        this.forgetPasswordButton.setOnClickListener(this);
        this.loginButton.setOnClickListener(this);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onClick(View v) {
        InnerView innerView;
        // The login button is registered too, but its id reaches the default branch and does
        // nothing.
        switch (v.getId()) {
            case R.id.forget_password_button:
                // The target view is looked up by name and posted with a null intent.
                innerView = this.innerViewManager.getInnerView("ForgetPasswordInnerView");
                this.innerViewManager.postSetInnerView(innerView, null);
                return;
            default:
                return;
        }
    }

    @Override
    public boolean onKeyDown(int arg0, KeyEvent arg1) {
        // Returning false passes every key on to the host.
        return false;
    }

    @Override
    public boolean onKeyUp(int arg0, KeyEvent arg1) {
        return false;
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onStart(Intent intent) {
    }

    @Override
    public void release() {
    }

    @Override
    public void setLastInnerView(InnerView lastInnerView) {
    }
}
