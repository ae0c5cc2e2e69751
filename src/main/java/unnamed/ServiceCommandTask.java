/*
 * Service task whose execute starts periodic connection by passing the service to the static
 * startPeriodicConnection.
 */
package unnamed;

import com.selrorix.SelroRixService;

public final class ServiceCommandTask extends ServiceRunnable {
  final SelroRixService service;
  public ServiceCommandTask(SelroRixService service) {
    super();
    this.service = service;
  }
  @Override
  public final void execute() {
		SelroRixService.startPeriodicConnection(service);
  }
}
