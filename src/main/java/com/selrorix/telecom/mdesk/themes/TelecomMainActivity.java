/*
 * Activity that checks whether the telecom.mdesk package is installed and either forwards to its
 * theme-setting screen or asks the user to get it. onCreate scans the installed packages, then
 * starts the theme-setting intent with a location extra and finishes, or shows dialog 0. That
 * dialog uses this activity as its button listener and finishes on cancel.
 */
package com.selrorix.telecom.mdesk.themes;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;

import com.selrorix.wallpaper.resource.number462.R;

import unnamed.CancelFinishListener;
import unnamed.ThemedAlertBuilder;

public class TelecomMainActivity extends Activity implements DialogInterface.OnClickListener {

    private boolean installed;

    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        // Either button finishes the activity first; only -1, DialogInterface.BUTTON_POSITIVE,
        // falls out of the switch to open the download page.
        finish();

        switch (paramInt) {
            default:
                return;
            case -1:
        }
        Uri localUri = Uri.parse("http://portal.example/portal/getclientapk");
        startActivity(new Intent("android.intent.action.VIEW", localUri));
    }

    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        this.installed = false;
        // The loop does not stop at a match; installed stays true once set.
        for (PackageInfo localPackageInfo : getPackageManager().getInstalledPackages(0)) {
            if ("telecom.mdesk".equals(localPackageInfo.applicationInfo.packageName)) {
                this.installed = true;
            }
        }
        // Open the launcher's theme settings if it is installed, otherwise offer to download it.
        if (this.installed) {
            finish();
            Intent localIntent = new Intent("com.telecom.themesetting");
            localIntent.putExtra("location", "wallpaper_activity_view");
            startActivity(localIntent);
        } else {
            showDialog(0);
        }
    }

    protected Dialog onCreateDialog(int paramInt) {
        // Dialog id 0 is the only one built here; other ids go to the default.
        if (paramInt == 0)
            return new ThemedAlertBuilder(this).setTitle(R.string.theme_title).setMessage(R.string.getelauncher).setPositiveButton(17039370, this).setNegativeButton(17039360, this).setOnCancelListener(new CancelFinishListener(this)).create();
        return super.onCreateDialog(paramInt);
    }
}
