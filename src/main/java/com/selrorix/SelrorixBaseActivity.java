package com.selrorix;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

public class SelrorixBaseActivity extends Activity
{
  private FrameLayout contentFrame = null;

  protected void onCreate(Bundle paramBundle) {
    super.onCreate(paramBundle);
  }

  public void setContentView(int paramInt) {
    View localView = getLayoutInflater().inflate(paramInt, null);
    setContentView(localView);
  }

  public void setContentView(View paramView) {
    if (this.contentFrame == null) {
      this.contentFrame = new FrameLayout(this);
    } else {
      this.contentFrame.removeAllViews();
    }
    this.contentFrame.addView(paramView);
    super.setContentView(this.contentFrame);
  }
}
