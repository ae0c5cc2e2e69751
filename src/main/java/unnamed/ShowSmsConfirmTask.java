/*
 * Runnable that asks the holder's activity to show the SMS send confirmation.
 */
package unnamed;

final class ShowSmsConfirmTask implements Runnable {
  final SmsPanelHolder owner;
  ShowSmsConfirmTask(SmsPanelHolder owner) {
    super();
    this.owner = owner;
  }
  @Override
  public final void run() {
    owner.activity.showConfirmSendSMS();

  }
}
