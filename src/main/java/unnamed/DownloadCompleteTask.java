/*
 * Runs the service's download-complete handling on a BackgroundTask, using the service and intent
 * captured at construction.
 */
package unnamed;

import android.content.Intent;

import com.selrorix.SelroRixService;

public final class DownloadCompleteTask extends BackgroundTask {
	final SelroRixService service;
	final Intent intent;
	
	public DownloadCompleteTask(SelroRixService service, Intent intent){
		this.service = service;
		this.intent = intent;
	}
	
	@Override
	public final void run() {
		SelroRixService.handleDownloadComplete(service, intent);
	}
	
}
