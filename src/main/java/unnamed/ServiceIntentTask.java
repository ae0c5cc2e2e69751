/*
 * Service task that keeps the service and intent until executed, then passes the intent to the
 * service's media-mounted handling.
 */
package unnamed;

import android.content.Intent;

import com.selrorix.SelroRixService;

public final class ServiceIntentTask extends ServiceRunnable {
  final SelroRixService service;
  final Intent intent;
  public ServiceIntentTask(SelroRixService service, Intent intent) {
    super();
    this.service = service;
    this.intent = intent;
  }
  @Override
  public final void execute() {
	  SelroRixService.handleMediaMounted(service, intent);
  }
}
