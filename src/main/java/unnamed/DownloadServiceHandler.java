/*
 * Runs on the Looper given at construction and forwards each message, with its service, to the
 * static SoftwareDownloadService.dispatchMessage on that looper's thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fenrovel.ui.download.SoftwareDownloadService;

public final class DownloadServiceHandler extends Handler {
   final SoftwareDownloadService service;

   public DownloadServiceHandler(SoftwareDownloadService softwaredownloadservice, Looper looper) {
      super(looper);
      service = softwaredownloadservice;
   }

   @Override
   public final void handleMessage(Message message) {
      SoftwareDownloadService.dispatchMessage(service, message);
   }
}
