/*
 * Runs once from the timer that FlashViewManager.openFlash schedules. It cancels the manager's
 * timer and task and clears both, then reloads the RSS channel, refreshes weather, or does both in
 * "all" mode, depending on BackStackChecker's mode.
 */
package unnamed;

import java.util.TimerTask;

final class FlashHideTimerTask extends TimerTask
{
  final FlashViewManager manager;

  FlashHideTimerTask(FlashViewManager paramFlashViewManager)
  {
    this.manager = paramFlashViewManager;
  }

  @Override
  public final void run()
  {
    this.manager.hideTask.cancel();
    this.manager.hideTask = null;
    this.manager.hideTimer.cancel();
    this.manager.hideTimer = null;
    if ((BackStackChecker.isRssMode()) || (BackStackChecker.isAllMode()))
      RssUpdater.loadChannel("apd");
    if ((BackStackChecker.isWeatherMode()) || (BackStackChecker.isAllMode()))
      WeatherUpdater.updateWeather();
  }
}
