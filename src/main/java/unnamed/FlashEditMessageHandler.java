/*
 * Routes the flash editor's numeric message codes onto the UI work they trigger. Background
 * workers and alert callbacks send codes here: ShareImageSaveThread sends 2001 after writing the
 * share image, LocalFlashLoadThread sends 2003 or 2009 once the local lists are compared, and
 * HomeConfirmCallback sends 2011. The handler shares the activity's progressDialog field with
 * those flows. Each branch that dismisses the dialog also sets the field to null, and 2007 creates
 * a dialog only when the field is null. Codes 2002 and 2006 are accepted but do nothing.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.fenrovel.common.data.simple.local.WallpaperResourceData;
import com.fenrovel.ui.activity.FlashEditActivity;
import com.fenrovel.ui.activity.MaterialActivity;
import com.fenrovel.util.function.FlashEngine;
import com.selrorix.FenrovelActivity;
import com.selrorix.wallpaper.resource.number462.R;

public final class FlashEditMessageHandler extends Handler {
    final FlashEditActivity activity;

    public FlashEditMessageHandler(FlashEditActivity flashEditActivity) {
        this.activity = flashEditActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        // Ends up as the negation of AppUtils.isCurrentWallpaper and is read only by the 2001
        // branch.
        boolean z = true;
        if (message.what == 2001) {
            // The wallpaper notice appears only if a dialog was still showing; a 2001 that arrives
            // after the dialog was closed does nothing.
            if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
                this.activity.progressDialog.dismiss();
                this.activity.progressDialog = null;
                boolean isCurrentWallpaper = AppUtils.isCurrentWallpaper(this.activity);
                FlashEditActivity flashEditActivity = this.activity;
                if (isCurrentWallpaper) {
                    z = false;
                }
                flashEditActivity.doNoticeSetWallpaper(z);
            }
        } else if (message.what == 2003) {
            if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
                this.activity.progressDialog.dismiss();
                this.activity.progressDialog = null;
            }
            // A bare view carrying a chosen id is passed to the activity's onClick as if a menu
            // item were tapped. Only the first changed list, checked in background, artwork,
            // interaction order, is selected and badged. For example, if artwork and interaction
            // both changed, the id is 1002 and only menu child 1 gets a badge, yet all three flags
            // are cleared below.
            View view = new View(this.activity);
            if (this.activity.backgroundChanged) {
                view.setId(1001);
                this.activity.menuContainer.getChildAt(0).findViewById(R.id.notify).setVisibility(View.VISIBLE);
            } else if (this.activity.artworkChanged) {
                view.setId(1002);
                this.activity.menuContainer.getChildAt(1).findViewById(R.id.notify).setVisibility(View.VISIBLE);
            } else if (this.activity.interactionChanged) {
                view.setId(1003);
                this.activity.menuContainer.getChildAt(2).findViewById(R.id.notify).setVisibility(View.VISIBLE);
            } else {
                view.setId(-1);
            }
            this.activity.onClick(view);
            this.activity.interactionChanged = false;
            this.activity.artworkChanged = false;
            this.activity.backgroundChanged = false;
            this.activity.setXMLUpdate("DBOK", false);
        } else if (message.what == 2002) {
        } else {
            if (message.what == 2004) {
                // On success, 2006 is sent, which this handler accepts without action; the error
                // toast shows only when saving returned null.
                WallpaperResourceData saveCurrentPickedImage = this.activity.saveCurrentPickedImage();
                if (saveCurrentPickedImage != null) {
                    this.activity.setItemToFlash(saveCurrentPickedImage);
                    this.activity.messageHandler.sendEmptyMessage(2006);
                    return;
                }
                Toast.makeText(this.activity, R.string.photo_edit_save_error, Toast.LENGTH_SHORT).show();
            } else if (message.what == 2005) {
                Toast.makeText(this.activity, R.string.pick_error, Toast.LENGTH_SHORT).show();
            } else if (message.what != 2006) {
                if (message.what == 2007) {
                    if (this.activity.progressDialog == null) {
                        this.activity.progressDialog = new ProgressDialog(this.activity);
                        this.activity.progressDialog.setCanceledOnTouchOutside(false);
                        this.activity.progressDialog.setMessage(this.activity.getString(R.string.flash_updating));
                        // Style 0 is ProgressDialog.STYLE_SPINNER.
                        this.activity.progressDialog.setProgressStyle(0);
                        this.activity.progressDialog.show();
                    }
                    // The update runs even when a dialog already existed, and that dialog is
                    // reused rather than replaced.
                    this.activity.updateFlashResource();
                } else if (message.what == 2008) {
                    FlashEngine.getInstance().pause(0);
                    this.activity.pendingPlay = true;
                    Intent intent = new Intent(this.activity.context, MaterialActivity.class);
                    this.activity.startActivity(intent);
                    this.activity.clearFlashImage();
                } else if (message.what == 2009) {
                    if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
                        this.activity.progressDialog.dismiss();
                        this.activity.progressDialog = null;
                    }
                } else if (message.what == 2010) {
                    this.activity.clearFlashImage();
                } else if (message.what == 2011) {
                    // Reached from the home-confirm alert; the editor is finished right after the
                    // main screen is started.
                    Intent intent2 = new Intent(this.activity.context, FenrovelActivity.class);
                    intent2.putExtra("uikey", "from_edit_view");
                    this.activity.startActivity(intent2);
                    this.activity.finish();
                }
            }
        }
    }
}
