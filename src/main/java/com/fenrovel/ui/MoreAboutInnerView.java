/*
 * Shows the About page: it inflates the layout, writes a version string and bolds one text view.
 * The contact text views are moved so that the widest one sits centred on the screen. initView
 * sets the content before calling the BaseInnerView setup and title, and the la product hides the
 * contact frame entirely. The click, result and intent callbacks do nothing, and release only
 * clears the active flag.
 */
package com.fenrovel.ui;

import android.app.Activity;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrovel.common.phone.util.PhoneSystemStatus;
import com.fenrovel.xml.document.DocumentProvider;
import com.selrorix.FenrovelActivity;
import com.selrorix.wallpaper.resource.number462.R;

import unnamed.BaseInnerView;
import unnamed.InnerView;
import unnamed.InnerViewHost;
import unnamed.ProductType;

public class MoreAboutInnerView extends BaseInnerView implements View.OnClickListener {

    private Activity activity;

    private boolean active;

    /**
     * Each id here gets a slot in contactViews, so the two arrays always have the same length.
     */
    private int[] contactViewIds = new int[]{R.id.more_selrorix_email, R.id.more_selrorix_QQ, R.id.more_selrorix_vchart};

    private View contentView;

    /**
     * Filled only by getMaxLengthForTextView, which must run before setTextViewMargin reads it.
     */
    private View[] contactViews = new View[this.contactViewIds.length];

    private InnerViewHost innerViewManager;

    private LayoutInflater layoutInflater;

    private TextView versionTextView;

    private TextView characterTextView;

    public MoreAboutInnerView(FenrovelActivity activity2, InnerViewHost innerViewManager2) {
        super(activity2, innerViewManager2);
        this.activity = activity2;
        this.innerViewManager = innerViewManager2;
        this.layoutInflater = (LayoutInflater) this.activity.getSystemService("layout_inflater");
    }

    // Collects the contact text views and returns the widest text among them.
    private float getMaxLengthForTextView() {
        float maxValue = 0.0f;
        for (int num = 0; num < this.contactViewIds.length; num++) {
            TextView textView = (TextView) this.activity.findViewById(this.contactViewIds[num]);
            this.contactViews[num] = textView;
            // The width is measured with each view's own paint, so font size and style count.
            float length = textView.getPaint().measureText(textView.getText().toString());
            if (maxValue < length) {
                maxValue = length;
            }
        }
        return maxValue;
    }

    private String getSoftVersion() {
        String versionName = PhoneSystemStatus.getSoftVersion();
        String metadataVersion = DocumentProvider.getProvider().getFileVersion();
        // Example: version "2.1" and file version "7" give "v2.1.7"; a null version with "7" gives
        // "v7"; both null give just "v".
        return "v" + (versionName == null ? "" : versionName) + (metadataVersion == null ? "" : (versionName == null ? "" : ".") + metadataVersion);
    }

    private void setMoreFrameLayoutParams() {
        DisplayMetrics outMetrics = new DisplayMetrics();
        ((WindowManager) this.activity.getBaseContext().getSystemService("window")).getDefaultDisplay().getMetrics(outMetrics);
        float marginLeft = (float) ((RelativeLayout.LayoutParams) ((LinearLayout) this.activity.findViewById(R.id.more_frame)).getLayoutParams()).leftMargin;
        // The margin centres the widest text on the screen, relative to the frame's own left
        // margin. Example: a 720 px screen, 300 px text and a 20 px frame margin give (720 - 300)
        // / 2 - 20 = 340. The argument is evaluated first, so contactViews is filled before it is
        // used.
        setTextViewMargin(((((float) outMetrics.widthPixels) - getMaxLengthForTextView()) / 2.0f) - marginLeft);
    }

    private void setTextViewMargin(float newMarginLeft) {
        for (int i = 0; i < this.contactViews.length; i++) {
            RelativeLayout.LayoutParams textViewlayoutParams = (RelativeLayout.LayoutParams) this.contactViews[i].getLayoutParams();
            // The margin is truncated to whole pixels, and every contact view gets the same value,
            // so they stay left-aligned together.
            textViewlayoutParams.leftMargin = (int) newMarginLeft;
            this.contactViews[i].setLayoutParams(textViewlayoutParams);
        }
    }

    @Override
    public String getInterfaceName() {
        return "more_about_inner_view";
    }

    @Override
    public String getName() {
        return "MoreAboutInnerView";
    }

    @Override
    public void initView(Intent intent) {
        // The layout must be set before the base setup and title run, because they use the views
        // it creates.
        setContentView();
        super.initView(intent);
        super.setTitle(this.activity.getResources().getString(R.string.about));
        if (ProductType.la.isCurrentProduct()) {
            // la hides the whole contact frame.
            this.activity.findViewById(R.id.more_frame).setVisibility(View.GONE);
        }
    }

    public boolean isActive() {
        return this.active;
    }

    @Override
    public void onActivityResult(int arg0, int arg1, Intent arg2) {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onNewIntent(Intent arg0) {
    }

    @Override
    public void onStart(Intent arg0) {
    }

    @Override
    public void release() {
        setActive(false);
    }

    public void setActive(boolean active2) {
        this.active = active2;
    }

    public void setContentView() {
        // Inflated with no parent, so the root's own layout params come only from setContentView.
        this.contentView = this.layoutInflater.inflate(R.layout.more_about_layout, null);
        this.activity.setContentView(this.contentView);
        this.versionTextView = (TextView) this.activity.findViewById(R.id.more_selrorix_ver);
        this.versionTextView.setText(getSoftVersion());
        this.characterTextView = (TextView) this.activity.findViewById(R.id.more_lanucher_character);
        this.characterTextView.getPaint().setFakeBoldText(true);
        setMoreFrameLayoutParams();
    }

    @Override
    public void setLastInnerView(InnerView arg0) {
    }
}
