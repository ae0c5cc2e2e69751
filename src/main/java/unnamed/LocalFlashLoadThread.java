/*
 * Worker thread that reloads the editor's three local flash lists (background, artwork,
 * interaction) and compares each with the activity's current copy by size only. A list whose size
 * differs replaces the old one and raises that category's changed flag. If any flag is raised,
 * 2003 is sent so the message handler badges and selects a changed tab. With no change, the DBOK
 * flag is cleared and 2009 dismisses the progress dialog.
 */
package unnamed;

import android.os.Looper;

import com.fenrovel.ui.activity.FlashEditActivity;

import java.util.ArrayList;

public final class LocalFlashLoadThread extends Thread {
    final FlashEditActivity activity;

    public LocalFlashLoadThread(FlashEditActivity flashEditActivity) {
        this.activity = flashEditActivity;
    }

    @Override
    public final void run() {
        Looper.prepare();
        if (this.activity.backgroundList == null) {
            this.activity.backgroundList = new ArrayList();
        }
        ArrayList localFlash = this.activity.getLocalFlash("background");
        // Only the count is compared. If one background is swapped for another and there are 5
        // entries before and after, the old list and flag stay untouched. Flags are only raised
        // here; the 2003 branch of FlashEditMessageHandler clears all three.
        if (localFlash.size() != this.activity.backgroundList.size()) {
            this.activity.backgroundList.clear();
            this.activity.backgroundList = localFlash;
            this.activity.backgroundChanged = true;
        }
        if (this.activity.artworkList == null) {
            this.activity.artworkList = new ArrayList();
        }
        localFlash = this.activity.getLocalFlash("artwork");
        if (localFlash.size() != this.activity.artworkList.size()) {
            this.activity.artworkList.clear();
            this.activity.artworkList = localFlash;
            this.activity.artworkChanged = true;
        }
        if (this.activity.interactionList == null) {
            this.activity.interactionList = new ArrayList();
        }
        localFlash = this.activity.getLocalFlash("interaction");
        if (localFlash.size() != this.activity.interactionList.size()) {
            this.activity.interactionList.clear();
            this.activity.interactionList = localFlash;
            this.activity.interactionChanged = true;
        }
        if (this.activity.backgroundChanged || this.activity.artworkChanged || this.activity.interactionChanged) {
            this.activity.messageHandler.sendEmptyMessage(2003);
            return;
        }
        this.activity.setXMLUpdate("DBOK", false);
        this.activity.messageHandler.sendEmptyMessage(2009);
    }
}
