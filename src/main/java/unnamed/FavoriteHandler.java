/*
 * Drives the favorites view's edit-and-delete flow through numbered messages, on the looper of the
 * thread that creates it. Message 13 enters selection mode. Message 14 shows a confirm alert whose
 * callback sends 18. Message 18 shows a waiting dialog, runs RemoveMyPaperTask on a new thread and
 * schedules DeleteTimeoutTask 15 seconds later, and 19 dismisses that dialog. controlModifyButton
 * keeps at most one of the view's header buttons visible, and the cases that break out of the
 * switch end with a shared adapter refresh.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.fenrovel.ui.MyfavoriteInnerView;
import com.selrorix.wallpaper.resource.number462.R;

import java.util.Collection;

public final class FavoriteHandler extends Handler {

    public FavoriteHandler(MyfavoriteInnerView view) {
        super();
        this.view = view;
    }

    /**
     * Hides every button in view.buttonViews, then shows only the one keyed by viewId. Passing
     * favorite_no_select_button leaves all of them hidden.
     */
    private void controlModifyButton(int viewId) {
        this.view.logger.debug("[controllModifyButton][viewID:" + viewId + "]");
        ImageView imageView = (ImageView) this.view.buttonViews.get(viewId);
        for (ImageView imageView2 : (Collection<ImageView>) this.view.buttonViews.values()) {
            imageView2.setVisibility(View.INVISIBLE);
        }
        if (viewId != R.id.favorite_no_select_button) {
            imageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            // Hides the footer and falls through to the shared refresh below the switch. With no
            // footer, it returns without refreshing.
            case 12:
                if (this.view.footerView != null) {
                    this.view.footerView.setVisibility(View.GONE);
                    break;
                }
                return;
            case 13:
                // An empty list has nothing to delete, so a tip is shown instead of switching to
                // the selection title.
                if (this.view.adapter.getCount() <= 0) {
                    Toast.makeText(this.view.activity, this.view.activity.getString(R.string.dont_need_delete_tips), Toast.LENGTH_SHORT).show();
                    return;
                }
                this.view.setTitle(this.view.titles[1]);
                controlModifyButton(R.id.favorite_no_select_button);
                return;
            case 14:
                // DeleteConfirmCallback sends message 18 only when the alert reports type 1, so
                // deletion starts only after the user confirms.
                AlertInfo alertInfo = new AlertInfo();
                alertInfo.title = this.view.activity.getString(R.string.take_care);
                alertInfo.content = this.view.activity.getString(R.string.confirm_delete_wallpaper);
                alertInfo.cancelable = true;
                alertInfo.level = 5;
                alertInfo.url = "confirm_delete_wallpaper";
                AlertManager.getInstance().showAlert(0, alertInfo, false, new DeleteConfirmCallback(this));
                return;
            case 16:
                // Leaves edit mode by restoring the first title, showing the delete button again
                // and clearing every item's alpha overlay before the shared refresh.
                this.view.setTitle(this.view.titles[0]);
                controlModifyButton(R.id.favorite_delete_button);
                this.view.adapter.hideAllAlphaImage();
                break;
            case 20:
                // Does nothing but the shared refresh.
                break;
            case 17:
                // Shows the button whose id the view stored in pendingButtonId beforehand.
                this.view.logger.verbose("willShowButton" + this.view.pendingButtonId);
                controlModifyButton(this.view.pendingButtonId);
                break;
            case 18:
                this.view.setTitle(this.view.titles[0]);
                controlModifyButton(R.id.favorite_delete_button);
                // The removal runs on a separate thread while the dialog waits. The delayed
                // DeleteTimeoutTask, posted on this same handler, dismisses the dialog with a
                // failure toast if it is still showing after 15000 ms.
                this.view.progressDialog = new VLProgressDialog(this.view.activity.getString(R.string.waitting), this.view.activity.getString(R.string.deleting));
                this.view.progressDialog.setAlertText("show_waiting_delete_wallpaper");
                this.view.progressDialog.showAndWait();
                new Thread(new RemoveMyPaperTask(this)).start();
                postDelayed(new DeleteTimeoutTask(this), 15000L);
                return;
            case 19:
                // Ends the wait after a delete. The queued timeout task still runs later, finds
                // the dialog closed and only refreshes the list.
                if (this.view.progressDialog.isShowing()) {
                    this.view.progressDialog.dismiss();
                }
                this.view.adapter.notifyDataSetChanged();
                return;
            default:
                return;
        }
        // Reached only by cases that break out of the switch: 12 with a footer, 16, 17 and 20.
        this.view.adapter.notifyDataSetChanged();
    }

    /**
     * The favorites view whose fields every case reads and writes. DeleteConfirmCallback,
     * DeleteTimeoutTask and RemoveMyPaperTask also reach it through this field.
     */
    final MyfavoriteInnerView view;

}
