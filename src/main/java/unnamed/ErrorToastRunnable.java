/*
 * Built by alertErrorToast. When run, it chooses the toast text from the error:
 * TaskError.fileError gets the download_wallpaper_failed_not_IO string and any other error the
 * general download_wallpaper_failed string, which it shows through the page's toast.
 */
package unnamed;

import com.fenrovel.connection.http.download.task.exception.TaskError;
import com.selrorix.wallpaper.resource.number462.R;

final class ErrorToastRunnable implements Runnable {
    
    final BaseInnerView view;
    final TaskError error;
    
    ErrorToastRunnable(BaseInnerView baseView, TaskError tasFailReason) {
        view = baseView;
        error = tasFailReason;
    }

    @Override
    public final void run() {
        String s;
        if (TaskError.fileError.equals(error))
            s = view.activity.getResources().getString(R.string.download_wallpaper_failed_not_IO);
        else
            s = view.activity.getResources().getString(R.string.download_wallpaper_failed);
        view.toast(s);
    }
}
